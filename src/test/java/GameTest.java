/*
 * Each test starts a fresh level 1 game in the headless phone. It then either waits for the
 * running loop to react, or pauses it and calls GameScreen's private steps directly through Phone.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
  @Before
  public void newGame() throws Exception {
    Phone.start();
    Phone.newGame();
  }

  private static Bullet bombOnTheShip(Player player) {
    // The bullet's centre sits two pixels below the ship's top at its horizontal centre, inside
    // the ship.
    return new Bullet(player.x, player.y + 2, (byte) 0);
  }

  private static Drop dropAt(int kind, int x, int y) {
    Drop drop = new Drop((byte) kind);
    drop.setPosition(x, y);
    return drop;
  }

  @Test
  public void firingKillsACreatureAndScores() throws Exception {
    // With auto fire off, only the pressed FIRE shoots. The wait ends once one of the 20 level 1
    // enemies is gone.
    CoS.autoFire = false;
    Phone.await(() -> {
      Phone.press(Phone.FIRE);
      return Phone.vector("enemies").size() < 20;
    });
    assertTrue(CoS.gameScreen.score > 0);
  }

  @Test
  public void anEnemyBombCostsALife() throws Exception {
    Player player = Phone.player();
    Phone.vector("enemyBullets").addElement(bombOnTheShip(player));
    Phone.await(() -> player.lives < 3);
    assertEquals(2, player.lives);
  }

  @Test
  public void caughtAmmoPickupFeedsTheSecondaryPair() throws Exception {
    Player player = Phone.player();
    Phone.vector("drops").addElement(dropAt(4, player.x - 2, player.y));
    // Pickup 4 raises the starting 10 ammo to 14. ZERO is then pressed until the count reads 12.
    Phone.await(() -> player.ammo == 14);
    Phone.await(() -> {
      Phone.press(Phone.ZERO);
      return player.ammo == 12;
    });
  }

  @Test
  public void aClearedLevelGoesThroughItsBriefToTheNext() throws Exception {
    // The board is emptied while paused, so on resume the loop sees a cleared level and enters
    // state 3.
    Phone.pause();
    Phone.vector("enemies").removeAllElements();
    Phone.vector("drops").removeAllElements();
    CoS.gameScreen.resumeState();
    Phone.await(() -> Phone.state() == 3);
    // ONE leads from that state to the brief, a ScrollList. FIRE then starts level 2 with 23
    // enemies.
    Phone.await(() -> {
      Phone.press(Phone.ONE);
      return CoS.appContext.screen instanceof ScrollList;
    });
    Phone.press(Phone.FIRE);
    assertEquals(CoS.gameScreen, CoS.appContext.screen);
    assertEquals(2, CoS.gameScreen.getLevel());
    assertEquals(23, Phone.vector("enemies").size());
  }

  @Test(timeout = 10000)
  public void aLetterWiderThanTheBriefLineStaysOnALineOfItsOwn() {
    // The wrap width is one less than a letter, so no letter fits. Each letter must still get a
    // line of its own rather than be dropped, and the timeout catches a wrap that never ends.
    int letter = CoS.font.measureText("A", 0, 1);
    assertTrue(letter > 1);
    assertArrayEquals(new String[] {"A", "B"}, CoS.wrapText("AB", letter - 1, CoS.font));
  }

  @Test
  public void theLastLifeLostEndsTheGame() throws Exception {
    Player player = Phone.player();
    // With no lives left, one hit ends the game in state 4. The key then leads to name entry or to
    // the main menu, depending on the score.
    player.lives = 0;
    Phone.vector("enemyBullets").addElement(bombOnTheShip(player));
    Phone.await(() -> Phone.state() == 4);
    Phone.await(() -> {
      Phone.press(Phone.ONE);
      return CoS.appContext.screen == CoS.mainMenu || CoS.appContext.screen instanceof ScoreScreen;
    });
  }

  @Test
  public void everyDropOnTheShipIsCaughtWhateverComesBefore() throws Exception {
    Phone.pause();
    Player player = Phone.player();
    Vector drops = Phone.vector("drops");
    // A drop far from the ship comes first, so collectDrops must still reach the one behind it.
    drops.addElement(dropAt(1, 200, 0));
    drops.addElement(dropAt(4, player.x - 2, player.y));
    Phone.call("collectDrops");
    assertEquals(14, player.ammo);
  }

  @Test
  public void aBombOnTheShipHitsWhateverIsAboveIt() throws Exception {
    Phone.pause();
    Player player = Phone.player();
    Vector bombs = Phone.vector("enemyBullets");
    bombs.removeAllElements();
    // A bomb at y 10, away from the ship, is listed first, yet the ship must lose exactly one
    // life.
    bombs.addElement(new Bullet(player.x, 10, (byte) 0));
    bombs.addElement(bombOnTheShip(player));
    Phone.call("checkEnemyBulletHits");
    assertEquals(2, player.lives);
  }

  @Test
  public void theBossFallsWithItsGatesAndLevelTenEndsInAWin() throws Exception {
    Phone.pause();
    Phone.set(null, "level", 10);
    CoS.draw.loadLevel(10);
    Vector enemies = Phone.vector("enemies");
    enemies.removeAllElements();
    Phone.call("spawnEnemies");
    Phone.set(CoS.gameScreen, "boundRight", CoS.screenWidth);
    Phone.set(CoS.gameScreen, "boundBottom", CoS.screenHeight);
    Phone.set(CoS.gameScreen, "boundLeft", 0);
    Phone.set(CoS.gameScreen, "boundTop", 0);
    Creature[] parts = new Creature[5];
    enemies.copyInto(parts);
    assertEquals(21, parts[0].type);
    assertEquals(20, parts[2].type);
    Vector shots = Phone.vector("playerBullets");
    // The boss itself takes no damage; each gate takes five secondary shots.
    shots.addElement(new Bullet(parts[2].x + 2, parts[2].y + 2, (byte) -1));
    Phone.call("checkPlayerBulletHits");
    assertEquals(100, parts[2].health);
    for (int i = 0; i < 10; i++) {
      // i / 5 aims shots 0 to 4 at part 0 and shots 5 to 9 at part 1, five secondary shots of
      // damage 100 each.
      shots.addElement(new Bullet(parts[i / 5].x + 2, parts[i / 5].y + 2, (byte) -1));
      Phone.call("checkPlayerBulletHits");
    }
    assertTrue(!enemies.contains(parts[2]));
    assertEquals(1, parts[3].speed);
    assertEquals(-1, parts[4].speed);
    enemies.removeAllElements();
    Phone.vector("drops").removeAllElements();
    // An empty board in state 1 lets checkLevelClear finish level 10 with state 5.
    Phone.set(CoS.gameScreen, "state", 1);
    Phone.call("checkLevelClear");
    assertEquals(5, Phone.state());
  }
}
