/*
 * Formats durations and clock times as text. formatDuration loads localized unit words once
 * through loadUnits, splits a millisecond count into days, hours, minutes and seconds, and builds
 * the result in one shared StringBuilder. The other helpers convert between clock fields and
 * seconds, truncate a time to midnight and format a timestamp. The unit strings and the builder
 * are static and shared by every caller.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
    Formats durations with localized unit strings, and date-times.
  */
public final class DurationFormatter {
   /**
    * Created lazily and reused only by calls on the main thread; calls on other threads build
    * their own Calendar.
    */
   public static volatile Calendar sharedCalendar;
   /**
    * Cleared at the start of each formatDuration call and copied out with toString, so a returned
    * string does not change when the builder is reused.
    */
   public static final StringBuilder sharedBuilder;
   public static String durationUnit;
   public static String dayUnitSingular;
   public static String dayUnitPlural;
   public static String hourUnitSingular;
   public static String hourUnitPlural;
   public static String minuteUnitSingular;
   public static String minuteUnitPlural;
   public static String secondUnitSingular;
   public static String secondUnitPlural;
   public static String dayUnitShort;
   public static String hourUnitShort;
   public static String minuteUnitShort;
   public static String secondUnitShort;

   public static long startOfDay(long millis) {
      Calendar calendar;
      // On the main thread the cached calendar is created once, using double-checked locking on
      // the class. Any other thread gets a fresh instance, so it never writes into the shared one.
      if (DeviceState.isMainThread()) {
         if (sharedCalendar == null) {
            synchronized(DurationFormatter.class) {
               if (sharedCalendar == null) {
                  sharedCalendar = Calendar.getInstance();
               }
            }
         }

         calendar = sharedCalendar;
      } else {
         calendar = Calendar.getInstance();
      }

      calendar.setTimeInMillis(millis);
      // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Clearing them
      // maps a time such as 14:35:20.123 to 00:00:00.000 on the same day in the calendar's time
      // zone.
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar.getTimeInMillis();
   }

