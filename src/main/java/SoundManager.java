import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sound through the phone's media API: looped menu music and a short tone for hits
 * and kills, both only while CoS.soundOn.
 */
public final class SoundManager
{
	Player music;

	public final void start()
	{
		if (!CoS.soundOn)
			return;

		try
		{
			if (this.music == null)
			{
				this.music = Manager.createPlayer(getClass().getResourceAsStream("/menu.mid"), "audio/midi");
				this.music.setLoopCount(-1);
			}
			this.music.start();
		}
		catch (Exception e)
		{
		}
	}

	public final void stop()
	{
		try
		{
			if (this.music != null)
				this.music.stop();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Lets the player's resources go while the canvas is hidden; resume takes them back.
	 */
	public final void release()
	{
		if (this.music != null)
			this.music.deallocate();
	}

	public final void resume()
	{
		try
		{
			if (this.music != null)
				this.music.prefetch();
		}
		catch (Exception e)
		{
		}
	}

	public final void close()
	{
		if (this.music != null)
			this.music.close();
		this.music = null;
	}

	public final void play()
	{
		if (!CoS.soundOn)
			return;

		try
		{
			Manager.playTone(80, 100, 80);
		}
		catch (Exception e)
		{
		}
	}
}
