/*
 * MIDlet entry point whose constructor builds the shared objects and stores them, with the
 * settings and the localized strings, in static fields that the other classes read. Order matters:
 * the language is detected and the settings loaded before the labels and menu files are read,
 * because both choose text and file names by locale. Settings persist through Prefs as integers.
 * shutdown stops and frees sound, writes the settings back and ends the MIDlet.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CoS extends MIDlet
{
	public static String enterNameTitle;
	public static String backLabel;
	public static String selectLabel;
	public static String nextLabel;
	public static String yesLabel;
	public static String noLabel;
	public static String deleteLabel = "DEL";
	public static CoS instance;
	public static AppContext appContext;
	public static MainMenuScreen mainMenu;
	public static GameScreen gameScreen;

	/* screen */
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	/* mech */
	public static int difficulty = 1;
	public static boolean firstRun = true;
	public static boolean soundOn = true;
	public static boolean autoFire = false;
	public static boolean unusedFlag = false;

	/* hall of fame */
	public static HighScoreTable easyScores;
	public static HighScoreTable mediumScores;
	public static HighScoreTable hardScores;

	/* menus */
	public static String[] mainItems;
	public static String[] optionItems;
	public static String[] exitItems;
	public static String[] onOffItems;
	
	public static String resourcePath = "/";
	public static BitmapFont font;
	public static BitmapFont scoreFont;
	public static Draw draw;
	public static SoundManager soundManager;
	public static String locale;
	public static String hallOfFameTitle;
	private static Random random;

	/**
	 * Returns 0..range-1. The remainder of nextInt lies strictly between -range and range, and abs
	 * folds negatives up, e.g. -7 % 5 = -2 gives 2. range must be positive, and zero throws
	 * ArithmeticException.
	 */
	public static final int randomInt(int range)
	{
		return Math.abs(random.nextInt() % range);
	}

	public final void readAppProperties()
	{
	    String sCode = getAppProperty("Code");

		String sShotNumber = getAppProperty("Short-Number");
		sShotNumber = getAppProperty("Payment-Text");
		String s1 = getAppProperty("Game-1");
		String s2 = getAppProperty("Game-2");
		String s3 = getAppProperty("Game-3");
	}

	/**
	 * A difficulty outside 1..3 falls back to 1. For the three flags a stored 0 means true and any
	 * other value false.
	 */
	public static final void loadSettings()
	{
		int value = Prefs.readInt("DIFFICULT");
		if ((value >= 1) && (value <= 3))
			difficulty = value;
		else
			difficulty = 1;

		value = Prefs.readInt("FIRSTRUN");
		if (value == 0)
			firstRun = true;
		else
			firstRun = false;

		value = Prefs.readInt("SOUND");
		if (value == 0)
			soundOn = true;
		else
			soundOn = false;

		value = Prefs.readInt("AUTOFIRE");
		if (value == 0)
			autoFire = true;
		else
			autoFire = false;
	}

	public static final void saveSettings()
	{
		// LANG is 1 for ru and 2 for any other locale. detectLanguage treats 0 as meaning no
		// choice has been saved yet.
		if (locale.compareTo("ru") == 0)
			Prefs.writeInt("LANG", 1);
		else
			Prefs.writeInt("LANG", 2);

		// FIRSTRUN is written as 1 on every save, so the next loadSettings sets firstRun to false.
		int value = 1; // first run
		Prefs.writeInt("FIRSTRUN", value);
		Prefs.writeInt("DIFFICULT", difficulty);
		// Flags are stored inverted, 0 for on and 1 for off, to match loadSettings.
		if (soundOn)
			value = 0;
		else
			value = 1;
		Prefs.writeInt("SOUND", value);
		if (autoFire)
			value = 0;
		else
			value = 1;
		Prefs.writeInt("AUTOFIRE", value);
	}

	public CoS()
	{
		// Any exception during setup is swallowed, and the statics from the failing step onward
		// stay unset.
		try
		{
			instance = this;
			CoS.appContext = new AppContext();
			random = new Random();
			this.readAppProperties();
			easyScores = new HighScoreTable("coseasy");
			mediumScores = new HighScoreTable("cosmedium");
			hardScores = new HighScoreTable("coshard");
			draw = new Draw();
			draw.loadDropImages();
			soundManager = new SoundManager();
			this.detectLanguage();
			loadSettings();
			this.loadStrings();
			this.loadMenus(); // load string arrays for menus
			mainMenu = new MainMenuScreen(CoS.appContext, null, mainItems);
			gameScreen = new GameScreen(CoS.appContext, mainMenu);
			SplashScreen splash = new SplashScreen(CoS.appContext, mainMenu,
					"/prov.png", "/logo.png");
			splash.show();
			Display.getDisplay(this).setCurrent(CoS.appContext);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * With LANG 0 the device locale is kept only if it equals en exactly; anything else becomes
	 * ru, so en-US gives ru. LANG 1 and 2 pick ru and en, and any other value leaves locale as it
	 * was. An exception or a null locale ends at ru, and the result is cut to two characters.
	 */
	public final void detectLanguage()
	{
		try
		{
			int langNum = Prefs.readInt("LANG");

			if (langNum == 0)
			{
				locale = System.getProperty("microedition.locale");

				if (locale.compareTo("en") != 0)
					locale = "ru";
			}
			else
			{
				if (langNum == 1)
					locale = "ru";
				else
				if (langNum == 2)
					locale = "en";
			}
		}
		catch (Exception e)
		{
			locale = null;
		}

		if (locale == null)
			locale = "ru";

		if ((locale != null) && (locale.length() >= 2))
			locale = locale.substring(0, 2);
	}

	/**
	 * Splits text into lines no wider than width. A <name> tag counts as one unbreakable token
	 * measured by draw.measureWidth. A line breaks after its last space, keeping the space, or
	 * mid-word when it has no space; a token wider than width starts a line and stays on it. '\n'
	 * forces a break. A null font returns null.
	 */
	public static final String[] wrapText(String text, int width,	BitmapFont font)
	{
		if (font == null)
		{
			return null;
		}
		Vector vecLines = new Vector();
		int lineStart = 0, lastSpace = -1, textWidth = 0;
		int tokenWidth = 0;

		for (int i=0; i < text.length(); i++)
		{
			tokenWidth = 0;
			// last index of the current token; a <tag> ends at its closing '>'
			int tokenEnd = i;

			// A tag takes its width from Draw. If no closing '>' follows, tokenWidth stays 0 and
			// only the '<' is consumed.
			if (text.charAt(i) == '<')
			{
				for (int kk = i+1; kk < text.length(); kk++)
				{
					if (text.charAt(kk) == '>')
					{
						tokenWidth = CoS.draw.measureWidth(text.substring(i+1, kk));
						tokenEnd = kk;
						break;
					}
				}
			}
			else
			{
				// The newline ends the line without being part of it, and the next line starts
				// after it.
				if (text.charAt(i) == '\n')
				{
					vecLines.addElement(text.substring(lineStart, i));
					lineStart = i+1;
					textWidth = 0;
					lastSpace = -1;
					continue;
				}
				tokenWidth = font.measureText(text, i, 1);

				if (text.charAt(i) == ' ')
				{
					lastSpace = i;
				}
			}
			// The i > lineStart test keeps an over-wide first token on its own line, so the loop
			// does not break before it again and again.
			if (tokenWidth + textWidth > width && i > lineStart)
			{
				// With no space, the line breaks before i, and i is moved back so the loop's i++
				// rescans that character on the new line. Example: with width 10 and characters 4
				// wide, abcd gives ab, then cd.
				if (lastSpace == -1)
				{
					vecLines.addElement(text.substring(lineStart, i));
					lineStart = i;
					i = i - 1;
					textWidth = 0;
					lastSpace = -1;
				}
				else
				{
					// The line ends after the last space, and i is set to that space so the loop
					// restarts on the character after it.
					vecLines.addElement(text.substring(lineStart,	lastSpace + 1));
					lineStart = lastSpace + 1;
					i = lastSpace;
					textWidth = 0;
					lastSpace = -1;
				}
			}
			else
			{
				textWidth += tokenWidth;
				// Skips to a tag's closing '>'. For an ordinary character tokenEnd equals i.
				i = tokenEnd;
			}
		}
		// The remainder, which may be empty, becomes the last line.
		vecLines.addElement(text.substring(lineStart));
		String[] lines = new String[vecLines.size()];
		vecLines.copyInto(lines);
		return lines;
	}


	/**
	 * Each menu reads its lines from a resource named by menu and locale, e.g. main.en, under
	 * resourcePath.
	 */
	public final void loadMenus()
	{
		mainItems = ResourceReader.readResourceLines(this, resourcePath + "main." + locale);
		optionItems = ResourceReader.readResourceLines(this, resourcePath + "options." + locale);
		exitItems = ResourceReader.readResourceLines(this, resourcePath + "exit." + locale);
		onOffItems = ResourceReader.readResourceLines(this, resourcePath + "onoff." + locale);
	}

	/**
	 * Any locale other than ru gets the English labels.
	 */
	public final void loadStrings()
	{
		if ((locale == null) || (locale.length() < 2))
			locale = "ru";

		if (locale.compareTo("ru") == 0)
		{
			backLabel = "НАЗАД";
			selectLabel = "ВЫБОР";
			nextLabel = "ДАЛЕЕ";
			yesLabel = "ДА";
			noLabel = "НЕТ";
			enterNameTitle = "ВВЕДИТЕ ВАШЕ ИМЯ";
			hallOfFameTitle = "РЕКОРДЫ";
			deleteLabel = "УДАЛ.";
		}
		else
		{
			backLabel = "BACK";
			selectLabel = "SELECT";
			nextLabel = "NEXT";
			yesLabel = "YES";
			noLabel = "NO";
			enterNameTitle = "ENTER YOUR NAME";
			hallOfFameTitle = "HALL OF FAME";
			deleteLabel = "DEL";
		}
	}
	
	public final void startApp()
	{
	}
	public final void pauseApp()
	{
	}
	public final void destroyApp(boolean unconditional)
	{
		shutdown();
	}
	/**
	 * Sound is released before the settings are saved and the MIDlet is destroyed. An exception at
	 * any step silently skips the steps after it.
	 */
	public static final void shutdown()
	{
		try
		{
			soundManager.stop();
			soundManager.release();
			soundManager.close();
			saveSettings();
			CoS.instance.notifyDestroyed();
			instance = null;
		}
		catch (Exception e)
		{
		}
	}
}
