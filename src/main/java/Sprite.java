/*
 * Copies a fixed rectangle of an image to the screen. The constructor records the source
 * rectangle, and draw passes it to drawRegion with no transform at the given point and anchor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A region of an image.
 */
public final class Sprite
{
	public int width;
	public int height;
	private Image image;
	private int x;
	private int y;

	public Sprite(Image image, int x, int y, int width, int height)
	{
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void draw(Graphics pen, int px, int py, int anchor)
	{
		pen.drawRegion(this.image, this.x, this.y, this.width, this.height, 0, px, py, anchor);
	}
}
