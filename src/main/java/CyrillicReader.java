/*
 * Wraps an InputStreamReader and treats each character it returns as a Windows-1251 byte value,
 * remapping it to its Unicode character. Both read methods go through decodeCp1251. Values below
 * 0x80, values above 0xFF and the end-of-stream -1 pass through unchanged.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CyrillicReader extends InputStreamReader {

  public CyrillicReader(InputStream stream) {
    super(stream);
  }

  public final int read() throws IOException {
    return decodeCp1251(super.read());
  }  
  
  public final int read(char[] cbuf, int off, int len)
         throws IOException {
    //Reads into a portion of an array...
    int rc = super.read(cbuf, off, len);
    // At end of stream rc is -1, so the loop does not run and -1 is returned.
    for(int i = off; i < (off + rc); ++i) {
    cbuf[i] = (char)
    decodeCp1251(cbuf[i]);
    }
    return rc;
  }  
  
  // cp1251 0x80-0xBF: punctuation and the letters outside А..я (0x98 is unassigned)
  private static final String SYMBOLS =
    "\u0402\u0403\u201A\u0453\u201E\u2026\u2020\u2021\u20AC\u2030\u0409\u2039\u040A\u040C\u040B\u040F"
    + "\u0452\u2018\u2019\u201C\u201D\u2022\u2013\u2014\uFFFD\u2122\u0459\u203A\u045A\u045C\u045B\u045F"
    + "\u00A0\u040E\u045E\u0408\u00A4\u0490\u00A6\u00A7\u0401\u00A9\u0404\u00AB\u00AC\u00AD\u00AE\u0407"
    + "\u00B0\u00B1\u0406\u0456\u0491\u00B5\u00B6\u00B7\u0451\u2116\u0454\u00BB\u0458\u0405\u0455\u0457";

  // перевод байта cp1251 в символ кириллицы
  private int decodeCp1251(int c) {
    // 0xA8 and 0xB8 are checked first; the later range test would also send them to SYMBOLS.
    if(c == 0xB8) c = 0x0451;//yo
    else
    if(c == 0xA8) c = 0x0401;//YO
    else
    if(c >= 0x00c0 && c <= 0x00ff) c = 0x0410 + (c - 0x00c0);
    else
    if(c >= 0x0080 && c < 0x00c0) c = SYMBOLS.charAt(c - 0x0080);
    return c;
  }
}
