/*
 * Runs one play session of a vertical shooter: a background thread ticks about every 50 ms while
 * the app is shown, moving the player, bullets, falling drops and enemy formations, resolving hits
 * and pickups, then asking the canvas to repaint, while paint draws the same Vectors and fields.
 * The int state drives everything: 1 runs the tick, 0 freezes it (pauseState and resumeState swap
 * it with savedState), and 3, 4 and 5 stop play and show a banner until a key pressed at least a
 * second later moves on. Clearing a board leads through nextLevel to a scrolling brief, and
 * dismissBrief then calls startLevel(false) to rebuild the Vectors and spawn the next formation.
 * After board 10 or the last life the key path ends in showGameOver, which may pass through a
 * score-entry screen. Within a tick the order matters: updateEnemies rebuilds the enemy bounding
 * box that checkPlayerBulletHits reads later in the same tick.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Gameplay screen. Runs the game loop, handles bullets, enemies, boss
// pattern, player lives and power-up items.
public final class GameScreen extends Screen implements Runnable
{
    /**
     * Time at which state became 3, 4 or 5; keyPressed ignores keys until 1000 ms after it, so
     * keys pressed in the banner's first second do nothing.
     */
    private long stateStartTime = 0L;
    /**
     * Game phase read by the tick, paint and the key handlers: 1 runs the tick, 0 is paused, 3
     * follows clearing a board below level 10, 4 follows a hit taken with no lives left, and 5
     * follows clearing board 10. Only state 1 advances play.
     */
    private int state = 1;
    /**
     * Phase that resumeState restores; pauseState stores the current one here, and startLevel sets
     * it to 1 so a later resume returns to play.
     */
    private int savedState;
    /**
     * Set by nextLevel while a brief is showing, so that dismissBrief builds the next board only
     * once per brief.
     */
    private boolean showingBrief;
    /**
     * Ticks since the last primary shot; fireBullet needs at least 4.
     */
    private int primaryTimer;
    /**
     * Ticks since the last pair from the 0 key, which also needs at least 4.
     */
    private int secondaryTimer;
    /**
     * True while a pickup 5 boost runs; the tick counts weaponBoostTimer down from 100 and calls
     * endWeaponBoost once it reaches 0, and drawWeaponBoostBar shows the time left.
     */
    private boolean weaponBoostActive;
    private int weaponBoostTimer;
    /**
     * Shield flag and timer from pickup 6; the tick clears player.shieldState when shieldTimer
     * runs out, and drawShieldBar shows the time left.
     */
    private boolean shieldActive;
    private int shieldTimer;
    /**
     * Player bullets move up 5 px per tick and enemy bullets down 5 px.
     */
    private Vector playerBullets;
    private Vector enemyBullets;
    /**
     * Both counters cycle 0, 1, 2, so player bullet updates and enemy animation frames each happen
     * on every third tick.
     */
    private int bulletTick;
    private int enemyTick;
    /**
     * Falling pickups left by killed enemies; a board counts as cleared only when this and enemies
     * are both empty.
     */
    private Vector drops;
    /**
     * Explosion effects; each leaves once its nextFrame returns false, and they keep animating
     * while paused or under a banner.
     */
    private Vector effects;
    private Player player;
    /**
     * Horizontal grid step of 45 px: columns of types 1 and 5 spawn at multiples of it, and type 1
     * creatures switch to vertical travel only when x is within 1 px of a multiple.
     */
    private int spacing;
    /**
     * Board number, 1 to 10. It is static, so every instance shares it; the constructor, reset and
     * showGameOver all set it back to 1.
     */
    private static int level = 1;
    /**
     * Difficulty copied from CoS.difficulty when the class loads and again on each reset;
     * showGameOver uses it to choose the high-score table.
     */
    private static int mode = CoS.difficulty;
    /**
     * Pixels the player moves per tick while a direction key is held.
     */
    private int playerSpeed;
    /**
     * Grows by 3 for every player bullet that hits and by 50 for pickup type 1.
     */
    public int score;
    /**
     * The board's enemies; on level 10 this holds the five boss parts (types 20, 21, 22) and any
     * creatures launched by the type 21 parts.
     */
    private Vector enemies;
    /**
     * Bounding box of all enemies after their latest move, rebuilt by updateEnemies each tick from
     * inverted start values (left at screen width, right 0, top at screen height, bottom 0).
     */
    private int boundRight;
    private int boundLeft;
    private int boundBottom;
    private int boundTop;
    /**
     * Scroll offset of the background; paint draws one copy ending at this y and a second starting
     * at it.
     */
    private int backgroundY;
    /**
     * Static, so only the first start creates a loop thread; later starts find it set and only
     * rebuild the board.
     */
    private static Thread gameThread = null;
    /**
     * Ticks since the last hit; the invulnerable blink ends when it reaches 20.
     */
    private int blinkTimer;

    public final void onResume()
    {
        resumeState();
    }

    public final void onPause()
    {
        // Freezes play by switching to state 0; while shown, the loop still animates effects and
        // repaints.
        pauseState();
    }

    // Bullet helpers
    private void drawBullets(Vector v, Graphics g)
    {
        // Each bullet draws itself; any exception from one element is swallowed, so it skips only
        // that element and the rest of the frame still draws.
        Bullet b = null;
        for (int i = 0; i < v.size(); i++)
        {
            try
            {
                b = (Bullet) v.elementAt(i);
                b.draw(g);
            }
            catch (Exception e) {}
        }
    }

    private void updateBullets()
    {
        // Only player bullets get update(), and the tick calls this on every third tick only;
        // enemy bullets are just moved.
        Bullet b = null;
        for (int i = 0; i < playerBullets.size(); i++)
        {
            try
            {
                b = (Bullet) playerBullets.elementAt(i);
                b.update();
            }
            catch (Exception e) {}
        }
    }

    private void moveBullets(Vector v, int dx, int dy)
    {
        // Every bullet in v is shifted by the same offset; the tick passes (0, -5) for player
        // bullets and (0, 5) for enemy bullets.
        Bullet b = null;
        for (int i = 0; i < v.size(); i++)
        {
            try
            {
                b = (Bullet) v.elementAt(i);
                b.move(dx, dy);
            }
            catch (Exception e) {}
        }
    }

    private void removeOffscreenBullets(Vector v)
    {
        Bullet b = null;
        for (int i = 0; i < v.size(); i++)
        {
            try
            {
                b = (Bullet) v.elementAt(i);
                // The loop stops at the first bullet whose vertical extent still reaches into
                // 0..screenHeight. Each call therefore trims only the off-screen bullets that
                // come before it in the vector.
                if (b.y + b.height() / 2 > 0 && b.y - b.height() / 2 < CoS.screenHeight) break;
                // A bullet entirely above the top or entirely below the bottom is dropped. Example
                // with height 8 and screenHeight 320: at y -4, -4 + 4 > 0 fails, so it is removed;
                // at y -3 the sum is 1 and it stays.
                v.removeElement(b);
            }
            catch (Exception e) {}
        }
    }

    // Power-up drops that fall down the screen
    private void drawDrops(Graphics g)
    {
        Drop d = null;
        for (int i = 0; i < drops.size(); i++)
        {
            try
            {
                d = (Drop) drops.elementAt(i);
                d.draw(g);
            }
            catch (Exception e) {}
        }
    }

    private void moveDrops(int dx, int dy)
    {
        // Every drop falls by the offset the tick passes, 2 px down, and then runs its own advance
        // step.
        Drop d = null;
        for (int i = 0; i < drops.size(); i++)
        {
            try
            {
                d = (Drop) drops.elementAt(i);
                d.move(dx, dy);
                d.advance();
            }
            catch (Exception e) {}
        }
    }

    private void removeDrops()
    {
        Drop d = null;
        for (int i = 0; i < drops.size(); i++)
        {
            try
            {
                d = (Drop) drops.elementAt(i);
                // Drops leave through the bottom: a drop whose y has reached screenHeight is
                // removed, and the scan stops at the first drop still above that line.
                if (d.y < CoS.screenHeight) break;
                drops.removeElement(d);
            }
            catch (Exception e) {}
        }
    }

    // Explosion particles
    private void drawEffects(Graphics g)
    {
        Effect ef = null;
        for (int i = 0; i < effects.size(); i++)
        {
            try
            {
                ef = (Effect) effects.elementAt(i);
                ef.draw(g);
            }
            catch (Exception e) {}
        }
    }

    private void updateEffects()
    {
        // Returns early while effects has not been created yet.
        if (effects == null) return;
        Effect ef = null;
        for (int i = 0; i < effects.size(); i++)
        {
            try
            {
                ef = (Effect) effects.elementAt(i);
                // An effect whose nextFrame returns false has finished and leaves the list.
                if (!ef.nextFrame()) effects.removeElement(ef);
            }
            catch (Exception e) {}
        }
    }

    private void checkLevelClear()
    {
        // Only a board in play can be cleared; this also stops the clear from firing again once
        // state has moved to 3 or 5.
        if (state != 1) return;
        // Pending drops hold the clear back, so items from the last kill can still be caught.
        if (enemies.size() == 0 && drops.size() == 0)
        {
            // Starts the one-second window that keyPressed waits out before leaving the banner.
            stateStartTime = System.currentTimeMillis();
            CoS.draw.releaseLevel();
            // Boards 1 to 9 give state 3, which a later key turns into nextLevel; board 10 gives
            // state 5, which a later key turns into showGameOver.
            if (level < 10) state = 3;
            else state = 5;
            // repaint followed by serviceRepaints paints the banner before the tick continues.
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    private void resetPlayer(boolean freshGame)
    {
        // With freshGame false the existing Player is kept with its lives, weapon and ammo, so a
        // false call needs an earlier true one.
        if (freshGame)
        {
            player = new Player();
        }
        // Centres the player in the area right of the left panel. Example: screen width 240 and
        // panel width 40 give x 140; y puts the sprite's bottom on the screen's bottom edge.
        int px = (CoS.screenWidth + Draw.imageWidth(CoS.draw.leftPanel)) / 2;
        int py = CoS.screenHeight - player.height();
        player.activate(px, py);
        // Clears any held direction, so the player stands still until a new key press.
        player.direction = 0;
    }

    // Build the wave formation for the current level (1..10)
    private void spawnEnemies()
    {
        int x = 0;
        int y = 0;
        Creature c = null;
        if (level == 1)
        {
            // Level 1 is a grid of 5 columns by 4 rows of type 13, 20 in all. Column x is 10 + i *
            // (width + 12), so a 16 px wide creature gives columns at 10, 38, 66, 94 and 122; rows
            // start at y 20 and step by height + 12.
            for (int i = 0; i < 5; i++)
            {
                for (int j = 0; j < 4; j++)
                {
                    c = new Creature();
                    c.reset((byte) 13, 0, 0);
                    x = 10 + (12 + c.width) * i;
                    y = j * (c.height + 12) + 20;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
        }
        else if (level == 2)
        {
            // Level 2 has 5 columns of 3 type 13 (k counts 3, 2, 1, so rows are added bottom up)
            // and a row of 8 type 2 at y 5, 23 in all.
            for (int i = 0; i < 5; i++)
            {
                for (int k = 3; k != 0; k--)
                {
                    c = new Creature();
                    c.reset((byte) 13, 0, 0);
                    x = 10 + (12 + c.width) * i;
                    y = k * (c.height + 12) + 12;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int i = 0; i < 8; i++)
            {
                c = new Creature();
                c.reset((byte) 2, 0, 0);
                x = 40 + (7 + c.width) * i;
                y = 5;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 3)
        {
            // Level 3 has 6 type 13 in a row at y 145, 6 type 2 at y 20 and a column of 6 type 1
            // at x = spacing * 2 = 90, which lies on the grid type 1 turns on; 18 in all.
            for (int i = 0; i < 6; i++)
            {
                c = new Creature();
                c.reset((byte) 13, 0, 0);
                x = 40 + (12 + c.width) * i;
                y = 145;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int i = 0; i < 6; i++)
            {
                c = new Creature();
                c.reset((byte) 2, 0, 0);
                y = 20;
                x = 60 + (7 + c.width) * i;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int i = 0; i < 6; i++)
            {
                c = new Creature();
                c.reset((byte) 1, 0, 0);
                x = spacing * 2;
                y = i * (c.height + 7) + 20;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 4)
        {
            // Level 4 has 4 columns of 2 type 13, 7 type 2 at y 5 and a column of 6 type 1 at x
            // 90, 21 in all.
            for (int i = 0; i < 4; i++)
            {
                for (int k = 2; k != 0; k--)
                {
                    c = new Creature();
                    c.reset((byte) 13, 0, 0);
                    x = 10 + (12 + c.width) * i;
                    y = k * (c.height + 12) + 12;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int i = 0; i < 7; i++)
            {
                c = new Creature();
                c.reset((byte) 2, 0, 0);
                y = 5;
                x = 60 + (7 + c.width) * i;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int i = 0; i < 6; i++)
            {
                x = spacing * 2;
                c = new Creature();
                c.reset((byte) 1, 0, 0);
                y = i * (c.height + 7) + 7;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 5)
        {
            // Level 5 has 8 columns of 3 spaced 4 px apart, the first 4 columns type 14 and the
            // last 4 type 13, plus 7 type 3 at y 80; 31 in all.
            for (int i = 0; i < 8; i++)
            {
                for (int k = 3; k != 0; k--)
                {
                    c = new Creature();
                    if (i >= 4) c.reset((byte) 13, 0, 0);
                    else c.reset((byte) 14, 0, 0);
                    x = 10 + (4 + c.width) * i;
                    y = k * (c.height + 4) + 4 + 5;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int i = 0; i < 7; i++)
            {
                c = new Creature();
                c.reset((byte) 3, 0, 0);
                x = 30 + (7 + c.width) * i;
                y = 80;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 6)
        {
            // Level 6 has 7 columns of 3 type 14 lower down, a column of 6 type 1 at x 90 and 4
            // groups of 4 type 4 at y 30; 43 in all.
            for (int i = 0; i < 7; i++)
            {
                for (int k = 3; k != 0; k--)
                {
                    c = new Creature();
                    c.reset((byte) 14, 0, 0);
                    x = 10 + (4 + c.width) * i;
                    y = k * (c.height + 4) + 90;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int i = 0; i < 6; i++)
            {
                c = new Creature();
                c.reset((byte) 1, 0, 0);
                y = i * (c.height + 4);
                x = spacing * 2;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int group = 0; group < 4; group++)
            {
                // k plays no part in the position, so the four type 4 creatures of a group start
                // on the same spot.
                for (int k = 4; k != 0; k--)
                {
                    c = new Creature();
                    c.reset((byte) 4, 0, 0);
                    x = 10 + (15 + c.width) * group;
                    y = 30;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
        }
        else if (level == 7)
        {
            // Level 7 has 5 type 14 at y 165, 6 columns of 3 type 15, 3 columns of 2 type 4 and 3
            // type 2 at y 6; 32 in all.
            for (int k = 0; k < 5; k++)
            {
                c = new Creature();
                c.reset((byte) 14, 0, 0);
                x = 10 + (4 + c.width) * k;
                y = 165;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int k = 0; k < 6; k++)
            {
                for (int i = 3; i != 0; i--)
                {
                    c = new Creature();
                    c.reset((byte) 15, 0, 0);
                    x = 10 + (3 + c.width) * k;
                    y = i * (c.height + 3) + 60;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int k = 0; k < 3; k++)
            {
                for (int i = 2; i != 0; i--)
                {
                    c = new Creature();
                    c.reset((byte) 4, 0, 0);
                    x = 10 + (15 + c.width) * k;
                    y = i * (c.height + 15) + 0;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int k = 0; k < 3; k++)
            {
                c = new Creature();
                c.reset((byte) 2, 0, 0);
                x = 10 + (15 + c.width) * k;
                y = 6;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 8)
        {
            // Level 8 is two columns only: 12 type 1 at x 90 and 10 type 5 at x = spacing * 3 =
            // 135, both stacked down from y 0.
            for (int i = 0; i < 12; i++)
            {
                c = new Creature();
                c.reset((byte) 1, 0, 0);
                x = spacing * 2;
                y = i * (c.height + 4);
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int i = 0; i < 10; i++)
            {
                c = new Creature();
                c.reset((byte) 5, 0, 0);
                x = spacing * 3;
                y = i * (c.height + 4);
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 9)
        {
            // Level 9 has 10 type 1 at x 90, 9 type 5 at x 135, 2 columns of 4 type 4 and 3 type 2
            // at y 6; 30 in all.
            for (int i = 0; i < 10; i++)
            {
                c = new Creature();
                c.reset((byte) 1, 0, 0);
                x = spacing * 2;
                y = i * (c.height + 4);
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int i = 0; i < 9; i++)
            {
                c = new Creature();
                c.reset((byte) 5, 0, 0);
                x = spacing * 3;
                y = i * (c.height + 4);
                c.setPosition(x, y);
                enemies.addElement(c);
            }
            for (int k = 0; k < 2; k++)
            {
                for (int i = 4; i != 0; i--)
                {
                    c = new Creature();
                    c.reset((byte) 4, 0, 0);
                    x = 10 + (15 + c.width) * k;
                    y = i * (c.height + 15) + 20;
                    c.setPosition(x, y);
                    enemies.addElement(c);
                }
            }
            for (int k = 0; k < 3; k++)
            {
                c = new Creature();
                c.reset((byte) 2, 0, 0);
                x = 10 + (15 + c.width) * k;
                y = 6;
                c.setPosition(x, y);
                enemies.addElement(c);
            }
        }
        else if (level == 10)
        {
            // Level 10 is the five-part boss on the top edge, placed by offsets from the panel
            // width: type 20 at the panel edge, type 22 at +24 and +145, type 21 at +55 and +105.
            // Each gets speed 1 and direction 0, the values updateEnemies checks at its right
            // turn, so the group travels as one.
            int backgroundWidth = Draw.imageWidth(CoS.draw.leftPanel);
            Creature e;
            e = new Creature((byte) 21);
            e.reset((byte) 21, 0, 0);
            e.setPosition(backgroundWidth + 55, 0);
            e.speed = 1;
            e.direction = 0;
            enemies.addElement(e);
            e = new Creature((byte) 21);
            e.reset((byte) 21, 0, 0);
            e.setPosition(backgroundWidth + 105, 0);
            e.speed = 1;
            e.direction = 0;
            enemies.addElement(e);
            e = new Creature();
            e.reset((byte) 20, 0, 0);
            e.setPosition(backgroundWidth, 0);
            e.speed = 1;
            e.direction = 0;
            enemies.addElement(e);
            e = new Creature((byte) 22);
            e.reset((byte) 22, 0, 0);
            e.setPosition(backgroundWidth + 24, 0);
            e.speed = 1;
            e.direction = 0;
            enemies.addElement(e);
            e = new Creature((byte) 22);
            e.reset((byte) 22, 0, 0);
            e.setPosition(backgroundWidth + 145, 0);
            e.speed = 1;
            e.direction = 0;
            enemies.addElement(e);
        }
    }

    // Constructor
    public GameScreen(AppContext appContext, Screen returnScreen)
    {
        super(appContext, returnScreen);
        // Starts from the initial state 1; reset later overwrites it with 0.
        savedState = state;
        showingBrief = false;
        primaryTimer = 0;
        secondaryTimer = 0;
        weaponBoostActive = false;
        weaponBoostTimer = 0;
        shieldActive = false;
        shieldTimer = 0;
        playerBullets = null;
        enemyBullets = null;
        bulletTick = 0;
        enemyTick = 0;
        drops = null;
        effects = null;
        player = null;
        spacing = 45;
        playerSpeed = 5;
        score = 0;
        enemies = null;
        boundRight = 0;
        // The enemy box starts inverted, as updateEnemies leaves it when there are no enemies.
        boundLeft = CoS.screenWidth;
        boundBottom = 0;
        boundTop = CoS.screenHeight;
        // The background scroll starts half a screen down.
        backgroundY = CoS.screenHeight / 2;
        blinkTimer = 0;
        // level is static, so building a screen also resets the board count for every instance.
        level = 1;
        stateStartTime = 0L;
    }

    public static final int getMode()
    {
        // Returns the difficulty copied at the last reset, or at class load if reset has not run.
        return mode;
    }

    // Start a new game
    public final void start()
    {
        // reset runs first, so level, score and mode are fresh before any board is built.
        reset();
        // The first call starts the loop thread, whose run builds the first board; any later call
        // finds the thread set and builds the board here.
        if (gameThread == null)
        {
            gameThread = new Thread(this);
            gameThread.start();
        }
        else
        {
            startLevel(true);
        }
    }

    public final void reset()
    {
        level = 1;
        score = 0;
        // A new game resumes paused, and startLevel sets state 1 once its board is built, so the
        // loop never plays on the board of a game left mid-level.
        savedState = 0;
        mode = CoS.difficulty;
    }

    private void nextLevel()
    {
        // This is reached from state 3, which is set only for boards below 10, so level here is at
        // most 10.
        level++;
        if (level > 10) return;
        // Lets the next dismissBrief start a board.
        showingBrief = true;
        // Brief text is read from resourcePath + "brief" + level + "." + locale, so
        // level 3 reads brief3 with that extension. The text is wrapped 9 px narrower than the
        // screen.
        ScreenSwitcher sw = new ScreenSwitcher(CoS.appContext, this, (byte) 0);
        ScrollList list = new ScrollList(canvas, sw,
            CoS.wrapText(ResourceReader.readResourceText(CoS.instance,
                CoS.resourcePath + "brief" + String.valueOf(level) + "." + CoS.locale),
                CoS.screenWidth - 9, CoS.font),
            Graphics.LEFT, false);
        Screen screen = new ScreenSwitcher(CoS.appContext, list, (byte) 1);
        // State 1 is set before the brief shows, while the Vectors still hold the cleared, empty
        // board; dismissBrief then rebuilds them.
        state = 1;
        screen.show();
    }

    public final void dismissBrief()
    {
        // The flag keeps a second call from building another board for the same brief.
        if (showingBrief)
        {
            showingBrief = false;
            startLevel(false);
        }
    }

    public final int getLevel()
    {
        return level;
    }

    // Pickup type => apply power-up
    private void applyPickup(byte kind)
    {
        // Pickup types work as follows. Type 1 scores 50. Type 5 gives a 100-tick weapon boost only
        // when hasTopWeapon() is false. Type 6 sets shieldState 1 for 100 ticks. Type 7 adds five
        // type -2 bullets, all at the player's position.
        if (kind == 1)
        {
            score += 50;
        }
        else if (kind == 2)
        {
            // Type 2 raises and type 3 lowers the player's weapon, and type 4 adds 4 ammo.
            player.upgradeWeapon();
        }
        else if (kind == 3)
        {
            player.downgradeWeapon();
        }
        else if (kind == 4)
        {
            player.changeAmmo(4);
        }
        else if (kind == 5)
        {
            if (!player.hasTopWeapon())
            {
                // Another type 5 while a boost runs and the weapon is not at the top restarts the
                // timer at 100 and upgrades once more.
                weaponBoostActive = true;
                weaponBoostTimer = 100;
                player.upgradeWeapon();
            }
        }
        else if (kind == 6)
        {
            shieldActive = true;
            shieldTimer = 100;
            player.shieldState = 1;
        }
        else if (kind == 7)
        {
            for (int i = 0; i < 5; i++)
            {
                playerBullets.addElement(new Bullet(player.x, player.y, (byte) -2));
            }
        }
    }

    private void collectDrops()
    {
        Drop d = null;
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;
        // The player's box spans its width centred on x and runs from y down one sprite height,
        // while the drop's box starts at the drop's top-left corner.
        int x3 = player.x - player.width() / 2;
        int y3 = player.y;
        int x4 = player.x + player.width() / 2;
        int y4 = player.y + player.height();
        for (int i = 0; i < drops.size(); i++)
        {
            try
            {
                d = (Drop) drops.elementAt(i);
                x1 = d.x;
                y1 = d.y;
                x2 = d.x + d.getWidth();
                y2 = d.y + d.getHeight();
                // A drop not touching the player is passed over; every touching drop is picked up.
                if (!rectsOverlap(x1, y1, x2, y2, x3, y3, x4, y4)) continue;
                // Pickups are tested against the player's box every tick, and the drop is consumed
                // once its effect is applied.
                applyPickup((byte) d.getKindNumber());
                drops.removeElement(d);
            }
            catch (Exception e) {}
        }
    }

    // Update enemies and the overall board bounds
    private void updateEnemies()
    {
        // The box is reset to inverted each call and widened by each enemy's position after it
        // moves, giving checkPlayerBulletHits the current extent.
        boundRight = 0;
        boundLeft = CoS.screenWidth;
        boundBottom = 0;
        boundTop = CoS.screenHeight;
        Creature e = null;
        if (level == 10)
        {
            // halfSize puts the left turn point 27 px left of the panel edge.
            int halfSize = 27;
            int index = 0;
            // Finds the first type 20 part; e ends up null when none is left, which is the case
            // after checkPlayerBulletHits removes it.
            while (index < enemies.size())
            {
                e = (Creature) enemies.elementAt(index);
                if (e.type == 20) break;
                e = null;
                index++;
            }
            if (e != null)
            {
                int turnX = Draw.imageWidth(CoS.draw.leftPanel);
                Creature part = null;
                turnX -= halfSize;
                // Turn points are relative to the type 20 part. With a background 40 wide, turnX is
                // 13, so the group turns at x >= 73 and again at x <= 13.
                if (e.x >= turnX + 60)
                {
                    for (int i = 0; i < enemies.size(); i++)
                    {
                        part = (Creature) enemies.elementAt(i);
                        if (part.type >= 20)
                        {
                            int speed = part.currentSpeed();
                            // At the right turn a part still moving right (speed 1) stops and
                            // heads down, and once at y 5 or below it heads left. Both checks run,
                            // so a part already that low goes straight to moving left. With the
                            // left turn below, the group loops right along y 0, down to 5, left,
                            // up to 0.
                            if (speed == 1)
                            {
                                part.speed = 0;
                                part.direction = 1;
                            }
                            int lowerY = 5;
                            if (part.y >= lowerY)
                            {
                                part.speed = -1;
                                part.direction = 0;
                            }
                        }
                    }
                }
                else if (e.x <= turnX)
                {
                    for (int i = 0; i < enemies.size(); i++)
                    {
                        part = (Creature) enemies.elementAt(i);
                        if (part.type >= 20)
                        {
                            int speed = part.currentSpeed();
                            // Mirror of the right turn: a part moving left (speed -1) switches to
                            // moving up, and at y 0 or above it heads right again.
                            if (speed == -1)
                            {
                                part.speed = 0;
                                part.direction = -1;
                            }
                            int upperY = 0;
                            if (part.y <= upperY)
                            {
                                part.speed = 1;
                                part.direction = 0;
                            }
                        }
                    }
                }
            }
            else
            {
                // Without a type 20 part each remaining part turns on its own, 3 px before the
                // right screen edge and at the panel edge, with the same down-then-left and
                // up-then-right steps.
                for (int i = 0; i < enemies.size(); i++)
                {
                    e = (Creature) enemies.elementAt(i);
                    if (e.type >= 20)
                    {
                        if (e.x + e.width + 3 >= CoS.screenWidth)
                        {
                            int speed = e.currentSpeed();
                            if (speed == 1)
                            {
                                e.speed = 0;
                                e.direction = 1;
                            }
                            int lowerY = 5;
                            if (e.y >= lowerY)
                            {
                                e.speed = -1;
                                e.direction = 0;
                            }
                        }
                        else if (e.x <= Draw.imageWidth(CoS.draw.leftPanel))
                        {
                            int speed = e.currentSpeed();
                            if (speed == -1)
                            {
                                e.speed = 0;
                                e.direction = -1;
                            }
                            int upperY = 0;
                            if (e.y <= upperY)
                            {
                                e.speed = 1;
                                e.direction = 0;
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < enemies.size(); i++)
        {
            e = (Creature) enemies.elementAt(i);
            int ex = e.x;
            int ey = e.y;
            // Both steps default to hitSize, which types 20 to 22 and launched creatures on level
            // 10 keep; the type branches below override them.
            int vert = e.hitSize();
            int stepX = e.hitSize();
            Creature shell = null;
            if (e.type == 21)
            {
                // Each type 21 part may launch a creature through fire, which gets the part's
                // index.
                shell = e.fire(i);
                if (shell != null)
                {
                    // At most 12 spawned enemies beside the 5 boss parts
                    int minions = enemies.size() - 5;
                    if (minions < 12) enemies.addElement(shell);
                }
            }
            if (e.type >= 13 && e.type < 20)
            {
                if (level == 10)
                {
                    // On level 10, types 13 to 19 can only come from fire. Each falls until y
                    // reaches the height of creatureImages[19][0] plus 5 plus kind rows of height
                    // + 1, then moves right and bounces between panel and right edge. Example:
                    // image height 30, kind 2, height 10 stop at y 35 + 22 = 57.
                    int limit = Draw.imageHeight(CoS.draw.creatureImages[19][0]) + 5;
                    if (e.direction == 1 && ey >= limit + e.kind * (e.height + 1))
                    {
                        e.direction = 0;
                        e.speed = 1;
                    }
                    if (ex > CoS.screenWidth - e.width) e.speed = -1;
                    if (Draw.imageWidth(CoS.draw.leftPanel) > ex) e.speed = 1;
                }
                else
                {
                    // On other levels these types get no vertical step, so the direction changes
                    // below do not move them; they bounce between the panel's right edge and the
                    // right screen edge.
                    vert = 0;
                    if (ex > CoS.screenWidth - e.width) e.speed = -1;
                    if (CoS.draw.leftPanel != null && ex < CoS.draw.leftPanel.getWidth())
                    {
                        e.speed = 1;
                    }
                    if (ey <= 0) e.direction = 1;
                    if (ey + e.height + player.height() >= CoS.screenHeight)
                    {
                        e.speed = -1;
                    }
                }
            }
            else if (e.type == 1)
            {
                boolean isVertical = false;
                vert = 6;
                stepX = 6;
                // Type 1 bounces horizontally, adding its 6 px step to look ahead at the right
                // edge.
                if (ex + 6 > CoS.screenWidth - e.width) e.speed = -1;
                if (CoS.draw.leftPanel != null && ex < CoS.draw.leftPanel.getWidth())
                {
                    e.speed = 1;
                }
                // Vertical switching only happens where x is within 1 px of a multiple of spacing.
                // Example with spacing 45: x 90 leaves remainder 0 and qualifies, x 92 leaves 2
                // and does not.
                if (Math.abs(e.x % spacing) < 2)
                {
                    isVertical = true;
                }
                if (isVertical)
                {
                    int dir = e.direction;
                    // Near the top, a creature moving up stops its vertical travel and clears
                    // halted, and one with no vertical travel starts down and sets halted. dir is
                    // read before either change, so only one step applies per tick. Below y 120
                    // the same happens mirrored.
                    if (e.y < 25)
                    {
                        if (dir == -1)
                        {
                            e.direction = 0;
                            e.halted = false;
                        }
                        if (dir == 0)
                        {
                            e.direction = 1;
                            e.halted = true;
                        }
                    }
                    else if (e.y > 120)
                    {
                        if (dir == 1)
                        {
                            e.direction = 0;
                            e.halted = false;
                        }
                        if (dir == 0)
                        {
                            e.direction = -1;
                            e.halted = true;
                        }
                    }
                }
            }
            else if (e.type == 2)
            {
                vert = 6;
                stepX = 9;
                // Type 2 circles clockwise: right along the top, down the right side when y is
                // under 30, left along the bottom once y passes 160, up the left side, then right
                // again when y is under 10.
                if (ex + 9 > CoS.screenWidth - e.width)
                {
                    if (ey < 30)
                    {
                        e.speed = 0;
                        e.direction = 1;
                    }
                    else if (ey > 160)
                    {
                        e.speed = -1;
                        e.direction = 0;
                    }
                }
                if (CoS.draw.leftPanel != null && ex < CoS.draw.leftPanel.getWidth() + 5)
                {
                    if (ey < 10)
                    {
                        e.speed = 1;
                        e.direction = 0;
                    }
                    else if (ey > 160)
                    {
                        e.speed = 0;
                        e.direction = -1;
                    }
                }
            }
            else if (e.type == 3 || e.type == 4 || e.type == 5)
            {
                int hitEdge = 0;
                vert = 3;
                stepX = 6;
                int direction = e.direction;
                // Types 3, 4 and 5 reverse at either side, and each edge hit steps the vertical
                // direction by one: above y 50 from up to none or from none to down, lower down
                // from down to none or from none to up.
                if (ex + 6 > CoS.screenWidth - e.width)
                {
                    e.speed = -1;
                    hitEdge = 1;
                }
                else if (CoS.draw.leftPanel != null &&
                         ex < CoS.draw.leftPanel.getWidth())
                {
                    e.speed = 1;
                    hitEdge = 1;
                }
                if (hitEdge != 0)
                {
                    if (e.y < 50)
                    {
                        if (direction < 0)
                        {
                            e.direction = 0;
                        }
                        else if (direction == 0)
                        {
                            e.direction = 1;
                        }
                    }
                    else
                    {
                        if (direction > 0)
                        {
                            e.direction = 0;
                        }
                        else if (direction == 0)
                        {
                            e.direction = -1;
                        }
                    }
                    hitEdge = 0;
                }
                // These limits apply anywhere on the row: at the top the creature turns down, and
                // it turns up before coming within two player heights of the bottom.
                if (ey <= 0)
                {
                    e.direction = 1;
                }
                if (ey + e.height + 2 * player.height() >= CoS.screenHeight)
                {
                    e.direction = -1;
                }
            }
            // Each enemy moves once per tick, by its horizontal step times currentSpeed and its
            // vertical step times direction.
            e.move(stepX * e.currentSpeed(), vert * e.direction);
            ex = e.x;
            ey = e.y;
            // The box is built from positions after the move.
            int ex2 = e.x + e.width;
            int ey2 = e.y + e.height;
            if (ex < boundLeft) boundLeft = ex;
            if (ex2 > boundRight) boundRight = ex2;
            if (ey < boundTop) boundTop = ey;
            if (ey2 > boundBottom) boundBottom = ey2;
        }
    }

    private boolean pointInRect(int px, int py, int x1, int y1, int x2, int y2)
    {
        // Edges count as inside: a point on any border returns true.
        if (px >= x1 && px <= x2 && py >= y1 && py <= y2) return true;
        return false;
    }

    private boolean rectsOverlap(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2)
    {
        // Only two opposite corners of each rectangle are tested: a's top-left and bottom-right
        // inside b, then b's inside a. Rectangles that overlap in a cross shape, with none of
        // those corners inside the other, report false.
        if (pointInRect(ax1, ay1, bx1, by1, bx2, by2)) return true;
        if (pointInRect(ax2, ay2, bx1, by1, bx2, by2)) return true;
        if (pointInRect(bx1, by1, ax1, ay1, ax2, ay2)) return true;
        if (pointInRect(bx2, by2, ax1, ay1, ax2, ay2)) return true;
        return false;
    }

    // Player vs enemy bullets
    private void checkEnemyBulletHits()
    {
        if (player.invulnerable)
        {
            // After a hit the player blinks: visibility toggles on even blinkTimer values, 10
            // toggles over 20 ticks, and the tick that brings blinkTimer to 20 makes the player
            // visible and vulnerable again. No bullet hits are checked during those ticks.
            if (blinkTimer % 2 == 0)
            {
                player.visible = !player.visible;
            }
            blinkTimer++;
            if (blinkTimer >= 20)
            {
                player.visible = true;
                player.invulnerable = false;
            }
            return;
        }
        // No bullet hits while shieldState is 1, which pickup 6 sets for the length of its timer.
        if (player.shieldState == 1) return;
        Bullet b = null;
        for (int i = 0; i < enemyBullets.size(); i++)
        {
            b = (Bullet) enemyBullets.elementAt(i);
            // A bullet whose y is above the player's top is passed over.
            if (b.y < player.y) continue;
            // The bullet's horizontal span must lie wholly within the player's. Example: a player
            // at x 100 and 20 wide spans 90 to 110; a bullet 4 wide at x 108 spans 106 to 110 and
            // hits, while one at x 109 spans 107 to 111 and misses.
            if (player.x - player.width() / 2 > b.x - b.width() / 2) continue;
            if (player.x + player.width() / 2 < b.x + b.width() / 2) continue;
            // Only the first hitting bullet counts; the method returns after handling it.
            CoS.soundManager.play();
            enemyBullets.removeElement(b);
            // Four bursts form a plus around the player, each offset so the explosionFrames[0] sprite is
            // centred. halfH is shortened by 3.
            int halfW = Draw.spriteWidth(CoS.draw.explosionFrames[0]) / 2;
            int halfH = Draw.spriteHeight(CoS.draw.explosionFrames[0]) / 2 - 3;
            effects.addElement(new Effect(player.x - halfW, player.y + player.height() / 2 - 5 - halfH));
            effects.addElement(new Effect(player.x - halfW, player.y + player.height() / 2 - halfH));
            effects.addElement(new Effect(player.x + 5 - halfW, player.y + player.height() / 2 - halfH));
            effects.addElement(new Effect(player.x - 5 - halfW, player.y + player.height() / 2 - halfH));
            blinkTimer = 0;
            player.invulnerable = true;
            player.visible = false;
            // A life is taken while any remain; a hit at 0 lives ends the game with state 4, and
            // the timestamp starts the banner's one-second wait.
            if (player.lives > 0)
            {
                player.loseLife();
            }
            else
            {
                stateStartTime = System.currentTimeMillis();
                state = 4;
                canvas.repaint();
                canvas.serviceRepaints();
            }
            return;
        }
    }

    // Player bullets vs enemies
    private void checkPlayerBulletHits()
    {
        Bullet b = null;
        for (int i = 0; i < playerBullets.size(); i++)
        {
            try
            {
                b = (Bullet) playerBullets.elementAt(i);
                int left = b.x - b.width() / 2;
                int right = b.x + b.width() / 2;
                int top = b.y - b.height() / 2;
                int bot = b.y + b.height() / 2;
                // This is a coarse reject against the box round all enemies, built by
                // updateEnemies. A bullet whose top is below that box ends the whole check. With
                // no enemies the box stays inverted (top screenHeight, bottom 0), so any bullet
                // with its top below 0 returns here.
                if (top > boundBottom) return;
                if (bot < boundTop) continue;
                if (right < boundLeft) continue;
                if (left > boundRight) continue;
                Creature e = null;
                for (int j = 0; j < enemies.size(); j++)
                {
                    try
                    {
                        e = (Creature) enemies.elementAt(j);
                        // Type 20 parts cannot be hit; they go only when the last type 21 part
                        // dies.
                        if (e.type == 20) continue;
                        // The hit test puts the bullet's centre point against the enemy's box,
                        // edges included.
                        if (pointInRect(b.x, b.y, e.x, e.y, e.x + e.width, e.y + e.height))
                        {
                            e.takeDamage(b.damage());
                            // Every hit scores 3, whether or not it kills.
                            score += 3;
                            if (e.health <= 0)
                            {
                                CoS.soundManager.play();
                                int otherGate = 0;
                                if (e.type == 21)
                                {
                                    Creature boss = null;
                                    Creature leftGun = null;
                                    Creature rightGun = null;
                                    Creature part = null;
                                    // The scan records whether another type 21 part is still
                                    // present (otherGate) and where the type 20 part is. The first
                                    // type 22 part found goes into leftGun and any later one into
                                    // rightGun.
                                    for (int k = 0; k < enemies.size(); k++)
                                    {
                                        part = (Creature) enemies.elementAt(k);
                                        if (part != e && part.type == 21)
                                        {
                                            otherGate = 1;
                                        }
                                        else if (part.type == 20)
                                        {
                                            boss = part;
                                        }
                                        else if (part.type == 22)
                                        {
                                            if (leftGun == null) leftGun = part;
                                            else rightGun = part;
                                        }
                                    }
                                    // After the last type 21 part dies, leftGun moves right and
                                    // rightGun left. The type 20 part is then removed with no drop
                                    // and no effect.
                                    if (otherGate == 0 && boss != null)
                                    {
                                        if (leftGun != null)
                                        {
                                            leftGun.speed = 1;
                                            leftGun.direction = 0;
                                        }
                                        if (rightGun != null)
                                        {
                                            rightGun.speed = -1;
                                            rightGun.direction = 0;
                                        }
                                        enemies.removeElement(boss);
                                    }
                                }
                                // Any killed enemy may leave a drop, and that drop holds the board
                                // open until it is caught or falls out.
                                Drop drop = e.spawnRandomItem();
                                if (drop != null) drops.addElement(drop);
                                enemies.removeElement(e);
                                // Boss parts explode as four effects offset 5 px in each
                                // direction; other enemies get one.
                                if (e.type == 21 || e.type == 22)
                                {
                                    effects.addElement(new Effect(e.x - 5, e.y));
                                    effects.addElement(new Effect(e.x + 5, e.y));
                                    effects.addElement(new Effect(e.x, e.y - 5));
                                    effects.addElement(new Effect(e.x, e.y + 5));
                                }
                                else
                                {
                                    effects.addElement(new Effect(e.x, e.y));
                                }
                            }
                            // b leaves the list, but the inner loop goes on with the same b, so
                            // one bullet damages every enemy whose box holds its centre.
                            playerBullets.removeElement(b);
                        }
                    }
                    catch (Exception e2) {}
                }
            }
            catch (Exception e3) {}
        }
    }

    // Reset board and player for a new level
    private void startLevel(boolean newGame)
    {
        // Fresh Vectors drop every bullet, enemy, drop and effect left from the previous board.
        playerBullets = new Vector();
        enemyBullets = new Vector();
        enemies = new Vector();
        drops = new Vector();
        effects = new Vector();
        // A fresh game gets a new Player and clears both power-ups. The next level keeps the
        // player and any running weapon boost or shield timer.
        if (newGame)
        {
            shieldActive = false;
            weaponBoostActive = false;
            resetPlayer(true);
        }
        else
        {
            resetPlayer(false);
        }
        spawnEnemies();
        // Both state fields go to 1, so the board plays at once and a later resume returns to
        // play.
        savedState = 1;
        state = 1;
    }

    private void fireBullet()
    {
        // Shots need primaryTimer at 4 or more. With autoFire the tick calls this before
        // incrementing, so shots come every fourth tick: the timer is 0 after a shot, the next
        // three calls see 1, 2 and 3, and the fourth fires.
        if (primaryTimer < 4) return;
        // The bullet starts at the player's position and takes weaponLevel as its type.
        Bullet b = new Bullet(player.x, player.y, player.weaponLevel);
        playerBullets.addElement(b);
        primaryTimer = 0;
    }

    // Main game loop
    public final void run()
    {
        try
        {
            // Builds the first board before the first tick.
            startLevel(true);
            while (true)
            {
                // While the canvas is not shown, nothing updates or repaints; the loop polls
                // every 150 ms.
                if (CoS.appContext.isShown())
                {
                    if (state == 1)
                    {
                        // The background scrolls down 1 px per tick and, on reaching screenHeight,
                        // jumps back by the background's height. Example: screenHeight 320 and a
                        // background 400 tall give 320 - 400 = -80.
                        backgroundY++;
                        if (backgroundY >= CoS.screenHeight)
                        {
                            if (CoS.draw.background != null)
                            {
                                backgroundY = -CoS.draw.background.getHeight() + backgroundY;
                            }
                        }
                        secondaryTimer++;
                        // autoFire tries a shot on every tick, and fireBullet throttles it.
                        if (CoS.autoFire) fireBullet();
                        primaryTimer++;
                        moveBullets(playerBullets, 0, -5);
                        moveBullets(enemyBullets, 0, 5);
                        moveDrops(0, 2);
                        if (player.direction == -1)
                        {
                            int dx = -playerSpeed;
                            int targetX = player.x - player.width() / 2;
                            if (CoS.draw.leftPanel != null)
                            {
                                // The left wall is the panel's right edge. A move that would
                                // cross it is refused entirely. With no background the player
                                // cannot move left.
                                if (targetX + dx >= CoS.draw.leftPanel.getWidth() && dx != 0)
                                {
                                    player.move(dx, 0);
                                }
                            }
                        }
                        else if (player.direction == 1)
                        {
                            // A right move is refused outright, not shortened, when it would take
                            // the player's right edge past the screen's right edge.
                            int dx = playerSpeed;
                            int targetX = player.x + player.width() / 2;
                            if (targetX + dx <= CoS.screenWidth && dx != 0)
                            {
                                player.move(dx, 0);
                            }
                        }
                        Creature e = null;
                        Bullet b = null;
                        // Every enemy may release a bomb through dropBomb on every tick.
                        for (int i = 0; i < enemies.size(); i++)
                        {
                            e = (Creature) enemies.elementAt(i);
                            b = e.dropBomb();
                            if (b != null) enemyBullets.addElement(b);
                        }
                        // Enemy frames advance on every third tick, as enemyTick cycles 0, 1, 2.
                        if (enemyTick >= 2)
                        {
                            for (int i = 0; i < enemies.size(); i++)
                            {
                                e = (Creature) enemies.elementAt(i);
                                e.nextFrame();
                            }
                            enemyTick = 0;
                        }
                        else
                        {
                            enemyTick++;
                        }
                        if (bulletTick >= 2)
                        {
                            updateBullets();
                            bulletTick = 0;
                        }
                        else
                        {
                            bulletTick++;
                        }
                        if (weaponBoostActive)
                        {
                            // The end check runs before the decrement, so a timer set to 100 ends
                            // on the 101st tick and is left at -1.
                            if (weaponBoostTimer <= 0)
                            {
                                player.endWeaponBoost();
                                weaponBoostActive = false;
                            }
                            weaponBoostTimer--;
                        }
                        if (shieldActive)
                        {
                            if (shieldTimer <= 0)
                            {
                                player.shieldState = 0;
                                shieldActive = false;
                            }
                            shieldTimer--;
                        }
                        // updateEnemies must run before checkPlayerBulletHits, which reads the box
                        // it rebuilds; collectDrops runs before removeDrops, so a drop reaching
                        // the bottom can still be caught in that tick.
                        updateEnemies();
                        collectDrops();
                        removeOffscreenBullets(playerBullets);
                        removeOffscreenBullets(enemyBullets);
                        checkPlayerBulletHits();
                        checkEnemyBulletHits();
                        removeDrops();
                        // The clear check runs last, so kills and pickups from this tick count
                        // toward it.
                        checkLevelClear();
                    }
                    // Effects animate and the canvas repaints in every state, so banners and a
                    // paused board still draw.
                    updateEffects();
                    canvas.repaint();
                    try
                    {
                        // Ticks are 50 ms apart plus the time the work itself takes.
                        Thread.sleep(50L);
                    }
                    catch (Exception e) {}
                }
                else
                {
                    try
                    {
                        // While the app is not shown the loop only checks again every 150 ms.
                        Thread.sleep(150L);
                    }
                    catch (Exception e) {}
                }
            }
        }
        catch (Exception e) {}
    }

    private void drawEnemies(Graphics g)
    {
        Creature e = null;
        for (int i = 0; i < enemies.size(); i++)
        {
            try
            {
                e = (Creature) enemies.elementAt(i);
                e.draw(g);
            }
            catch (Exception e2) {}
        }
    }

    private void drawScore(Graphics g)
    {
        int minX = 2;
        String s = String.valueOf(score);
        // Score and lives are drawn at fixed spots after the left panel, so they appear on top of
        // it.
        CoS.scoreFont.drawText(g, s, minX, 264, Graphics.TOP | Graphics.LEFT);
    }

    private void drawHud(Graphics g)
    {
        if (CoS.draw.weaponIcons != null)
        {
            // The icon index is weaponLevel, so weaponIcons needs an entry for each weapon level.
            CoS.draw.weaponIcons[player.weaponLevel].draw(g, 27, 29, Graphics.TOP | Graphics.LEFT);
        }
        Draw.drawImage(g, CoS.draw.secondaryBar, 27, 64, Graphics.TOP | Graphics.LEFT);
        String captionText = String.valueOf(player.ammo);
        if (CoS.draw.secondaryBar != null)
        {
            // Centres the ammo count under the bar image, then shifts it 5 px left. Example: a bar
            // 30 wide and text 10 wide give x = 27 + 10 - 5 = 32.
            int captionX = 27 + (CoS.draw.secondaryBar.getWidth() - CoS.scoreFont.measureText(captionText, 0, captionText.length())) / 2 - 5;
            int captionY = 64 + CoS.draw.secondaryBar.getHeight();
            // The text's bottom sits on the panel's bottom edge.
            CoS.scoreFont.drawText(g, captionText, captionX, captionY, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    private void drawLives(Graphics g)
    {
        int minX = 17;
        String s = String.valueOf(player.lives);
        CoS.scoreFont.drawText(g, s, minX, 108, Graphics.TOP | Graphics.LEFT);
    }

    private void drawWeaponBoostBar(Graphics g)
    {
        if (!weaponBoostActive) return;
        g.setColor(0, 255, 0);
        // The green bar's height shows the boost time left, growing up from y 310: 195 px at 100
        // ticks, 97 px at 50.
        int barH = 195 * weaponBoostTimer / 100;
        int x = 27;
        int y = 310 - barH;
        g.fillRect(x, y, 2, barH);
    }

    private void drawShieldBar(Graphics g)
    {
        if (!shieldActive) return;
        g.setColor(255, 0, 0);
        // Same scale for the shield in red, 2 px right of the boost bar.
        int barH = 195 * shieldTimer / 100;
        int x = 29;
        int y = 310 - barH;
        g.fillRect(x, y, 2, barH);
    }

    private void drawLeftPanel(Graphics g)
    {
        Draw.drawImage(g, CoS.draw.leftPanel, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // Layered rendering (tile, objects, HUD)
    public final void paint(Graphics g)
    {
        // Tile the scrolling background underneath everything
        try
        {
            if (CoS.draw.background != null)
            {
                // Both copies hug the right screen edge, one directly above the other.
                Draw.drawImage(g, CoS.draw.background,
                               CoS.screenWidth, backgroundY - CoS.draw.background.getHeight(),
                               Graphics.TOP | Graphics.RIGHT);
                Draw.drawImage(g, CoS.draw.background,
                               CoS.screenWidth, backgroundY,
                               Graphics.TOP | Graphics.RIGHT);
            }
            try
            {
                // Drawn back to front: bullets, drops, enemies, the player, then effects; the
                // panel and HUD go over them, and any banner goes last.
                drawBullets(playerBullets, g);
                drawBullets(enemyBullets, g);
                drawDrops(g);
                drawEnemies(g);
                player.draw(g);
                drawEffects(g);
            }
            catch (Exception e) {}
            // The panel covers play objects, so anything left of its edge is hidden.
            drawLeftPanel(g);
            drawScore(g);
            drawHud(g);
            drawLives(g);
            drawWeaponBoostBar(g);
            drawShieldBar(g);
            if (state == 3 || state == 4 || state == 5)
            {
                // The state value itself selects the banner.
                Draw.drawBanner(g, (byte) state);
            }
        }
        catch (Exception e) {}
    }

    public final void pauseState()
    {
        // A second pause while already paused keeps the saved phase instead of overwriting it with
        // 0.
        if (state != 0)
        {
            savedState = state;
            state = 0;
        }
    }

    public final void resumeState()
    {
        // Restores whatever pauseState or startLevel last stored.
        state = savedState;
    }

    private void showGameOver()
    {
        CoS.unusedFlag = false;
        // level and the menu's score go back to their start values before leaving.
        level = 1;
        CoS.mainMenu.score = 0;
        HighScoreTable table = null;
        // mode picks the table: 1 easy, 2 medium, 3 hard.
        if (mode == 1)
        {
            table = CoS.easyScores;
        }
        else if (mode == 2)
        {
            table = CoS.mediumScores;
        }
        else if (mode == 3)
        {
            table = CoS.hardScores;
        }
        Screen returnScreen = null;
        // A score of 0 skips the table check and goes straight back to the main menu.
        if (score > 0 && table.qualifies(score))
        {
            String[] msg = CoS.wrapText(CoS.enterNameTitle, CoS.screenWidth - 10, CoS.font);
            int scoreLimit = 130;
            int scoreOffset = 30;
            // The score-entry screen gets the wrapped title, 30 and 130 as its offset and limit,
            // the score, and the main menu to return to.
            returnScreen = new ScoreScreen(CoS.appContext, getMenuScreen(), msg, scoreOffset, scoreLimit, score);
        }
        else
        {
            returnScreen = getMenuScreen();
        }
        // A switcher shows the chosen screen.
        new ScreenSwitcher(CoS.appContext, returnScreen, (byte) 1).show();
    }

    private Screen getMenuScreen()
    {
        return CoS.mainMenu;
    }

    public final void keyReleased(int keyCode)
    {
        // Key releases only matter during play.
        if (state != 1) return;
        int action = 0;
        try
        {
            action = canvas.getGameAction(keyCode);
        }
        catch (Exception e) {}
        // Releasing LEFT or RIGHT stops the player.
        if (action == Canvas.LEFT) player.direction = 0;
        else if (action == Canvas.RIGHT) player.direction = 0;
    }

    // Handle player input, throttle shots
    public final void keyPressed(int keyCode)
    {
        try
        {
            // In a banner state any key is ignored for the first second; after that, state 3 moves
            // on to the next brief and states 4 and 5 to game over. Example: a key at 800 ms does
            // nothing, one at 1000 ms proceeds.
            if (state == 3)
            {
                if (System.currentTimeMillis() - stateStartTime >= 1000L) nextLevel();
                return;
            }
            else if (state == 4 || state == 5)
            {
                if (System.currentTimeMillis() - stateStartTime >= 1000L) showGameOver();
                return;
            }
            if (state != 1) return;
            // Either soft key leaves for the main menu; state is not changed here.
            if (SoftKeys.isLeftSoftKey(keyCode) || SoftKeys.isRightSoftKey(keyCode))
            {
                new ScreenSwitcher(CoS.appContext, getMenuScreen(), (byte) 1).show();
                return;
            }
            int action = 0;
            try
            {
                action = canvas.getGameAction(keyCode);
            }
            catch (Exception e) {}
            if (action == Canvas.LEFT)
            {
                player.direction = -1;
            }
            else if (action == Canvas.RIGHT)
            {
                player.direction = 1;
            }
            else if (action == Canvas.FIRE)
            {
                // FIRE goes through the same 4-tick throttle as auto-fire.
                fireBullet();
            }
            else if (keyCode == Canvas.KEY_NUM0)
            {
                // The 0 key fires a pair from 2 px inside the player's side edges and costs 2
                // ammo. secondaryTimer keeps pairs at least 4 ticks apart.
                if (player.ammo > 0 && secondaryTimer >= 4)
                {
                    Bullet pb1 = new Bullet(player.x - player.width() / 2 + 2,
                                            player.y + player.height() / 2,
                                            (byte) -1);
                    Bullet pb2 = new Bullet(player.x + player.width() / 2 - 2,
                                            player.y + player.height() / 2,
                                            (byte) -1);
                    playerBullets.addElement(pb1);
                    playerBullets.addElement(pb2);
                    secondaryTimer = 0;
                    player.changeAmmo(-2);
                }
            }
        }
        catch (Exception e) {}
    }
}
