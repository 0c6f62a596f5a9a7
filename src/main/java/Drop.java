/*
 * A collectible item with a position, a kind and an animation frame. It draws from drop image
 * tables that it loads into Draw the first time. loadImages builds one frame array per kind from
 * frameCounts and reads /b<kind><frame>.png, such as /b10.png for the first frame of kind 1; a
 * missing file leaves a null slot. Size and drawing give nothing while the images are not loaded
 * or the kind is negative.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Drop
{
	public int x = 0;
	public int y = 0;
	public static final int[] frameCounts = new int[] {4, 3, 3, 2, 4, 4, 1};
	public int frame = 0;
	public int kind = 0;

	public Drop(byte kind)
	{
		this.setKind(kind);
	}

	public static final void loadImages()
	{
		if (CoS.draw.dropImages == null)
		{
			CoS.draw.dropImages = new Image[frameCounts.length][];
			for (int i=0; i < CoS.draw.dropImages.length; i++)
			{
				CoS.draw.dropImages[i] = new Image[frameCounts[i]];
				for (int j=0; j < frameCounts[i]; j++)
				{
					try
					{
						CoS.draw.dropImages[i][j] = Image.createImage("/b" + (i + 1) + j + ".png");
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}

	public final void advance()
	{
		if (CoS.draw.dropImages == null)
			return;

		if ((this.kind >= 0) && (this.kind <= 7))
			if (this.frame < (CoS.draw.dropImages[this.kind].length - 1))
				this.frame++;
		else
			this.frame = 0;
	}

	public final void setKind(byte kind2)
	{
		if ((kind2 >= 0) && (kind2 <= 7))
		{
			frame = 0;
			// Stores kind2-1, so kind number 1 selects row 0. A value outside 0..7 is ignored and
			// leaves the frame unchanged.
			this.kind = (kind2 - 1);
		}
	}

	public final void setPosition(int x2, int y2)
	{
		this.x = x2;
		this.y = y2;
	}

	public final void move(int nx, int ny)
	{
		this.x += nx;
		this.y += ny;
	}

	public final int getWidth()
	{
		if ((CoS.draw.dropImages != null) && (this.kind >= 0) && (CoS.draw.dropImages[this.kind] != null))
			return Draw.imageWidth(CoS.draw.dropImages[this.kind][this.frame]);
		else
			return 0;
	}

	public final int getHeight()
	{
		if ((CoS.draw.dropImages != null) && (this.kind >= 0) && (CoS.draw.dropImages[this.kind] != null))
			return Draw.imageHeight(CoS.draw.dropImages[this.kind][this.frame]);
		else
			return 0;
	}

	public final int getKindNumber()
	{
		return this.kind + 1;
	}

	public final void draw(Graphics pen)
	{
		if ((CoS.draw.dropImages != null) && (this.kind >= 0) && (this.kind < CoS.draw.dropImages.length) && (CoS.draw.dropImages[this.kind] != null))
			Draw.drawImage(pen, CoS.draw.dropImages[this.kind][this.frame], this.x, this.y, Graphics.TOP | Graphics.LEFT);
	}
}
