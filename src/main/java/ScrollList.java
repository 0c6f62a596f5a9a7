import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling text screen. It first slides the logo in (state 1), then shows the rows below it
 * (state 0) and keeps repainting so tag sprites animate.
 */
public class ScrollList extends Screen implements Runnable {

  private boolean firstText = true;
  /**
   * The values match Graphics.HCENTER (1) and Graphics.RIGHT (8), so the field can be OR-ed
   * straight into the anchor passed to drawMarkup.
   */
  private int hAlign = Graphics.HCENTER; //1 - по центру, 8 - справа, иначе слева
  public String items[] = null;
  public int state = 1; //0-просто список1-анимация
  public int logoY = 130;
  /**
   * Index of the first row shown. It stays between 0 and items.length.
   */
  public int firstRow = 0; //стартовое положение счетчика для прорисовки текущей страницы скроллинга
  /**
   * Set by paint. False once every row from firstRow onward fits above the footer, which stops
   * further DOWN scrolling.
   */
  private boolean notEnd = true; //окончена ли недавно прорисовка текущей страницы, и возможность следующей
  private volatile boolean drawActive = true;
  private byte tagFrame = 0;

  public ScrollList(AppContext c, Screen parent, String items[], int alignhorizontally, boolean first) {

    super(c, parent);
    this.items = items;
    hAlign = alignhorizontally;
    firstText = first;
  }

  //----------------------------------------------------------------------------------------------------------------------------
  public void keyPressed(int k) {

    if (SoftKeys.isLeftSoftKey(k)) {
      parent.loadTitle();
      canvas.repaint();
      return;
    }
    try {
      switch(canvas.getGameAction(k)) {
        case Canvas.LEFT:
        case Canvas.UP:
          // Scrolling up stops at the first row.
          if (firstRow > 0) firstRow -= 1;
          break;
        case Canvas.RIGHT:
        case Canvas.DOWN:
          // notEnd comes from the last paint, so scrolling down only goes on while a row is still
          // cut off.
          if (notEnd  &&  firstRow < items.length) firstRow += 1; //чтоб последнюю строку не крутило
          break;
        case Canvas.FIRE:
          parent.loadTitle();
          canvas.repaint();
          return;
      }
    } catch (IllegalArgumentException e) {}//при нажатии на мобиле тапов некоторых кнопок
    canvas.repaint();
  }

  public void onResume() {
    start();
  }

  public void onPause() {
    stop();
  }

  public final void start() {
    // The flag has to be set before the thread starts, or run would skip the tag-animation loop.
    drawActive = true;
    startThread();
  }

