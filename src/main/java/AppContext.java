/*
 * Full-screen canvas that holds one current Screen at a time and passes paint and key events to
 * it. Its width and height come from the fixed size in CoS, not from the device. setScreen pauses
 * the old screen before it resumes the new one, and showNotify and hideNotify do the same for the
 * current screen. Unless that screen is the game screen, they also start, or stop and release, the
 * shared sound manager.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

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
	public final int getHeight()
	{
		return CoS.screenHeight;
	}
	public final int getWidth()
	{
		return CoS.screenWidth;
	}
	/**
	 * Maps digit keys to game actions: '5' to FIRE, '4' to LEFT, '6' to RIGHT, '2' to UP, '8' to
	 * DOWN.
	 */
	public final int getGameAction(int keyCode)
	{
		if (keyCode == KEY_NUM5)
			return FIRE;
		else
		if (keyCode == KEY_NUM4)
			return LEFT;
		else
		if (keyCode == KEY_NUM6)
			return RIGHT;
		else
		if (keyCode == KEY_NUM2)
			return UP;
		else
		if (keyCode == KEY_NUM8)
			return DOWN;
		else
			return super.getGameAction(keyCode);
	}
	public final void keyPressed(int keyCode)
	{
		// Precondition: setScreen must have installed a screen before any key event arrives.
		this.screen.keyPressed(keyCode);
	}
	public final void keyReleased(int keyCode)
	{
		this.screen.keyReleased(keyCode);
	}
	/**
	 * A null argument is ignored and the current screen stays.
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
	public final void showNotify()
	{
		if (this.screen != null)
		{
			this.screen.onResume();
		}
		
		if (this.screen != CoS.gameScreen)
		{
			// wasHidden is set only by hideNotify, so resume runs only when the canvas comes back
			// from being hidden, not on the first show.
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
