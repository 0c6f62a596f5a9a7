import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player
{
	/**
	 * x is the ship's horizontal centre and y its top.
	 */
	public int x = 0;
	public int y = 0;
	public int direction = 0;
	/**
	 * The primary weapon level, 1..3: both the HUD icon and the kind of bullet fired.
	 */
	public byte weaponLevel = 1;
	public int ammo = 10;
	public int lives = 3;
	public boolean visible = false;
	public boolean invulnerable = false;
	public int shieldState = 0;

	public final int width()
	{
		return Draw.imageWidth(CoS.draw.centerImage);
	}

	public final int height()
	{
		return Draw.imageHeight(CoS.draw.centerImage);
	}

	public final void activate(int px, int py)
	{
		this.x = px;
		this.y = py;
		this.visible = true;
	}

	public final void upgradeWeapon()
	{
		if (this.weaponLevel < 3)
			this.weaponLevel++;
	}

	public final void downgradeWeapon()
	{
		if (this.weaponLevel > 1)
			this.weaponLevel--;
	}

	/**
	 * True when the weapon is already at its top level, so a weapon boost pickup gives nothing.
	 */
	public final boolean hasTopWeapon()
	{
		return this.weaponLevel == 3;
	}

	/**
	 * Takes back the level that the weapon boost gave.
	 */
	public final void endWeaponBoost()
	{
		this.downgradeWeapon();
	}

	public final void changeAmmo(int n)
	{
		this.ammo += n;
		if (this.ammo < 0)
			this.ammo = 0;
	}

	public final void loseLife()
	{
		this.lives--;
	}

	public final void move(int dx, int dy)
	{
		this.x += dx;
		this.y += dy;
	}

	public final void draw(Graphics pen)
	{
		if (!this.visible)
			return;

		Image img = CoS.draw.centerImage;
		if (this.direction < 0)
			img = CoS.draw.leftImage;
		else
		if (this.direction > 0)
			img = CoS.draw.rightImage;
		Draw.drawImage(pen, img, this.x - this.width() / 2, this.y, Graphics.TOP | Graphics.LEFT);
	}
}
