/*
 * Shows a hall-of-fame list: a title, a localized difficulty label and name, then one ranked row
 * per stored score. Each row joins the name and score with '@'. drawMarkup splits on that marker
 * to draw the name at the left and the score right-aligned, and sends rows without it to
 * ScrollList's tag-aware drawing.
 */
import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends ScrollList {

  public HighScoreScreen(AppContext canvas, Screen parent, int mode) {
    super(canvas, parent, null, Graphics.HCENTER , true);
    HighScoreTable scoreTable = null;
    if(mode == 1) scoreTable = CoS.easyScores;
    else if(mode == 2) scoreTable = CoS.mediumScores;
    else if(mode == 3) scoreTable = CoS.hardScores;
    String[] names = scoreTable.getNames();
    long[] scores = scoreTable.getScores();

    // Three header rows come before the scores, so row i shows entry i - 3 with rank i - 2.
    items = new String[names.length + 3];

    items[0] = CoS.hallOfFameTitle;
    if(CoS.locale.compareTo("ru")==0){
      items[1] = "Сложность:";
      }
      else{
      items[1] = "Difficulty:";
      }
    // Line CoS.difficulty - 1 of the difficulty names file, so difficulty counts from 1.
    items[2] = ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "difficult." + CoS.locale)[CoS.difficulty - 1];
    for(int i = 3; i < items.length; ++i) {
      items[i] = String.valueOf(i - 2) + ". " + names[i - 3] + '@' + String.valueOf(scores[i - 3]);
    }
  }

  public final void drawMarkup(Graphics g, String s, int x, int y, int align)  {
    char splitter = '@';
    int z = s.indexOf(splitter);
    if(z >= 0) {
      String leftStr = s.substring(0, z);
      String rightStr = s.substring(z + 1);
      CoS.font.drawText(g, leftStr, 5, y, Graphics.LEFT | Graphics.TOP);
      CoS.font.drawText(g, rightStr, CoS.screenWidth - 10, y, Graphics.RIGHT | Graphics.TOP);
    } else
      super.drawMarkup(g, s, x, y, align);
  }
}
