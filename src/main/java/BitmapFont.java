import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fixed-cell bitmap font. Line 1 of the .bmf file names the glyph image and line 2 lists the
 * characters in the order the image holds them. A character the font lacks takes its cell and
 * draws nothing.
 */
public final class BitmapFont
{
	public int lineHeight;
	private Image glyphs;
	private String characters;
	private int cellWidth;

	public BitmapFont(String path) throws IOException
	{
		String[] lines = ResourceReader.readResourceLines(this, path);
		this.glyphs = Image.createImage(lines[0]);
		this.characters = lines[1];
		this.cellWidth = this.glyphs.getWidth() / this.characters.length();
		this.lineHeight = this.glyphs.getHeight();
	}

	public final int measureText(String text, int offset, int length)
	{
		return length * this.cellWidth;
	}

	public final void drawText(Graphics pen, String text, int x, int y, int anchor)
	{
		this.drawText(pen, text, 0, text.length(), x, y, anchor);
	}

	/**
	 * The anchor takes LEFT, HCENTER or RIGHT with TOP or BOTTOM.
	 */
	public final void drawText(Graphics pen, String text, int offset, int length, int x, int y, int anchor)
	{
		if ((anchor & Graphics.HCENTER) != 0)
			x -= this.measureText(text, offset, length) / 2;
		else
		if ((anchor & Graphics.RIGHT) != 0)
			x -= this.measureText(text, offset, length);

		if ((anchor & Graphics.BOTTOM) != 0)
			y -= this.lineHeight;

		for (int i = 0; i < length; i++)
		{
			int cell = this.characters.indexOf(text.charAt(offset + i));
			if (cell >= 0)
				pen.drawRegion(this.glyphs, cell * this.cellWidth, 0, this.cellWidth, this.lineHeight, 0, x + i * this.cellWidth, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