   public static String formatDateTime(long millis) {
      // A new formatter is built on each call. The pattern uses a two-digit year and a 24-hour
      // clock, and Locale.US keeps the digits ASCII.
      return (new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.US)).format(millis);
   }

   public static int toSeconds(int hours, int minutes, int seconds) {
      // For example, 1 hour, 2 minutes and 3 seconds give 3600 + 120 + 3 = 3723.
      return minutes * 60 + hours * 3600 + seconds;
   }

   /**
      Convert milliseconds to a localized duration string of days, hours, minutes and seconds.
      Units that are zero are skipped; seconds are shown when everything else is zero.

      @param context     Context for string resources.
      @param durationMs  Duration in milliseconds.
      @param style       0 = full unit words, 1 = short units separated by spaces,
                         else short units without separators and without a unit limit.
      @param maxUnits    Maximum number of units to include for styles 0 and 1.
     */
   public static String formatDuration(Context context, long durationMs, int style, int maxUnits) {
      loadUnits(context);
      // Adding 500 rounds to the nearest second: 1499 ms gives 1 s and 1500 ms gives 2 s. For
      // example, 90061000 ms gives 90061 s, which is 1 day with 3661 s left, then 1 hour with 61 s
      // left, then 1 minute and 1 second.
      long totalSeconds = (durationMs + 500L) / 1000L;
      int days = (int)(totalSeconds / 86400L);
      long afterDays = totalSeconds - days * 86400L;
      int hours = (int)(afterDays / 3600L);
      long afterHours = afterDays - hours * 3600L;
      int minutes = (int)(afterHours / 60L);
      int seconds = (int)(afterHours - minutes * 60);
      StringBuilder builder = sharedBuilder;
      int units = 0;
      builder.setLength(0);
      if (style == 0) {
         String daySingular = dayUnitSingular;
         String hourSingular = hourUnitSingular;
         String minuteSingular = minuteUnitSingular;
         String secondSingular = secondUnitSingular;
         String dayPlural = dayUnitPlural;
         String hourPlural = hourUnitPlural;
         String minutePlural = minuteUnitPlural;
         String secondPlural = secondUnitPlural;
         // Units are taken from largest to smallest, so the limit keeps the largest non-zero ones.
         // For example, 1d 1h 1m 1s with maxUnits 2 gives only days and hours. With maxUnits 0
         // nothing passes and the result is empty.
         if (days > 0 && maxUnits > 0) {
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(days);
            builder.append(' ');
            // The plural word is used only for counts above 1, so 1 day and 0 seconds both use the
            // singular form.
            builder.append(days > 1 ? dayPlural : daySingular);
            units = 1;
         }

         if (hours > 0 && units < maxUnits) {
            ++units;
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(hours);
            builder.append(' ');
            builder.append(hours > 1 ? hourPlural : hourSingular);
         }

         if (minutes > 0 && units < maxUnits) {
            ++units;
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(minutes);
            builder.append(' ');
            builder.append(minutes > 1 ? minutePlural : minuteSingular);
         }

         // Seconds also appear when every larger unit is zero, so a zero duration prints as 0 with
         // the singular second word rather than as an empty string.
         if ((seconds > 0 || days == 0 && hours == 0 && minutes == 0) && units < maxUnits) {
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(seconds);
            builder.append(' ');
            builder.append(seconds > 1 ? secondPlural : secondSingular);
         }
      } else if (style == 1) {
         String dayShort = dayUnitShort;
         String hourShort = hourUnitShort;
         String minuteShort = minuteUnitShort;
         String secondShort = secondUnitShort;
         // Same selection and limit as style 0, but each short unit is appended directly after its
         // number, with a space between units.
         if (days > 0 && maxUnits > 0) {
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(days);
            builder.append(dayShort);
            units = 1;
         }

         if (hours > 0 && units < maxUnits) {
            ++units;
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(hours);
            builder.append(hourShort);
         }

         if (minutes > 0 && units < maxUnits) {
            ++units;
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(minutes);
            builder.append(minuteShort);
         }

         if ((seconds > 0 || days == 0 && hours == 0 && minutes == 0) && units < maxUnits) {
            if (builder.length() > 0) {
               builder.append(' ');
            }

            builder.append(seconds);
            builder.append(secondShort);
         }
      } else {
         // Any other style value ignores maxUnits and joins every non-zero unit with no
         // separators.
         String dayShort = dayUnitShort;
         String hourShort = hourUnitShort;
         String minuteShort = minuteUnitShort;
         String secondShort = secondUnitShort;
         if (days > 0) {
            builder.append(days);
            builder.append(dayShort);
         }

         if (hours > 0) {
            builder.append(hours);
            builder.append(hourShort);
         }

         if (minutes > 0) {
            builder.append(minutes);
            builder.append(minuteShort);
         }

         if (seconds > 0 || days == 0 && hours == 0 && minutes == 0) {
            builder.append(seconds);
            builder.append(secondShort);
         }
      }

      return builder.toString();
   }

   /**
    * Overwrites the caller's calendar and returns the seconds since midnight in that calendar's
    * time zone; for example, 01:02:03 gives 3723.
    */
   public static int secondsOfDay(Calendar calendar, long millis) {
      calendar.setTimeInMillis(millis);
      return toSeconds(calendar.get(11), calendar.get(12), calendar.get(13));
   }

   /**
    * Returns the minutes within the hour; for example, 3725 s gives 125 % 60... more precisely
    * 3725 % 3600 = 125, and 125 / 60 = 2. A negative input gives 0.
    */
   public static int minutesPart(int seconds) {
      int minutes;
      if (seconds < 0) {
         minutes = 0;
      } else {
         minutes = seconds % 3600 / 60;
      }

      return minutes;
   }

   // Loads the unit strings once; hourUnitSingular marks them as loaded.
   public static void loadUnits(Context context) {
      // hourUnitSingular stays null until the first load. The check runs before the lock is taken,
      // so later calls return without locking.
      if (hourUnitSingular != null) {
         return;
      }

      Resources resources = context.getResources();
      synchronized(DurationFormatter.class) {
         dayUnitSingular = resources.getString(2131887191);
         dayUnitPlural = resources.getString(2131887192);
         hourUnitSingular = resources.getString(2131887194);
         hourUnitPlural = resources.getString(2131887195);
         minuteUnitSingular = resources.getString(2131887197);
         minuteUnitPlural = resources.getString(2131887198);
         secondUnitSingular = resources.getString(2131887201);
         secondUnitPlural = resources.getString(2131887202);
         dayUnitShort = resources.getString(2131887190);
         hourUnitShort = resources.getString(2131887193);
         minuteUnitShort = resources.getString(2131887196);
         secondUnitShort = resources.getString(2131887200);
         durationUnit = resources.getString(2131887199);
      }
   }

   static {
      // 32 is only the starting capacity; the builder grows as longer strings are appended.
      sharedBuilder = new StringBuilder(32);
   }
}
