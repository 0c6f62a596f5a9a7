/*
 * Starts on the options menu, item 1 of the main menu, and walks its sound, difficulty, language
 * and music screens, plus the hall of fame on the main menu. Each Phone.choose resets the
 * selection to the top, presses DOWN index times, then FIRE.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class MenusTest {
  @Before
  public void onTheMainMenu() throws Exception {
    Phone.start();
    Phone.choose(1);
    assertTrue(CoS.appContext.screen instanceof OptionsScreen);
  }

  @Test
  public void soundOffInTheSoundScreen() throws Exception {
    Phone.choose(0);
    assertTrue(CoS.appContext.screen instanceof SoundToggleScreen);
    Phone.choose(1);
    assertFalse(CoS.soundOn);
    assertTrue(CoS.appContext.screen instanceof OptionsScreen);
  }

  @Test
  public void difficultyThree() throws Exception {
    Phone.choose(1);
    assertTrue(CoS.appContext.screen instanceof DifficultyScreen);
    Phone.choose(2);
    assertEquals(3, CoS.difficulty);
  }

  @Test
  public void englishSwitchesLabelsAndTheMainMenuOnReturn() throws Exception {
    Phone.choose(2);
    assertTrue(CoS.appContext.screen instanceof LanguageScreen);
    Phone.choose(1);
    assertEquals("BACK", CoS.backLabel);
    assertEquals("DEL", CoS.deleteLabel);
    // The left soft key calls the main menu's loadTitle, which re-reads the items in the language
    // just chosen.
    Phone.press(Phone.LEFT_SOFT);
    assertEquals(CoS.mainMenu, CoS.appContext.screen);
    assertArrayEquals(ResourceReader.readResourceLines(CoS.instance, "/main.en"), CoS.mainMenu.items);
  }

  @Test
  public void musicOffStopsThePlayer() throws Exception {
    Phone.choose(3);
    assertTrue(CoS.appContext.screen instanceof SoundScreen);
    Phone.choose(1);
    assertFalse(CoS.soundOn);
    assertTrue(CoS.soundManager.music.getState() != Player.STARTED);
  }

  @Test
  public void hallOfFameOpensWithItsThreeHeaderRows() throws Exception {
    // Back on the main menu, item 2 opens the hall of fame for the current difficulty. Row 0 is
    // the title, row 2 is the difficulty name, and the places start at row 3.
    Phone.press(Phone.LEFT_SOFT);
    Phone.choose(2);
    HighScoreScreen list = (HighScoreScreen) CoS.appContext.screen;
    assertEquals(CoS.hallOfFameTitle, list.items[0]);
    assertEquals(ResourceReader.readResourceLines(CoS.instance, "/difficult." + CoS.locale)[CoS.difficulty - 1], list.items[2]);
    assertTrue(list.items[3].startsWith("1. "));
    Phone.press(Phone.FIRE);
    assertEquals(CoS.mainMenu, CoS.appContext.screen);
  }
}
