import javax.microedition.lcdui.Graphics;

/**
 * The loading screen between the game and the lists. Mode 0 goes into the game and mode 1 out of
 * it; the target screen is held as the parent.
 */
public final class ScreenSwitcher extends Screen
{
	private byte mode;

	public ScreenSwitcher(AppContext canvas, Screen target, byte mode)
	{
		super(canvas, target);
		this.mode = mode;
	}

	public final void paint(Graphics pen)
	{
		pen.setColor(0, 0, 0);
		pen.fillRect(0, 0, CoS.screenWidth, CoS.screenHeight);
		Draw.drawBanner(pen, (byte) 6);
	}

	public final void show()
	{
		CoS.draw.loadPlaque();
		CoS.draw.loadStatusImages();
		this.canvas.setScreen(this);
		this.canvas.serviceRepaints();
		if (this.mode == 0)
		{
			int level = CoS.gameScreen.getLevel();
			CoS.soundManager.stop();
			CoS.draw.releaseIntro();
			CoS.draw.loadLevel(level);
			CoS.draw.loadLevelAssets(level);
			CoS.gameScreen.dismissBrief();
		}
		else
		{
			CoS.draw.releaseLevelAssets();
			CoS.draw.loadIntro();
			CoS.soundManager.start();
		}
		this.canvas.setScreen(this.parent);
	}
}
