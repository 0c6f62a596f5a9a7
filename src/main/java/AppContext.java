import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One full-screen canvas that forwards painting and keys to the current Screen. The screen must be
 * non-null before any key arrives.
 */
public final class AppContext extends Canvas
{
	public Screen screen;
	private boolean wasHidden;

	public AppContext()
	{
		this.screen = null;
		this.wasHidden = false;
		setFullScreenMode(true);
	}
	
	public final void paint(Graphics pen)
	{
		pen.setClip(0, 0, CoS.screenWidth, CoS.screenHeight);
		if (this.screen != null)
		{
			this.screen.paint(pen);
		}
	}
	/**
	 * Reports the fixed logical size, not the device's.
	 */
	public final int getHeight()
	{
		return CoS.screenHeight;
	}
	public final int getWidth()
	{
		return CoS.screenWidth;
	}
	/**
	 * Maps digit keys to game actions: '5' to FIRE (8), '4' to LEFT (2), '6' to RIGHT (5), '2' to
	 * UP (1), '8' to DOWN (6).
	 */
	public final int getGameAction(int keyCode)
	{
		if (keyCode == 53)
			return 8;
		else
		if (keyCode == 52)
			return 2;
		else
		if (keyCode == 54)
			return 5;
		else
		if (keyCode == 50)
			return 1;
		else
		if (keyCode == 56)
			return 6;
		else
			return super.getGameAction(keyCode);
	}
	public final void keyPressed(int keyCode)
	{
		this.screen.keyPressed(keyCode);
	}
	public final void keyReleased(int keyCode)
	{
		this.screen.keyReleased(keyCode);
	}
	/**
	 * A null argument is ignored. The old screen is paused before the new one resumes.
	 */
	public final void setScreen(Screen newScreen)
	{
		if (newScreen == null)
		{
			return;
		}
		if (this.screen != null)
		{
			this.screen.onPause();
		}
		this.screen =  newScreen;
		this.screen.onResume();
		repaint();
	}
	/**
	 * Sound is restarted here only outside the game screen. resume is called only after a real
	 * hide.
	 */
	public final void showNotify()
	{
		if (this.screen != null)
		{
			this.screen.onResume();
		}
		
		if (this.screen != CoS.gameScreen)
		{
			if (this.wasHidden)
				CoS.soundManager.resume();

			CoS.soundManager.start();
		}
		this.wasHidden = false;
	}
	public final void hideNotify()
	{
		if (this.screen != null)
			this.screen.onPause();

		if (this.screen != CoS.gameScreen)
		{
			CoS.soundManager.stop();
			CoS.soundManager.release();
		}
		this.wasHidden = true;
	}
}
