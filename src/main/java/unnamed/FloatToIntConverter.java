package unnamed;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.SysRecv;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FloatToIntConverter implements MessageCallback {
  /**
   * NaN is rejected, and other values round half up. For example, 2.5 gives 3 and -2.5 gives -2.
   */
  public static int roundToInt(float f) {
    if (Float.isNaN(f)) {
      throw new IllegalArgumentException("Cannot round NaN value.");
    }
    return Math.round(f);
  }

  public static long scheduleAlarm(CoreApp host, long utc) {
    long now = System.currentTimeMillis();
    // Times in the past give a delay of 0, which takes the short-delay branch.
    long delayMs = utc > now ? utc - now : 0;
    // Alarms less than a minute away go to the in-process scheduler. Later ones use the other
    // scheduling path.
    if (delayMs <= 59999L) {
      CoreApp.InstanceHolder.getInstance();
      LocalAlarmManager scheduler = LocalAlarmManager.SingletonHolder.INSTANCE;
      int id;
      synchronized (scheduler) {
        id = scheduler.nextId;
      }
      Intent intent = new Intent(host, SysRecv.class);
      intent.setAction("com.lorsaza.gphone.ap.srvc.LocalTimeAlarm");
      intent.putExtra(AlarmExtras.EXTRA_ALARM_ID, (long) id);
      // Setting the intent's own URI as data makes intents with different alarm IDs distinct
      // PendingIntents, since extras are not compared.
      String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
      intent.setData(Uri.parse(uri));
      // Added after the URI is built, so the trigger time is not part of the data.
      intent.putExtra(AlarmExtras.EXTRA_TRIGGER_TIME, utc);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(host, 0, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      long alarmId = scheduler.addAlarm(utc, pendingIntent);
      return alarmId;
    } else {
      CoreApp.InstanceHolder.getInstance();
      String extraKey = AlarmExtras.EXTRA_ALARM_ID;
      long id = AlarmExtras.Holder.INSTANCE.schedule(host, utc, true);
      return id;
    }
  }

  public static HttpURLConnection openConnection2(String url) throws IOException {
    URL urlObj = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
    connection.setRequestMethod("GET");
    // Connects immediately. Connection failures surface here as IOException.
    connection.connect();
    return connection;
  }

  /**
   * Does nothing unless shouldBypass is true and the service is found. Reflection errors propagate
   * to the caller.
   */
  public static void finishActivityToken(IBinder ibinder) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    if (ReflectionUtils.shouldBypass()) {
      Object am = ActivityManager.class.getDeclaredMethod("getService").invoke(null);
      if (am != null) {
        ReflectionUtils.ensureExemptions();
        Method method = am.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class, int.class);
        method.setAccessible(true);
        method.invoke(am, ibinder, 0, null, 0);
      }
    }
  }

  @Override
  public void onError(Message msg) {
    // Tries the getter first, then the field. Every failure is swallowed, so the callback never
    // throws.
    try {
      Method method = msg.obj.getClass().getDeclaredMethod("getActivityToken");
      finishActivityToken((IBinder) method.invoke(msg.obj));
      return;
    } catch (Throwable ignored) {
    }

    try {
      if (ReflectionUtils.shouldBypass()) {
        ReflectionUtils.ensureExemptions();
        Field field = msg.obj.getClass().getDeclaredField("mActivityToken");
        finishActivityToken((IBinder) field.get(msg.obj));
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public void onCancel(Message msg) {
  }

  @Override
  public void onProgress(Message msg) {
  }

  @Override
  public void onSuccess(Message msg) {
  }

}
