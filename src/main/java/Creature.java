/*
 * Holds one creature or shell: its position, image size, health, animation frame and a random
 * action countdown, plus static loaders that fill the shared CoS.draw.creatureImages table for a
 * level. Its type indexes that table as type - 1. reset reads width and height from the first
 * image of that type, so images must be loaded before reset, draw or nextFrame. fire and dropBomb
 * advance the same actionTick and return null until it reaches actionDelay. takeDamage lowers
 * health, and draw adds a bar once health drops below its maximum.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Creature {
  /**
   * Frame counts for rows 12 to 18 of creatureImages; row 12 + n holds sideFrameCounts[n] images,
   * filled by loadSetS(n).
   */
  private static final int[] sideFrameCounts
    = new int[]{ 4, 3, 4, 1, 2, 2, 4};
  /**
   * Frame counts for rows 0 to 11; loadSetP(n) fills row n.
   */
  private static final int[] bodyFrameCounts
    = new int[]{ 3, 2, 2, 1, 2, 1, 3, 1, 1, 2, 2, 3};
  /**
   * Frame counts for rows 19 to 23, the last five of the 24 rows.
   */
  private static final int[] bossFrameCounts
    = new int[]{ 1, 1, 1, 2, 2};

  public int health = 100;
  private int maxHealth = 100;
  private int actionDelay = 0;
  private int actionTick = 0;
  public byte type = 0;
  public int x = 0;
  public int y = 0;
  public int frame = 0;
  // размеры изображения
  public int width = 0, height = 0;
  public boolean halted = false;
  public int speed = 1;
  public int direction = 1;
  public int kind = 0; // тип снаряда
  public Creature() {}

  /**
   * This constructor does not call reset, so position and size stay 0; types 21 and 22 start with
   * 500 health, and the health bar is scaled to that.
   */
  public Creature(byte type) {
    this.type =  type;
    if(type == 21 || type == 22){
      health = 500;
      maxHealth = 500;
    }
  }
  public Creature(int kind) {
    this.kind = kind;
  }

  /**
   * Counts one tick. Once the tick reaches actionDelay, it rearms the countdown and returns a type
   * 13 shell placed at this creature's x and bottom edge; before that it returns null.
   */
  public final Creature fire(int kind) {
    actionTick ++;
    if(actionTick >= actionDelay) {
      resetTimer();
      // kind is an int, so this sets the shell's kind, not its type.
      Creature shell = new Creature(kind);
      // reset moves the shell to x = 50 and sizes it from its type 13 image, so the position is
      // set again on the next line.
      shell.reset((byte)13, x, y + height);
      shell.setPosition(x, y + height);
      shell.speed = 0;
      shell.direction = 1;
      return shell;
    } else {
      return null;
    }
  }

  public final Bullet dropBomb() {
    // Types 20 and 21 never drop bombs; other types count the same tick that fire uses.
    if(type == 21 || type == 20) return null;
    actionTick ++;
    if(actionTick >= actionDelay) {
      resetTimer();
      // x + width / 2 is the horizontal middle of this creature; y is its bottom edge plus half
      // the height of the first bullet image.
      return new Bullet(x + width / 2, y + height + CoS.draw.bulletImages[0][0].getHeight() / 2,
        (byte) 0);

    } else {
      return null;
    }
  }
  /**
   * fire and dropBomb share this countdown. The delay is 15 + CoS.randomInt(base / mode - 15), with a
   * base of 150 for types 21 and 22 and 900 for all others. At mode 1 the argument is 135 or 885.
   */
  private void resetTimer() {
    // At mode 2 the delay for other types is 15 + randomInt(900 / 2 - 15), that is 15 +
    // randomInt(435).
    actionTick = 0;
    //у 22, 21 быстрее стреляют
    if(type == 22 || type == 21)
      actionDelay = CoS.randomInt((150 / GameScreen.getMode()) - 15) + 15;
    else
      actionDelay = CoS.randomInt((900 / GameScreen.getMode()) - 15) + 15;
  }

  public final void reset(byte type, int xx, int yy) {
    // Restores the defaults before the type-specific overrides below, so values left by an earlier
    // type do not carry over.
    speed = 1;
    direction = 1;
    halted = false;
    this.type = type;
    resetTimer();
    // Type 1 starts halted with direction -1; types 2 and 3 get direction 0.
    if(type == 1) {
      halted = true;
      direction = -1;
    } else if(type == 2){
      speed = 1;
      direction = 0;
    } else if(type == 3){
      speed = 1;
      direction = 0;
    }
    frame = 0;
    // Places the creature at x = 50 with all but its bottom 5 px above the top edge: a 40 px tall
    // image gives y = -35.
    setPosition(50 ,-(Draw.imageHeight(CoS.draw.creatureImages[type - 1][frame]) - 5));
    width = Draw.imageWidth(CoS.draw.creatureImages[type - 1][frame]);
    height = Draw.imageHeight(CoS.draw.creatureImages[type - 1][frame]);
  }

  /**
   * Rebuilds all 24 rows as empty arrays sized from the count tables, then fills only the rows
   * this level uses; the other rows keep null entries. Levels 3 and 4 load the same sets, and
   * other level numbers load no images. Any exception, such as a missing image, ends loading
   * silently and leaves the later images null.
   */
  public static final void loadLevelImages(int level) {
    try {
      CoS.draw.creatureImages = new Image[24][];
      for(int q = 0; q < bodyFrameCounts.length; ++q) {
        CoS.draw.creatureImages[q] = new Image[bodyFrameCounts[q]];
      }

      for(int q = 0; q < sideFrameCounts.length; ++q) {
        CoS.draw.creatureImages[q + bodyFrameCounts.length] = new Image[sideFrameCounts[q]];
      }
      CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length] = new Image[bossFrameCounts[0]];
      CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length + 1] = new Image[bossFrameCounts[1]];
      CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length + 2] = new Image[bossFrameCounts[2]];
      CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length + 3] = new Image[bossFrameCounts[3]];
      CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length + 4] = new Image[bossFrameCounts[4]];

      switch(level) {
        case 1:
          loadSetS(0);
        break;
        case 2:
          loadSetP(1);
          loadSetS(0);
        break;
        case 4:
        case 3:
          loadSetP(0);
          loadSetP(1);
          loadSetS(0);
        break;
        case 5:
          loadSetP(2);
          loadSetS(0);
          loadSetS(1);
        break;
        case 6:
          loadSetP(0);
          loadSetP(3);
          loadSetS(1);
        break;
        case 7:
          loadSetP(1);
          loadSetP(3);
          loadSetS(1);
          loadSetS(2);
        break;
        case 8:
          loadSetP(0);
          loadSetP(4);
        break;
        case 9:
          loadSetP(0);
          loadSetP(1);
          loadSetP(3);
          loadSetP(4);
        break;
        case 10:
          //Босс, ворота и пушка: одно изображение на все кадры
          loadSetS(0);
          // Level 10 reuses one image for every frame of rows 19, 20 and 21; rows 22 and 23 stay
          // unfilled.
          Image bossImage = Image.createImage("/boss.png");
          for(int q = 0; q < bossFrameCounts[0]; ++q) {
            CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length][q] = bossImage;
          }
          Image gateImage = Image.createImage("/boss_gate.png");
          for(int q = 0; q < bossFrameCounts[1]; ++q) {
            CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length + 1][q] = gateImage;
          }
          Image gunImage = Image.createImage("/boss_gun.png");
          for(int q = 0; q < bossFrameCounts[2]; ++q) {
            CoS.draw.creatureImages[sideFrameCounts.length + bodyFrameCounts.length + 2][q] = gunImage;
          }
        break;
        default:
      }
    } catch(Exception e) {}
  }


  public static final void loadSetP(int n) {
    // кадры /p<n+1><кадр>.png в creatureImages[n]
    try {
      String prefix = "/p" + String.valueOf(n + 1);
      // n must be 0 to 11. A missing file throws, ends the loop and keeps the frames loaded before
      // it.
      for(int q = 0; q < bodyFrameCounts[n]; ++q) {
        CoS.draw.creatureImages[n][q] = Image.createImage(prefix + String.valueOf(q) + ".png");
      }
    } catch(Exception e) {}
  }

  public static final void loadSetS(int n) {
    // кадры /s<n+1><кадр>.png в creatureImages[n + bodyFrameCounts.length]
    try {
      String prefix  = "/s" + String.valueOf(n + 1);
      // n must be 0 to 6, and a failed load keeps the frames already loaded.
      for(int q = 0; q < sideFrameCounts[n]; ++q) {
        CoS.draw.creatureImages[n + bodyFrameCounts.length][q] = Image.createImage(prefix + String.valueOf(q) + ".png");
      }
    } catch(Exception e) {}
  }

  public final int currentSpeed() {
    // A halted creature reports speed 0 but keeps its stored speed for when it resumes.
    if(!halted) return speed;
    else return 0;
  }

  public final void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final void move(int dx, int dy) {
    x += dx;
    y += dy;
  }

  public final void draw(Graphics g) {
    Draw.drawImage(g, CoS.draw.creatureImages[type - 1][frame], x, y, Graphics.LEFT | Graphics.TOP);
    drawHealthBar(g);
  }

  private void drawHealthBar(Graphics g) {
    if(health < maxHealth) {
      g.setColor(0x00 , 0x00 , 0xff);
      // The bar's width is the health share of the image width: 250 of 500 over a 40 px image
      // gives 20 px, drawn 4 px above the top.
      g.fillRect(x, y - 4, (health * width) / maxHealth, 2);
    }
  }

  public final int hitSize() {
    if(type >= 13 && type <= 15) {
      return 3;
    } else if(type >= 20) {
      return 1;
    }
    return 6;
  }

  public final void takeDamage(int damage) {
    health -= damage;
    // Clamped at 0, so excess damage never makes health negative.
    if(health < 0) health = 0;
  }

  public final Drop spawnRandomItem() {
    // Only a draw from 1 to 7 yields a Drop, whose byte type equals the draw. A higher mode widens
    // the range passed to randomInt.
    int i  = CoS.randomInt(7 * (GameScreen.getMode() + 3) + 1);
    if(i > 0 && i <= 7) {
      Drop d = new Drop((byte) i);
      d.setPosition(x, y);
      return d;
    }
    return null;
  }

  public final void nextFrame() {
    // Wraps to 0 after the row's last frame and stays at 0 when no images are loaded; a 3-frame
    // row cycles 0, 1, 2, 0.
    if(CoS.draw.creatureImages == null || frame >= CoS.draw.creatureImages[type - 1].length - 1) {
      frame = 0;
    } else{
      ++frame;
    }
  }
}
