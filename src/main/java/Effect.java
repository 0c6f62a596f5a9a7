/*
 * One explosion at a fixed point that steps through Draw's shared explosion frames. nextFrame
 * returns false once the last frame is reached or while no frames are loaded.
 */
import javax.microedition.lcdui.Graphics;

public final class Effect
{
	private int frame = 0;
	private int x = 0;
	private int y = 0;

	public Effect(int px, int py)
	{
		this.x = px;
		this.y = py;
	}
	
	public final boolean nextFrame()
	{
		if ((CoS.draw.explosionFrames != null) && (this.frame < (CoS.draw.explosionFrames.length - 1)))
		{
			this.frame += 1;
			return true;
		}
		return false;
	}

	public final void draw(Graphics pen)
	{
		if (CoS.draw.explosionFrames != null)
			CoS.draw.explosionFrames[frame].draw(pen, this.x, this.y, Graphics.TOP | Graphics.LEFT);
	}
	
}