  public final void stop() {
    // This only ends the state 0 loop in run at its next check. The thread is not interrupted.
    drawActive = false;
  }
  //----------------------------------------------------------------------------------------------------------------------
  public void paint(Graphics g) {
    int xx, yy, deltaY;

    if (state == 1) {//анимация
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
      // The logo is drawn at y = logoY, which run lowers from 130 to 0.
      Draw.drawSprite(g, CoS.draw.introSprite, 0, logoY, Graphics.TOP | Graphics.LEFT);
    } else
    if (state == 0) {//просто список

      g.setColor(0, 0, 0);
      g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
      Draw.drawSprite(g, CoS.draw.introSprite, 0, 0, Graphics.TOP | Graphics.LEFT);

      // Rows start 70 px down, below the logo.
      deltaY = 70;//настоящий отступ меню. настоящий отступ от лого.
      xx = 2;//с какой стороны отступ
      if (hAlign == Graphics.HCENTER)     xx = canvas.getWidth() / 2 - 3;
      else
      if (hAlign == Graphics.RIGHT)       xx = canvas.getWidth() - 6;
      yy = deltaY;

      int it = firstRow;
      while (it < items.length) {
        // A row is drawn whole only if its bottom stays above the footer.
        if (((yy + this.sumHeights(it, it)) < (canvas.getHeight() - this.footerHeight()))) {
          //то есть если строка остается в пределах экрана
          drawMarkup(g, items[it], xx, yy, hAlign | Graphics.TOP);
          yy += this.sumHeights(it, it);
          ++it;
        } else
          break;//вышли по переносу
      }

      if (it == items.length) {
        notEnd = false;
      }else {
        notEnd = true;
        // The first row that does not fit is drawn anyway. drawFooter runs afterwards and paints
        // over the part that overflows, so it must stay last.
        drawMarkup(g, items[it], xx, yy, hAlign | Graphics.TOP);//рисуем последнюю, не влезшую целиком строку

      }
      drawScrollbar(g);
      drawFooter(g);
    }
  }
  /**
   * Draws a track 3 px wide and a thumb sized by the visible share of the total row height.
   * Nothing is drawn when all rows fit. The total row height is the divisor, so items must hold at
   * least one non-null row.
   */
  public final void drawScrollbar(Graphics g) {

    //крайнее место. крайнее значение. полоса должна растянуться.в одном экране = 1 страница списка
    int trackLength = this.canvas.getHeight() - this.footerHeight() - 70 - 2;//-2 это для так, как слегка наезжает пол на край
    // This is the offset of the thumb: the height of the rows above firstRow, scaled to the track.
    // For example, with a track of 200, a total of 400 and 80 above firstRow, the offset is 40.
    int thumbOffset = (this.sumHeights(0, firstRow - 1)) * trackLength / (this.sumHeights(0, this.items.length - 1));
    // This is the length of the thumb: the track squared over the total. With a track of 200 and a
    // total of 400 the thumb is 100.
    int thumbLength = trackLength * trackLength / (this.sumHeights(0, this.items.length - 1));
    if (thumbLength >= trackLength)
      return;
    else
    if ((thumbOffset + thumbLength) > trackLength)//то ли низ пола не влезает, то ли верха не хватает
      thumbLength = trackLength - thumbOffset;
    int x = this.canvas.getWidth() - 5;
    int y = 71 + thumbOffset;
    g.setColor(255, 255, 255);
    g.drawRect(x, 71, 3, trackLength);
    g.fillRect(x, y, 3, thumbLength);
  }
  /**
   * Returns the row height: the font line height or the tallest tag, whichever is larger. Each
   * "<name>" is passed to CoS.draw.measureHeight. A '<' with no closing '>' ends the scan.
   */
  private int rowHeight(String text) {
    //высота строки: наибольшая из высоты шрифта и высот тэгов
    if (text == null) return 0;
    int i = 0;
    int tagStart = -1;
    int max = CoS.font.lineHeight;
    int tmp = 0;
    while (true) {
      tagStart = text.indexOf("<", i);//начало тэга. index = "<"
      if (tagStart < 0) //тэгов в строке больше нет.
        break;
      //тэг найден.
      int tagEnd = text.indexOf(">", tagStart);//конец тэга. index = ">"
      if (tagEnd < 0) //нет конца тэга. Возвращаем то, что есть.
        break;
      //тэг посчитали
      tmp = CoS.draw.measureHeight(text.substring(tagStart + 1, tagEnd));
      if (tmp > max)
        max = tmp;
      i = tagEnd;
      ++i;
    }//while
    return max;
  }

