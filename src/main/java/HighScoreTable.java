import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The hall of fame of one difficulty, best first, kept in its own record store. Places never won
 * hold a placeholder name with score 0.
 */
public final class HighScoreTable {
  private static final int PLACES = 5;
  private String storeName;
  private String[] names = new String[PLACES];
  private long[] scores = new long[PLACES];

  public HighScoreTable(String storeName) {
    this.storeName = storeName;
    for(int i = 0; i < PLACES; ++i) names[i] = "---";
    byte[] data = Prefs.readRecord(storeName);
    if(data == null) return;
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      for(int i = 0; i < PLACES; ++i) {
        names[i] = in.readUTF();
        scores[i] = in.readLong();
      }
    } catch(Exception e) {}
  }

  public String[] getNames() {
    return names;
  }

  public long[] getScores() {
    return scores;
  }

  // A score makes the table when it beats the last place.
  public boolean qualifies(int score) {
    return score > scores[PLACES - 1];
  }

  // Puts a qualifying score in its place, moving the lower ones down, and stores the table.
  public void addScore(String name, int score) {
    int place = PLACES - 1;
    while(place > 0 && scores[place - 1] < score) {
      names[place] = names[place - 1];
      scores[place] = scores[place - 1];
      --place;
    }
    names[place] = name;
    scores[place] = score;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for(int i = 0; i < PLACES; ++i) {
        out.writeUTF(names[i]);
        out.writeLong(scores[i]);
      }
      Prefs.writeRecord(storeName, bytes.toByteArray());
    } catch(Exception e) {}
  }
}
