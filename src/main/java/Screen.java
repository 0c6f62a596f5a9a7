import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen that AppContext shows. A child goes back by calling loadTitle on its parent.
 */
public abstract class Screen
{
	public AppContext canvas;
	public Screen parent;

	public Screen(AppContext canvas, Screen parent)
	{
		this.canvas = canvas;
		this.parent = parent;
	}

	public abstract void paint(Graphics pen);

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void show()
	{
		this.canvas.setScreen(this);
	}

	public void loadTitle()
	{
		this.show();
	}

	/**
	 * The game action of a key, or 0 for a key that the phone does not map.
	 */
	public int gameAction(int keyCode)
	{
		try
		{
			return this.canvas.getGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}
}
