import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Name entry after a game whose score makes the hall of fame of the difficulty it was played at.
 * UP and DOWN change the letter at the cursor, FIRE adds it, the right soft key deletes the last
 * letter and the left soft key stores the name.
 */
public final class ScoreScreen extends Screen
{
	private String[] message;
	private int offset;
	private int limit;
	private int score;
	private StringBuffer name = new StringBuffer();
	private int letter = 0;
	private char firstLetter = 'A';
	private int letterCount = 26;

	public ScoreScreen(AppContext canvas, Screen parent, String[] message, int offset, int limit, int score)
	{
		super(canvas, parent);
		this.message = message;
		this.offset = offset;
		this.limit = limit;
		this.score = score;
		// The letters of the current language: A-Z, or А-Я for Russian.
		if (CoS.locale.compareTo("ru") == 0)
		{
			this.firstLetter = 'А';
			this.letterCount = 32;
		}
	}

	private char cursorLetter()
	{
		return (char) (this.firstLetter + this.letter);
	}

	public final void paint(Graphics pen)
	{
		pen.setColor(0, 0, 0);
		pen.fillRect(0, 0, CoS.screenWidth, CoS.screenHeight);
		int y = this.offset;
		for (int i = 0; i < this.message.length; i++)
		{
			CoS.font.drawText(pen, this.message[i], CoS.screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += CoS.font.lineHeight;
		}
		String text = this.name.toString() + this.cursorLetter();
		int x = (CoS.screenWidth - CoS.font.measureText(text, 0, text.length())) / 2;
		y += CoS.font.lineHeight;
		CoS.font.drawText(pen, text, x, y, Graphics.LEFT | Graphics.TOP);
		pen.setColor(255, 255, 255);
		pen.fillRect(x + CoS.font.measureText(text, 0, this.name.length()), y + CoS.font.lineHeight, CoS.font.measureText(text, 0, 1), 1);
		CoS.font.drawText(pen, CoS.nextLabel, 2, CoS.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
		CoS.font.drawText(pen, CoS.deleteLabel, CoS.screenWidth - 2, CoS.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	/**
	 * An empty name is not stored and the screen stays.
	 */
	public final void keyPressed(int keyCode)
	{
		if (SoftKeys.isLeftSoftKey(keyCode))
		{
			if (this.name.length() > 0)
			{
				HighScoreTable table = CoS.easyScores;
				if (GameScreen.getMode() == 2)
					table = CoS.mediumScores;
				else
				if (GameScreen.getMode() == 3)
					table = CoS.hardScores;
				table.addScore(this.name.toString(), this.score);
				this.parent.loadTitle();
				return;
			}
		}
		else
		if (SoftKeys.isRightSoftKey(keyCode))
		{
			if (this.name.length() > 0)
				this.name.setLength(this.name.length() - 1);
		}
		else
		{
			int action = this.gameAction(keyCode);
			String longer = this.name.toString() + this.cursorLetter();
			if (action == Canvas.UP)
				this.letter = (this.letter + 1) % this.letterCount;
			else
			if (action == Canvas.DOWN)
				this.letter = (this.letter + this.letterCount - 1) % this.letterCount;
			else
			if ((action == Canvas.FIRE) && (CoS.font.measureText(longer, 0, longer.length()) <= this.limit))
				this.name.append(this.cursorLetter());
		}
		this.canvas.repaint();
	}
}
