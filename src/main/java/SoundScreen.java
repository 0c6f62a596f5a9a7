/**
 * Menu screen for sound. Item 0 turns sound on and starts it, item 1 turns it off and stops it,
 * then the parent reloads its title. Items come from sound.<locale>.
 */
public final class SoundScreen extends MainMenuScreen
{
	public SoundScreen(AppContext appContext, Screen parent, String[] lines)
	{
		super(appContext, parent, lines);
	}
	public final void applyOption(int i)
	{
		switch (i)
		{
			case 0:
				CoS.soundOn = true;
				CoS.soundManager.start();
				break;
			case 1:
				CoS.soundOn = false;
				CoS.soundManager.stop();
				break;
			default:
				break;
		}

		parent.loadTitle();
	}

	public final void loadTitle()
	{
		items = ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "sound." + CoS.locale);		
		canvas.setScreen(this);
	}
}
