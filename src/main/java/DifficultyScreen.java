/**
 * A menu that stores the chosen difficulty in CoS.difficulty and then hands control back through
 * its parent's loadTitle.
 */
public final class DifficultyScreen extends MainMenuScreen
{
	public DifficultyScreen(AppContext appContext, Screen parent, String[] lines)
	{
		super(appContext, parent, lines);
	}
	/**
	 * Options 0, 1 and 2 select difficulty 1, 2 and 3.
	 */
	public final void applyOption(int i)
	{
		CoS.difficulty = i + 1;
		parent.loadTitle();
	}
	public final void loadTitle()
	{
		// The items are read afresh each time, so they follow the current locale.
		items = ResourceReader.readResourceLines(CoS.instance, CoS.resourcePath + "difficult." + CoS.locale);
		canvas.setScreen(this);
	}
}
