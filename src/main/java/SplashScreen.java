/*
 * Runs on its own thread. show installs the screen and starts run. run paints each image in turn
 * and waits on this object's monitor, and keyPressed wakes that wait. When the images are done, a
 * mode 1 switcher opens the parent screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows each image for about two seconds, or until a key, then hands over to the next screen
 * through a loading switcher.
 */
public final class SplashScreen extends Screen implements Runnable
{
	private String[] imageNames;
	private Image image;

	public SplashScreen(AppContext canvas, Screen next, String firstImage, String secondImage)
	{
		super(canvas, next);
		this.imageNames = new String[] {firstImage, secondImage};
	}

	public final void show()
	{
		this.canvas.setScreen(this);
		new Thread(this).start();
	}

	public final void run()
	{
		for (int i = 0; i < this.imageNames.length; i++)
		{
			try
			{
				// If a load fails, the image field keeps its previous value, which is null before
				// the first load.
				this.image = Image.createImage(this.imageNames[i]);
			}
			catch (Exception e)
			{
			}
			this.canvas.repaint();
			synchronized (this)
			{
				try
				{
					wait(2000L);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
		this.image = null;
		new ScreenSwitcher(this.canvas, this.parent, (byte) 1).show();
	}

	/**
	 * This is synchronized because notify must hold the monitor that run waits on.
	 */
	public final synchronized void keyPressed(int keyCode)
	{
		notify();
	}

	public final void paint(Graphics pen)
	{
		pen.setColor(0, 0, 0);
		pen.fillRect(0, 0, CoS.screenWidth, CoS.screenHeight);
		Draw.drawImage(pen, this.image, CoS.screenWidth / 2, CoS.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
