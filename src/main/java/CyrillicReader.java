import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CyrillicReader extends InputStreamReader {

  public CyrillicReader(InputStream stream) {
    super(stream);
  }

  public final int read() throws IOException {
    int c = super.read();
    // An end-of-stream -1 lies outside every mapped range, so it passes through unchanged.
    c = decodeCp1251(c);
    return c;
  }  
  
  public final int read(char[] cbuf, int off, int len)
         throws IOException {
    //Reads into a portion of an array...
    int rc = super.read(cbuf, off, len);
    // When rc is -1 at end of stream, the loop body never runs.
    for(int temp = off; temp < (off + rc); ++temp) {
    cbuf[temp] = (char)
    decodeCp1251((int)cbuf[temp]);
    }
    return rc;
  }  
  
  // перевод байта cp1251 в символ кириллицы
  private int decodeCp1251(int c) {
    if(c == 0xB8) c = 0x0451;//yo
    else
    if(c == 0xA8) c = 0x0401;//YO
    else
    if(c >= 0x0080 && c <= 0x00ff) c = 0x0410 + (c - 0x00c0);
    return c;
  }
}
