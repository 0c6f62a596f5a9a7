/**
 * Reports whether a key code is the left soft key (-6) or the right one (-7).
 */
public final class SoftKeys
{
	public static final boolean isLeftSoftKey(int keyCode)
	{
		if (keyCode == -6)
			return true;
		else
			return false;
	}

	public static final boolean isRightSoftKey(int keyCode)
	{
		if (keyCode == -7)
			return true;
		else
			return false;
	}
}
