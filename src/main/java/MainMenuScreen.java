import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu, and the base of every menu: the items centred under the logo band, the selected
 * one between two arrows.
 */
public class MainMenuScreen extends Screen
{
	public String[] items;
	public int selectedIndex = 0;
	public int score = 0;

	public MainMenuScreen(AppContext canvas, Screen parent, String[] items)
	{
		super(canvas, parent);
		this.items = items;
	}

	public void paint(Graphics pen)
	{
		pen.setColor(0, 0, 0);
		pen.fillRect(0, 0, CoS.screenWidth, CoS.screenHeight);
		Draw.drawImage(pen, CoS.draw.intro, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The logo band of the intro image ends at y 192.
		int y = 200;
		for (int i = 0; i < this.items.length; i++)
		{
			CoS.font.drawText(pen, this.items[i], CoS.screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
			if ((i == this.selectedIndex) && (CoS.draw.arrowLeft != null))
			{
				int half = CoS.font.measureText(this.items[i], 0, this.items[i].length()) / 2 + 4;
				int middle = y + CoS.font.lineHeight / 2;
				Draw.drawSprite(pen, CoS.draw.arrowLeft[0], CoS.screenWidth / 2 - half, middle, Graphics.RIGHT | Graphics.VCENTER);
				Draw.drawSprite(pen, CoS.draw.arrowRight[0], CoS.screenWidth / 2 + half, middle, Graphics.LEFT | Graphics.VCENTER);
			}
			y += CoS.font.lineHeight;
		}
		CoS.font.drawText(pen, CoS.selectLabel, CoS.screenWidth - 2, CoS.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
		if (this.parent != null)
		{
			CoS.font.drawText(pen, CoS.backLabel, 2, CoS.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
		}
	}

	public void keyPressed(int keyCode)
	{
		if (SoftKeys.isLeftSoftKey(keyCode))
		{
			if (this.parent != null)
			{
				this.parent.loadTitle();
			}
		}
		else
		if (SoftKeys.isRightSoftKey(keyCode))
		{
			this.applyOption(this.selectedIndex);
		}
		else
		{
			int action = this.gameAction(keyCode);
			if (action == Canvas.UP)
				this.selectedIndex = (this.selectedIndex + this.items.length - 1) % this.items.length;
			else
			if (action == Canvas.DOWN)
				this.selectedIndex = (this.selectedIndex + 1) % this.items.length;
			else
			if (action == Canvas.FIRE)
				this.applyOption(this.selectedIndex);
		}
		this.canvas.repaint();
	}

	/**
	 * The main menu's own items, in the order of main.<locale>: new game, options, hall of fame and
	 * exit. The level's images are loaded by the switcher before start spawns the board.
	 */
	public void applyOption(int index)
	{
		switch (index)
		{
			case 0:
				CoS.gameScreen.reset();
				new ScreenSwitcher(this.canvas, CoS.gameScreen, (byte) 0).show();
				CoS.gameScreen.start();
				break;
			case 1:
				new OptionsScreen(this.canvas, this).loadTitle();
				break;
			case 2:
				new HighScoreScreen(this.canvas, this, CoS.difficulty).show();
				break;
			case 3:
				CoS.shutdown();
				break;
			default:
				break;
		}
	}

	/**
	 * Re-reads the menus, so a language change shows when the user comes back.
	 */
	public void loadTitle()
	{
		CoS.instance.loadMenus();
		this.items = CoS.mainItems;
		this.canvas.setScreen(this);
	}
}
