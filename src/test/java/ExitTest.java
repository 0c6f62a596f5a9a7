/*
 * Checks that exit saves difficulty, sound and language: the values are overwritten after shutdown
 * and then read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest {
  @Test
  public void exitSavesTheSettingsThatTheNextStartReads() throws Exception {
    Phone.start();
    // Kept aside because shutdown clears CoS.instance, and detectLanguage is called on this object
    // afterwards.
    CoS midlet = CoS.instance;
    CoS.difficulty = 3;
    CoS.soundOn = false;
    CoS.locale = "en";
    Phone.choose(3);
    assertNull("shutdown ran", CoS.instance);

    CoS.difficulty = 1;
    CoS.soundOn = true;
    CoS.locale = null;
    CoS.loadSettings();
    midlet.detectLanguage();
    assertEquals(3, CoS.difficulty);
    assertFalse(CoS.soundOn);
    assertEquals("en", CoS.locale);
  }
}
