/*
 * Holds a one-time work request builder with a fixed time of day and a Calendar set to the current
 * date at that time; schedule attaches the time to the request's input data.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import java.util.Calendar;

public final class DailyWorkRequest {
  public final OneTimeWorkRequest.Builder builder;
  public boolean scheduled;
  public final Calendar calendar;
  // milliseconds since midnight
  public final long timeOfDayMillis;
  
  public DailyWorkRequest(Class<? extends ListenableWorker> workHandler, long timeOfDayMillis)
  {
    this.builder = new OneTimeWorkRequest.Builder(workHandler);
    // Wraps to one day: 90,000,000 ms becomes 3,600,000, which is 01:00.
    this.timeOfDayMillis = (timeOfDayMillis % 86400000L);
    this.calendar = Calendar.getInstance();
    // Example 30,615,250 ms: hours 8, rest 1,815,250, minutes 30, rest 15,250, seconds 15, millis
    // 250, giving 08:30:15.250.
    int hours = (int)(this.timeOfDayMillis / 3600000L);
    long rest = this.timeOfDayMillis - hours * 3600000L;
    int minutes = (int)(rest / 60000L);
    rest = rest - minutes * 60000L;
    int seconds = (int)(rest / 1000L);
    // Fields 11 to 14 are Calendar's HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
    this.calendar.set(11, hours);
    this.calendar.set(12, minutes);
    this.calendar.set(13, seconds);
    this.calendar.set(14, (int)(rest - seconds * 1000L));
  }
  
  public final void schedule(Data inputData)
  {
    // Only sets the flag and the input data; nothing here builds or enqueues the request.
    this.scheduled = true;
    Data.Builder dataBuilder = new Data.Builder();
    if (inputData != null) {
      dataBuilder.putAll(inputData);
    }
    // the worker reads its time of day back from this key
    Long value = this.timeOfDayMillis;
    dataBuilder.put(":blBaseDailyWorker:.s", value);
    Data data = dataBuilder.build();
    this.builder.setInputData(data);
  }
}
