import javax.microedition.rms.RecordStore;

/**
 * Settings and tables kept in the phone's record stores, one store per name, so they outlive the
 * program.
 */
public final class Prefs
{
	/**
	 * 0 when nothing was ever stored under that name.
	 */
	public static final int readInt(String name)
	{
		byte[] data = readRecord(name);
		if ((data == null) || (data.length < 4))
			return 0;
		return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
	}

	public static final void writeInt(String name, int value)
	{
		writeRecord(name, new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	/**
	 * The store's one record, or null when the store does not exist.
	 */
	public static final byte[] readRecord(String storeName)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			byte[] data = store.getRecord(1);
			store.closeRecordStore();
			return data;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static final void writeRecord(String storeName, byte[] data)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}
}
