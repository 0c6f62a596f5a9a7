import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/** Starts CoS in MicroEmulator's headless phone and drives it by the keys AppContext receives. */
final class Phone {
  static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = 50, DOWN = 56, FIRE = 53, ZERO = 48, ONE = 49;

  /**
   * Starts the MIDlet once per JVM and waits for the main menu; a key skips each splash image.
   * Later calls go back to the main menu.
   */
  static void start() throws Exception {
    if (CoS.appContext != null) {
      CoS.mainMenu.loadTitle();
      return;
    }
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "CoS"});
    await(() -> {
      if (CoS.appContext.screen instanceof SplashScreen) press(ONE);
      return CoS.appContext.screen == CoS.mainMenu;
    });
  }

  static void press(int... keys) {
    for (int key : keys) CoS.appContext.keyPressed(key);
  }

  static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  /** Chooses a menu item by moving the selection from the top. */
  static void choose(int index) {
    ((MainMenuScreen) CoS.appContext.screen).selectedIndex = 0;
    for (int i = 0; i < index; i++) press(DOWN);
    press(FIRE);
  }

  /** Pauses the game and lets its loop finish the tick it is in, so that the board can be changed. */
  static void pause() throws Exception {
    CoS.gameScreen.pauseState();
    Thread.sleep(100);
  }

  static Object get(Object target, String name) throws Exception {
    Field field = GameScreen.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(target);
  }

  static void set(Object target, String name, Object value) throws Exception {
    Field field = GameScreen.class.getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }

  static void call(String name) throws Exception {
    Method method = GameScreen.class.getDeclaredMethod(name);
    method.setAccessible(true);
    method.invoke(CoS.gameScreen);
  }

  static Player player() throws Exception {
    return (Player) get(CoS.gameScreen, "player");
  }

  static Vector vector(String name) throws Exception {
    return (Vector) get(CoS.gameScreen, name);
  }

  static int state() throws Exception {
    return (Integer) get(CoS.gameScreen, "state");
  }

  /** Starts a new game from the main menu and waits for level 1's board. */
  static void newGame() throws Exception {
    choose(0);
    await(() -> CoS.appContext.screen == CoS.gameScreen && vector("enemies") != null && vector("enemies").size() == 20);
  }
}
