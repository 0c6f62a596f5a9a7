/**
 * Menu screen for the language choice. Item 0 selects ru and item 1 selects en, then the labels
 * and status images are reloaded and the parent reloads its title. Items come from lang.<locale>.
 */
public final class LanguageScreen extends MainMenuScreen
{
	public LanguageScreen(AppContext appContext, Screen parent, String[] lines)
	{
		super(appContext, parent, lines);
	}
	public final void applyOption(int i)
	{
		switch (i)
		{
			case 0:
				CoS.locale = "ru";
				break;
			case 1:
				CoS.locale = "en";
				break;
			default:
				break;
		}
		
		CoS.instance.loadStrings();
		CoS.draw.releaseStatusImages();
		CoS.draw.loadStatusImages();
		parent.loadTitle();
	}
	public final void loadTitle()
	{
		items = ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "lang." + CoS.locale);		
		canvas.setScreen(this);
	}
}
