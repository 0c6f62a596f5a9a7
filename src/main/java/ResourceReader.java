/*
 * Reads bundled text resources through CyrillicReader, either as one string or as an array of
 * lines. readResourceLines reads the resource twice: once to count newlines and size the array,
 * once to fill it. Both methods return null if any exception occurs while opening or reading.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceReader {
  // чтение ресурса целиком в строку
  public static final String readResourceText(Object owner, String path) {
    try {
      /*
       * Чтение не заданного числом сримволов количества строки
       */
      InputStream inputStream = owner.getClass().getResourceAsStream(path);
      InputStreamReader inputStreamReader = new CyrillicReader(inputStream);
      int c = 0;
      StringBuffer stringBuffer = new StringBuffer();
      while ((c = inputStreamReader.read()) != -1) {
        if((c != 13) && (c != 9) && (c != 12) && (c != 8)) stringBuffer.append((char)c);
      }
      inputStream.close();
      return stringBuffer.toString();      //Возвращение результата
    } catch(Exception e) {
      return null;
    }
  }
  
  /**
   * Each '\n' ends a line. Text after the final '\n' is not put in the array, so a resource with
   * no newline gives a zero-length array.
   */
  public static final String[] readResourceLines(Object owner, String path) {
    try {
      /*
       * Чтение не заданного числом сримволов количества строки
       */
      String[] lines = null;
      int numLines = 0;

      {
        /*
         * Определение количества строк
         */
        InputStream inputStream = owner.getClass().getResourceAsStream(path);
        InputStreamReader inputStreamReader = new CyrillicReader(inputStream);
        int c = 0;
        int lineCount = 0;
        while ((c = inputStreamReader.read()) != -1) {
          if(c == '\n') ++lineCount;
        }
        inputStream.close();
        lines = new String[lineCount];
      }

      {
      /*
       * Чтение в массив строк
       */
      InputStream inputStream = owner.getClass().getResourceAsStream(path);
      InputStreamReader inputStreamReader = new CyrillicReader(inputStream);
      int c = 0;
      StringBuffer stringBuffer = new StringBuffer();
      int lineCounter = 0;
      while ((c = inputStreamReader.read()) != -1) {
        if(c == '\n') {
          lines[lineCounter] = new String(stringBuffer);
          stringBuffer = new StringBuffer();
          ++lineCounter;
        }
        else
        if(c != 0x0d && c != 0x00 && c != '\n')  stringBuffer.append((char)c);
      }
      inputStream.close();
      }
      return lines;
    } catch(Exception e) {
      return null;
    }
  }
}
