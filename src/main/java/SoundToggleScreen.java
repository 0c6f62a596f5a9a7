/**
 * On/off menu that preselects the entry matching CoS.soundOn and sets the flag from the choice, 0
 * on and 1 off, then calls the parent's loadTitle to return to it. loadTitle loads the locale's
 * on/off labels and makes this screen current.
 */
public final class SoundToggleScreen extends MainMenuScreen {
  public SoundToggleScreen(AppContext canvas, Screen parent) {
    super(canvas, parent, CoS.onOffItems);
    if(CoS.soundOn) selectedIndex = 0;
    else selectedIndex = 1;
  }
  public final void applyOption(int option) {
    switch(option) {
      case 0:
        CoS.soundOn = true;
      break;
      case 1:
        CoS.soundOn = false;
      break;
      default:
    }
    parent.loadTitle();
  }
  public final void loadTitle() {
    items = ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "onoff." + CoS.locale);
    canvas.setScreen(this);
  }
}
