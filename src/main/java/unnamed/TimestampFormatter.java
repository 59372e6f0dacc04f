/*
 * Formats epoch milliseconds as yyyy/MM/dd HH:mm:ss in the default time zone, reusing one lazily
 * created SimpleDateFormat under the class lock.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimestampFormatter {
  public static SimpleDateFormat format;

  /**
   * @param utc time in milliseconds
   */
  public synchronized static String formatTimestamp(long utc) {
    if (format == null) {
      format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    }
    return format.format(utc);
  }
  
}
