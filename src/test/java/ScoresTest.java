/*
 * Covers the hall of fame: games that end at a chosen score, a table filled directly, and music
 * following the sound setting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class ScoresTest {
  @Before
  public void onTheMainMenu() throws Exception {
    Phone.start();
  }

  /** Plays a game that ends with the given score and leaves its end frame with a key. */
  private static void gameOverWith(int score) throws Exception {
    Phone.newGame();
    CoS.gameScreen.score = score;
    Phone.player().lives = 0;
    Phone.vector("enemyBullets").addElement(new Bullet(Phone.player().x, Phone.player().y + 2, (byte) 0));
    Phone.await(() -> Phone.state() == 4);
    Phone.await(() -> {
      Phone.press(Phone.ONE);
      return CoS.appContext.screen != CoS.gameScreen;
    });
  }

  @Test
  public void aQualifyingScoreIsNamedAndShownInTheHallOfFame() throws Exception {
    gameOverWith(120);
    assertTrue(CoS.appContext.screen instanceof ScoreScreen);
    Phone.press(Phone.LEFT_SOFT);
    assertTrue("an empty name is refused", CoS.appContext.screen instanceof ScoreScreen);
    // UP selects B, FIRE twice gives BB, the right soft key trims it to B, DOWN goes back to A,
    // FIRE gives BA, and the left soft key stores it. In Russian the same keys spell БА.
    Phone.press(Phone.UP, Phone.FIRE, Phone.FIRE, Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
    assertEquals(CoS.mainMenu, CoS.appContext.screen);
    Phone.choose(2);
    String name = CoS.locale.equals("ru") ? "БА" : "BA";
    assertEquals("1. " + name + "@120", ((HighScoreScreen) CoS.appContext.screen).items[3]);
  }

  @Test
  public void aScoreThatDoesNotQualifyGoesStraightToTheMenu() throws Exception {
    // 0 cannot qualify while the last place holds 0 or more, since qualifies needs a strictly
    // greater score.
    gameOverWith(0);
    assertEquals(CoS.mainMenu, CoS.appContext.screen);
  }

  @Test
  public void laterScoresKeepTheTableInOrder() {
    HighScoreTable table = new HighScoreTable("scorestest");
    // Each add shifts lower scores down from the last place, giving A 90, C 70, B 50. A fresh
    // table then reads the saved order.
    table.addScore("B", 50);
    table.addScore("A", 90);
    table.addScore("C", 70);
    assertEquals("A", table.getNames()[0]);
    assertEquals("C", table.getNames()[1]);
    assertEquals(50, new HighScoreTable("scorestest").getScores()[2]);
  }

  @Test
  public void musicPlaysOnlyWhileSoundIsOn() {
    CoS.soundOn = true;
    CoS.soundManager.start();
    assertEquals(Player.STARTED, CoS.soundManager.music.getState());
    CoS.soundOn = false;
    // Because start returns early while sound is off, the player must stay stopped.
    CoS.soundManager.stop();
    CoS.soundManager.start();
    assertTrue(CoS.soundManager.music.getState() != Player.STARTED);
  }
}
