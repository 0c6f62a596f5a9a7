/*
 * Calls Phone.start, then asserts that the main menu's items match, in order, the lines of the
 * locale-suffixed main resource.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StartTest {
  @Test
  public void startEndsOnTheMainMenuWithItsLines() throws Exception {
    Phone.start();
    assertArrayEquals(ResourceReader.readResourceLines(CoS.instance, "/main." + CoS.locale), CoS.mainMenu.items);
  }
}