  /**
   * Returns the pixel width of the row. Text is measured with the font, and each tag adds its
   * measureWidth plus a 2 px gap. If a tag is not closed, only the text before its '<' is counted.
   */
  private int rowWidth(String text) {
    //если есть одна строка, то три части:
    //1 - текст до первого тэга
    //если нет текстовой строки, но 1 тэг, то
    //1 - тэг
    //2 - текст после тэга
    int ans = 0;
    if (text == null) return 0;
    int i = 0;
    int tagStart = -1;
    int tagEnd = -1;
    //1.считаем первую часть текста
    while (true) {
      tagStart = text.indexOf("<", i);//начало тэга. index = "<"
      if (tagStart < 0) //тэгов в строке больше нет.
        break;
      //тэг найден.
      //считаем первую часть текста
      ans += CoS.font.measureText(text, i, tagStart - i);
      tagEnd = text.indexOf(">",  tagStart);//конец тэга. index = ">"
      if (tagEnd < 0) //нет конца тэга. Возвращаем то, что есть.
        return ans;
      //тэг посчитали
      int width  = 2 + CoS.draw.measureWidth(text.substring(tagStart + 1, tagEnd));
      ans += width;

      i = tagEnd;
      ++i;
    }//while
    //не встретилось больше тэгов->заполняем вторую часть текущей строки
    tagStart = i;
    ans += CoS.font.measureText(text, tagStart, text.length() - tagStart);
    return ans;
  }
  /**
   * Draws text mixed with "<name>" tag sprites. align works like a Graphics anchor: HCENTER or
   * RIGHT shift x by the row width, and VCENTER or BOTTOM shift y by the row height.
   */
  public void drawMarkup(Graphics g, String text, int x, int y, int align) {
    //если есть одна строка, то три части:
    //1 - текст до первого тэга
    //если нет текстовой строки, но 1 тэг, то
    //1 - тэг
    //2 - текст после тэга
    if (text == null) return;
    int i = 0;
    int tagStart = -1;
    int tagEnd = -1;
    int drawWidth = 0;// - суммарная длина нарисованного   текста
    //1.считаем первую часть текста
    //вычисления для вертикального размещения
    if ((align & Graphics.VCENTER) == Graphics.VCENTER) y += (-this.rowHeight(text) / 2);
    else
    if ((align & Graphics.BOTTOM) == Graphics.BOTTOM) y += (-this.rowHeight(text));

    //для горизонтального
    if ((align & Graphics.HCENTER) == Graphics.HCENTER) x += (-this.rowWidth(text) / 2);
    else
    if ((align & Graphics.RIGHT) == Graphics.RIGHT) x += (-this.rowWidth(text));
    //конец вычислений

    while (true) {
      tagStart = text.indexOf("<", i);//начало тэга. index = "<"
      if (tagStart < 0) //тэгов в строке больше нет.
        break;
      //тэг найден.
      //считаем первую часть текста
      CoS.font.drawText(g, text, i, tagStart - i, x + drawWidth, y + (this.rowHeight(text) - CoS.font.lineHeight) / 2, Graphics.TOP | Graphics.LEFT);	//заполнили первую часть текущей строки
      drawWidth += (CoS.font.measureText(text, i, tagStart - i));
      tagEnd = text.indexOf(">",  tagStart);//конец тэга. index = ">"
      // Nothing after an unclosed '<' is drawn, which matches rowWidth.
      if (tagEnd < 0) //нет конца тэга. Дальше не рисуем.
        return;
      //тэг посчитали
      CoS.draw.drawNamedImage(g, text.substring(tagStart + 1, tagEnd), this.tagFrame, x + drawWidth + 1, y, Graphics.TOP | Graphics.LEFT);//1-для нормального сдвига в одну сторону. рисуем тэг

      drawWidth += 2 + CoS.draw.measureWidth(text.substring(tagStart + 1, tagEnd));

      i = tagEnd;
      ++i;
    }//while
    //не встретилось больше тэгов->заполняем вторую часть текущей строки
    tagStart = i;
    //рисуем вторую часть текущей строки
    CoS.font.drawText(g, text, tagStart, text.length() - tagStart, x + drawWidth, y + (this.rowHeight(text) - CoS.font.lineHeight) / 2, Graphics.TOP | Graphics.LEFT);

  }
  /**
   * Sums the row heights of items startIndex..endIndex inclusive. A reversed or out-of-range pair
   * gives 0, so sumHeights(0, firstRow - 1) is 0 at the top.
   */
  private int sumHeights(int startIndex, int endIndex) {

    if (startIndex > endIndex || startIndex < 0 || endIndex < 0 || startIndex >= this.items.length || endIndex >= this.items.length)
      return 0;
    int s = 0;
    for (int i = startIndex; i <= endIndex; ++i) {
      s += this.rowHeight(this.items[i]);
    }
    return s;
  }
  private int footerHeight() {
    return 3 + CoS.font.lineHeight;
  }

  public void drawFooter(Graphics g) {//кнопки горячие.

    g.setColor(0, 0, 0);
    g.fillRect(0, CoS.screenHeight - footerHeight(), CoS.screenWidth,
               footerHeight());
    //подпись рисуем только если есть parent
    if (parent != null) {
      String temp = CoS.backLabel;
      if (!firstText)
        temp = CoS.nextLabel;
      CoS.font.drawText(g, temp, 2, canvas.getHeight() - 2, Graphics.LEFT |
                            Graphics.BOTTOM);
    }
  }
  //----------------------------------------------------------------------------------------------------------------------
  public final void startThread() {
    // Every start replays the logo slide before the list appears.
    state = 1;
    Thread tempThread = new Thread(this);
    tempThread.start();
  }

  public final void run() {

    if (state == 1) {

      // This takes 13 steps of 10 px every 50 ms, about 650 ms in all.
      while (logoY > 0) {
        logoY -= 10;
        canvas.repaint();
        try {
          Thread.sleep(50);
        } catch (Exception ex) {}

      }
      state = 0;
      // logoY is reset so the next startThread slides from the bottom again.
      logoY = 130;
      canvas.repaint();
    }//анимация ввод

    if (state == 0) {

      while (drawActive) {
        canvas.repaint();
        ++tagFrame;
        // The byte wraps to -128 after 127. This puts it back to 0 so frame indexes never go
        // negative.
        if (tagFrame < 0) tagFrame = 0;

        try {
          Thread.sleep(100);
        } catch (Exception ex) {}

      }
    }//анимация тэгов

  }

}
