/*
 * Holds the images and sprite frames that the game draws, grouped into sets. Each set has a load
 * method and a release method that drops its references. Load methods skip a set that is already
 * present, and most catch load errors, which can leave a set null or partly filled, so the drawing
 * helpers accept null images. loadLevelAssets and releaseLevelAssets bundle the per-level sets,
 * and loadIntro and releaseIntro bundle the intro sets. The plaque and status images are loaded by
 * both bundles and survive releaseLevelAssets. Named images in wrapped text are drawn and measured
 * by a prefix letter: b with a 1-based drop number, g, or c.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw
{
	public Sprite[] explosionFrames;
	public Image leftImage;
	public Image rightImage;
	public Image centerImage;
	public Image secondaryWeaponImage;
	public Image[][] bulletImages;
	public Image[][] creatureImages;
	public Image[][] dropImages;
	public Image[] statusImages;
	/**
	 * Frame count per bullet type. loadBulletImages reads /g<type><frame>.png, so type index 2,
	 * frame 1 is /g31.png.
	 */
	private static final int[] bulletFrameCounts = new int[] {1, 1, 2, 2};
	public Image leftPanel;
	public Sprite[] weaponIcons;
	public Image secondaryBar;
	public Image plaque;
	public Image background;
	public Image intro;
	public Sprite introSprite;
	public Sprite[] arrowLeft;
	public Sprite[] arrowRight;
	public Image enemyImage;
	public Image bossImage;

	public final void loadExplosion()
	{
		if (this.explosionFrames == null)
		{
			try
			{
				Image explo = Image.createImage("/expl.png");
				this.explosionFrames = new Sprite[5];
				for (int i=0; i < 5; i++)
				{
					// The strip is cut into five equal-width frames side by side; on a 200-pixel
					// strip, frame 3 starts at x 120.
					this.explosionFrames[i] = new Sprite(explo, explo.getWidth() / 5 * i, 0, explo.getWidth() / 5, explo.getHeight());
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public final void releaseExplosion()
	{
		if (this.explosionFrames != null)
		{
			for (int i=0; i < this.explosionFrames.length; i++)
			{
				this.explosionFrames[i] = null;
			}
			this.explosionFrames = null;
		}
	}

	public final void loadPanels()
	{
		try
		{
			if (this.centerImage == null)
			{
				this.centerImage = Image.createImage("/pcenter.png");
			}

			if (this.leftImage == null)
			{
				try
				{
					this.leftImage = Image.createImage("/pleft.png");
				}
				catch (Exception ignored)
				{
					// A missing side image falls back to the center image. A missing center or
					// secondary image goes to the outer catch and skips the remaining loads.
					this.leftImage = this.centerImage;
				}
			}

			if (this.rightImage == null)
			{
				try
				{
					this.rightImage = Image.createImage("/pright.png");
				}
				catch (Exception ignored)
				{
					this.rightImage = this.centerImage;
				}
			}

			if (this.secondaryWeaponImage == null)
			{
				this.secondaryWeaponImage = Image.createImage("/secondaryweapon.png");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	public final void releasePanels()
	{
		if (this.leftImage != null)
		{
			this.leftImage = null;
		}
		if (this.rightImage != null)
		{
			this.rightImage = null;
		}
		if (this.centerImage != null)
		{
			this.centerImage = null;
		}
		if (this.secondaryWeaponImage != null)
		{
			this.secondaryWeaponImage = null;
		}
	}

	public final void loadLevel(int level)
	{
		Creature.loadLevelImages(level);
	}

	public final void releaseLevel()
	{
		this.creatureImages = null;
	}

	public final void releaseBulletImages()
	{
		if (this.bulletImages != null)
		{
			for (int i=0; i < this.bulletImages.length; i++)
			{
				for (int j=0; j < this.bulletImages[i].length; j++)
				{
					this.bulletImages[i][j] = null;
				}
				this.bulletImages[i] = null;
			}
			this.bulletImages = null;
		}
		else
		{
			this.bulletImages = null;
		}
	}

	public final void loadDropImages()
	{
		Drop.loadImages();
	}

	public final void releaseDropImages()
	{
		if (this.dropImages != null)
		{
			for (int i=0; i < this.dropImages.length; i++)
			{
				for (int j=0; j < this.dropImages[i].length; j++)
				{
					this.dropImages[i][j] = null;
				}
				this.dropImages[i] = null;
			}
			this.dropImages = null;
		}
		else
		{
			this.dropImages = null;
		}
	}

	/**
	 * A missing file aborts the loop, leaving bulletImages non-null and partly filled, so later
	 * calls do not retry until it is released.
	 */
	public final void loadBulletImages()
	{
		if (this.bulletImages == null)
		{
			try
			{
				this.bulletImages = new Image[bulletFrameCounts.length][];
				for (int i=0; i < this.bulletImages.length; i++)
				{
					this.bulletImages[i] = new Image[bulletFrameCounts[i]];
					for (int j=0; j < bulletFrameCounts[i]; j++)
					{
						this.bulletImages[i][j] = Image.createImage("/g" + (i + 1) + j + ".png");
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public final void loadHud()
	{
		try
		{
			if (CoS.scoreFont == null)
			{
				CoS.scoreFont = new BitmapFont("/score.bmf");
			}

			if (this.leftPanel == null)
			{
				this.leftPanel = Image.createImage("/leftpanel.png");
			}

			if (this.weaponIcons == null)
			{
				Image img = Image.createImage("/primsecnd.png");
				this.weaponIcons = new Sprite[5];
				// Icons are 11x15 cells taken left to right, so icon k starts at x = 11k.
				for (int k=0; k < 5; k++)
					this.weaponIcons[k] = new Sprite(img, k * 11, 0, 11, 15);
			}

			if (this.secondaryBar == null)
			{
				this.secondaryBar = Image.createImage("/secondary.png");
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void releaseHud()
	{
		CoS.scoreFont = null;
		this.leftPanel = null;

		if (this.weaponIcons != null)
		{
			for (int i=0; i < this.weaponIcons.length; i++)
			{
				this.weaponIcons[i] = null;
			}
			this.weaponIcons = null;
		}
		this.secondaryBar = null;
	}

	public final void loadPlaque()
	{
		try
		{
			if (this.plaque == null)
				this.plaque = Image.createImage("/plashka.png");
		}
		catch (Exception e)
		{
		}
	}

	public final void loadStatusImages()
	{
		if (this.statusImages == null)
		{
			try
			{
				this.statusImages = new Image[4];
				// File names depend on locale, so a language change needs a release and a reload.
				// drawBanner maps status 3 to index 0.
				this.statusImages[0] = Image.createImage("/complete_" + CoS.locale + ".png");
				this.statusImages[1] = Image.createImage("/gameover_" + CoS.locale + ".png");
				this.statusImages[2] = Image.createImage("/win_" + CoS.locale + ".png");
				this.statusImages[3] = Image.createImage("/loading_" + CoS.locale + ".png");
			}
			catch (Exception e)
			{
			}
		}
	}

	public final void releaseStatusImages()
	{
		// Precondition: statusImages is non-null. Unlike the other release methods, this one does
		// not check first.
		for (int i= 0; i< statusImages.length; i++)
			this.statusImages[i] = null;

		this.statusImages = null;
	}

	public final void loadBackground(int level)
	{
		try
		{
			// The base tile is copied into a mutable image of the same size, then covered with a
			// 4x4 cell cut from bgup.png at x = (level-1)*4, so level 3 uses columns 8..11. The
			// background is reused if present and redrawn on each call.
			Image backTile = Image.createImage("/bg1.png");
			Sprite tile = new Sprite(Image.createImage("/bgup.png"), (level - 1) * 4, 0, 4, 4);

			if (this.background == null)
			{
				this.background = Image.createImage(backTile.getWidth(), backTile.getHeight());
			}
			Graphics g = this.background.getGraphics();
			g.drawImage(backTile, 0, 0, Graphics.TOP | Graphics.LEFT);
			// One extra tile in each direction covers any leftover strip; drawing past the edge is
			// clipped by Graphics.
			int nx = backTile.getWidth() / tile.width + 1;
			int ny = backTile.getHeight() / tile.height + 1;
			for (int i=0; i < nx; i++)
			{
				for (int j=0; j < ny; j++)
				{
					tile.draw(g, i * tile.width, j * tile.height, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void releaseBackground()
	{
		this.background = null;
	}

	public final void loadLevelAssets(int level)
	{
		loadBackground(level);
		this.loadHud();
		this.loadPanels();
		this.loadExplosion();
		this.loadDropImages();
		this.loadBulletImages();
		this.loadPlaque();
		this.loadStatusImages();
	}

	public final void releaseLevelAssets()
	{
		this.releaseBackground();
		this.releaseHud();
		this.releasePanels();
		this.releaseBulletImages();
		this.releaseExplosion();
		this.releaseDropImages();
	}

	public final void loadIntro()
	{
		try
		{
			this.loadPlaque();
			loadStatusImages();

			if (CoS.font == null)
			{
				CoS.font = new BitmapFont("/font.bmf");
			}

			if (this.intro == null)
			{
				this.intro = Image.createImage("/intro.png");
			}

			if (this.introSprite == null)
			{
				this.introSprite = new Sprite(this.intro, 0, 125, 240, 67);
			}

			// If either arrow set is missing, both are rebuilt from three-frame strips.
			if ((this.arrowLeft == null) || (this.arrowRight == null))
			{
				this.arrowLeft = null;
				this.arrowRight = null;
				Image leftStrip = Image.createImage("/arrow_left.png");
				Image rightStrip =  Image.createImage("/arrow_right.png");
				this.arrowLeft = new Sprite[3];
				this.arrowRight = new Sprite[3];
				for (int j = 0; j < 3; j++)
				{
					this.arrowLeft[j] = new Sprite(leftStrip, j * leftStrip.getWidth() / 3, 0, leftStrip.getWidth() / 3, leftStrip.getHeight());
					// Right-arrow frames are taken from the strip's right end backwards, so frame
					// 0 is its rightmost third.
					this.arrowRight[j] = new Sprite(rightStrip, rightStrip.getWidth() - (j + 1) * rightStrip.getWidth() / 3, 0, rightStrip.getWidth() / 3, rightStrip.getHeight());
				}
			}
			if (this.enemyImage == null)
			{
				this.enemyImage = Image.createImage("/eblo.png");
			}
			if (this.bossImage == null)
			{
				this.bossImage = Image.createImage("/ebloboss.png");
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void releaseIntro()
	{
		if (this.intro != null)
		{
			this.intro = null;
		}

		if (this.introSprite != null)
		{
			this.introSprite = null;
		}

		if (this.enemyImage != null)
		{
			this.enemyImage = null;
		}

		if (this.bossImage != null)
		{
			this.bossImage = null;
		}

		if ((this.arrowLeft != null) || (this.arrowRight != null))
		{
			this.arrowLeft = null;
			this.arrowRight = null;
		}
	}

	/**
	 * b<n> draws frame (frame mod count) of drop row n-1, so b2 with frame 5 and 3 frames draws
	 * frame 2. g draws the enemy image and c the boss image. Other letters, an out-of-range number
	 * or unloaded drop images draw nothing, and a non-numeric suffix throws NumberFormatException.
	 */
	public final void drawNamedImage(Graphics pen, String name, int frame, int x, int y, int anchor)
	{
		if (name.charAt(0) == 'b')
		{
			if (this.dropImages == null)
			{
				return;
			}
			int i = Integer.parseInt(name.substring(1)) - 1;
			if ((i < 0) || (i >= this.dropImages.length))
			{
				return;
			}
			pen.drawImage(this.dropImages[i][frame % this.dropImages[i].length], x, y, anchor);
		}
		if (name.charAt(0) == 'g')
		{
			pen.drawImage(this.enemyImage, x, y, anchor);
		}
		if (name.charAt(0) == 'c')
		{
			pen.drawImage(this.bossImage, x, y, anchor);
		}
	}

	/**
	 * Drop widths count 2 pixels beyond the image, which wrapText includes in line width.
	 * measureHeight adds no such padding. Unknown names or unloaded images measure 0.
	 */
	public final int measureWidth(String name)
	{
		if (name.charAt(0) == 'b')
		{
			if (this.dropImages == null)
			{
				return 0;
			}
			int i = Integer.parseInt(name.substring(1)) - 1;
			if ((i < 0) || (i >= this.dropImages.length))
			{
				return 0;
			}
			return 2 + this.dropImages[i][0].getWidth();
		}
		if ((name.charAt(0) == 'g') && (this.enemyImage != null))
		{
			return this.enemyImage.getWidth();
		}
		if ((name.charAt(0) == 'c') && (this.bossImage != null))
		{
			return this.bossImage.getWidth();
		}
		return 0;
	}

	public final int measureHeight(String name)
	{
		if (name.charAt(0) == 'b')
		{
			if (this.dropImages == null)
			{
				return 0;
			}
			int i = Integer.parseInt(name.substring(1)) - 1;
			if ((i < 0) || (i >= this.dropImages.length))
			{
				return 0;
			}
			return this.dropImages[i][0].getHeight();
		}
		if ((name.charAt(0) == 'g') && (this.enemyImage != null))
		{
			return this.enemyImage.getHeight();
		}
		if ((name.charAt(0) == 'c') && (this.bossImage != null))
		{
			return this.bossImage.getHeight();
		}
		return 0;
	}

	/**
	 * These helpers draw nothing or measure 0 for a null image or sprite, so callers need no
	 * checks after a failed load.
	 */
	public static final void drawImage(Graphics pen, Image img, int x, int y, int anchor)
	{
		if (img != null)
			pen.drawImage(img, x, y, anchor);
	}

	/**
	 * lastStatus must be 3..6. The plaque is placed at the right edge.
	 */
	public static final void drawBanner(Graphics pen, byte lastStatus)
	{
		Draw.drawImage(pen, CoS.draw.plaque, (CoS.screenWidth) , (CoS.screenHeight / 2), Graphics.RIGHT | Graphics.VCENTER);
		Draw.drawImage(pen, CoS.draw.statusImages[lastStatus - 3], (CoS.screenWidth / 2)+ 10, (CoS.screenHeight / 2) + 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static final void drawSprite(Graphics pen, Sprite spr, int x, int y, int anchor)
	{
		if (spr != null)
			spr.draw(pen, x, y, anchor);
	}

	public static final int imageWidth(Image img)
	{
		if (img != null)
			return img.getWidth();
		else
			return 0;
	}

	public static final int spriteWidth(Sprite spr)
	{
		if (spr != null)
			return spr.width;
		else
			return 0;

	}

	public static final int imageHeight(Image img)
	{
		if (img != null)
			return img.getHeight();
		else
			return 0;

	}

	public static final int spriteHeight(Sprite spr)
	{
		if (spr != null)
			return spr.height;
		else
			return 0;

	}
}
