/**
 * Options menu whose items come from the locale's options file. Choosing index 0 to 3 builds the
 * sound toggle, difficulty, language or sound screen with this menu as parent, then calls that
 * screen's loadTitle. For the sound toggle, loadTitle loads its items and makes it current.
 * loadTitle here rereads the options file and makes this menu the current screen.
 */
public final class OptionsScreen extends MainMenuScreen{
  public OptionsScreen(AppContext canvas, Screen parent) {
    super(canvas, parent, CoS.optionItems);
  }
  public final void applyOption(int index) {
    switch(index) {
      case 0://"Звук"
        SoundToggleScreen soundToggleScreen = new SoundToggleScreen(canvas, this);
        soundToggleScreen.loadTitle();
      break;
      case 1://"Сложность"
        DifficultyScreen difficultyScreen = new DifficultyScreen(canvas, this,
          ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "difficult." + CoS.locale));
        difficultyScreen.loadTitle();
      break;
      case 2://"Язык"
        LanguageScreen languageScreen = new LanguageScreen(canvas, this,
          ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "lang." + CoS.locale));
        languageScreen.loadTitle();
      break;
      case 3:
        SoundScreen soundScreen = new SoundScreen(canvas, this,
          ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "sound." + CoS.locale));
        soundScreen.loadTitle();
      break;
      default:
    }
  }
  public final void loadTitle() {
    items = ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "options." + CoS.locale);
    canvas.setScreen(this);
  }
}
