import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet
{
	/**
	 * x and y are the bullet's centre.
	 */
	public int x = 0;
	public int y = 0;
	/**
	 * 0 is an enemy bomb, 1..3 the player's primary shot, -1 the secondary pair and -2 the volley of
	 * pickup 7.
	 */
	public byte kind = 0;
	public int frame = 0;

	public Bullet(int x, int y, byte kind)
	{
		this.x = x;
		this.y = y;
		this.kind = kind;
	}

	/**
	 * Kinds 0..3 use CoS.draw.bulletImages[kind], negative kinds the secondary weapon image.
	 */
	private Image image()
	{
		if (this.kind < 0)
			return CoS.draw.secondaryWeaponImage;
		if (CoS.draw.bulletImages == null)
			return null;
		return CoS.draw.bulletImages[this.kind][this.frame];
	}

	public final void update()
	{
		if ((this.kind >= 0) && (CoS.draw.bulletImages != null))
			this.frame = (this.frame + 1) % CoS.draw.bulletImages[this.kind].length;
	}

	public final void move(int dx, int dy)
	{
		this.x += dx;
		this.y += dy;
	}

	/**
	 * 25 per primary level and 100 for the secondary kinds.
	 */
	public final int damage()
	{
		if (this.kind < 0)
			return 100;
		else
			return 25 * this.kind;
	}

	public final int width()
	{
		return Draw.imageWidth(this.image());
	}

	public final int height()
	{
		return Draw.imageHeight(this.image());
	}

	public final void draw(Graphics pen)
	{
		Draw.drawImage(pen, this.image(), this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
	}
}
