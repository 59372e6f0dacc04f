package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class TextFormats {
   public static String byteUnit;
   public static String kilobyteUnit;
   public static String megabyteUnit;
   public static String gigabyteUnit;
   public static String terabyteUnit;
   public static String petabyteUnit;
   public static DecimalFormat decimalFormat2;
   public static DecimalFormat decimalFormat1;
   public static DecimalFormat wholeNumberFormat;

   /**
    * Returns an empty string unchanged. When the locale tag starts with "de" the string is also
    * returned unchanged, since German nouns keep their capital letter. Otherwise only the first
    * character is lowercased with the given locale.
    */
   public static String decapitalize(String str, Locale locale) {
      if (str.isEmpty()) {
         return str;
      } else if (Character.isLowerCase(str.charAt(0))) {
         return str;
      } else {
         return LocaleManager2.toLocaleTag(locale).startsWith("de") ? str : (new StringBuilder()).append(str.substring(0, 1).toLowerCase(locale)).append(str.length() > 1 ? str.substring(1) : "").toString();
      }
   }

   /**
    * Shortens str to at most limit characters, the last of them an ellipsis. A null string gives
    * "". A limit below 2 is raised to 2, so "abcdef" with limit 0 gives "a…".
    */
   public static String ellipsize(int limit, String str) {
      if (str == null) {
         return "";
      } else {
         if (limit <= 1) {
            limit = 2;
         }

         if (str.length() <= limit) {
            return str;
         } else {
            String head = str.substring(0, limit - 1);
            return head + "…";
         }
      }
   }

   /**
    * Scales size by 1000 from API 26 and by 1024 before that, then picks the unit. On API 26,
    * 1500000 gives 1.5 "MB" with one decimal. precision 2 selects "0.##", 0 selects "0", and any
    * other value selects "0.#".
    */
   public static String formatFileSize(long size, int precision) {
      // The unit strings are loaded once and kept in static fields, so a later locale change is
      // not picked up here.
      if (byteUnit == null) {
         Context context = BaseApp.AppAccess.getInstance();
         byteUnit = context.getString(2131886268);
         kilobyteUnit = context.getString(2131886299);
         megabyteUnit = context.getString(2131886305);
         gigabyteUnit = context.getString(2131886288);
         terabyteUnit = context.getString(2131886366);
         petabyteUnit = context.getString(2131886332);
         context.getString(2131886298);
         context.getString(2131886304);
         context.getString(2131886287);
         context.getString(2131886365);
         context.getString(2131886331);
      }

      String unit = null;
      float value = (float)size;
      float base;
      if (Build.VERSION.SDK_INT >= 26) {
         base = 1000.0F;
      } else {
         base = 1024.0F;
      }

      // Each step divides once more while the value is still at least one base. Petabyte is the
      // last unit, so larger sizes show a value of 1000 or more in petabytes.
      if (value < base) {
         unit = byteUnit;
      } else {
         unit = kilobyteUnit;
         value /= base;
         if (value >= base) {
            unit = megabyteUnit;
            value /= base;
            if (value >= base) {
               unit = gigabyteUnit;
               value /= base;
               if (value >= base) {
                  unit = terabyteUnit;
                  value /= base;
                  if (value >= base) {
                     unit = petabyteUnit;
                     value /= base;
                  }
               }
            }
         }
      }
      // The formats are created lazily and shared between calls. DecimalFormat is not thread-safe,
      // so callers on different threads share the same instances.
      double number = (double)value;
      DecimalFormat format;
      if (precision == 2) {
         if (decimalFormat2 == null) {
            decimalFormat2 = new DecimalFormat("0.##");
         }

         format = decimalFormat2;
      } else if (precision == 0) {
         if (wholeNumberFormat == null) {
            wholeNumberFormat = new DecimalFormat("0");
         }

         format = wholeNumberFormat;
      } else {
         if (decimalFormat1 == null) {
            decimalFormat1 = new DecimalFormat("0.#");
         }

         format = decimalFormat1;
      }
      try {
         format.setGroupingSize(3);
      } catch (Exception e) {
         ;
      }
      String text = null;
      text = format.format(number);
      if (unit != null) {
         text = StringJoiner.concat3(text, " ", unit);
      }

      // wrap the text for right-to-left layouts
      if (TextUtils.getLayoutDirectionFromLocale(LocaleManager2.getAppLocale()) == 1) {
         TextDirectionHeuristicCompat defaultHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
         BidiFormatter.Builder builder = new BidiFormatter.Builder(true);
         builder.setTextDirectionHeuristic(defaultHeuristic);
         BidiFormatter formatter = builder.build();
         TextDirectionHeuristicCompat heuristic = defaultHeuristic;
         if (text == null) {
            text = null;
         } else {
            text = formatter.unicodeWrap(text, heuristic);
         }
      }

      return text;
   }

   /**
    * True when both are null, or when both are non-null with the same characters. False when
    * exactly one is null.
    */
   public static boolean nullSafeContentEquals(String str1, CharSequence str2) {
      if ((str1 != null || str2 == null) && (str1 == null || str2 != null)) {
         if (str1 == null && str2 == null) {
            return true;
         } else {
            return str1.contentEquals(str2);
         }
      } else {
         return false;
      }
   }

   /**
    * Same null rules as nullSafeContentEquals, but compares with String.equals.
    */
   public static boolean nullSafeEquals(String str1, String str2) {
      if ((str1 != null || str2 == null) && (str1 == null || str2 != null)) {
         if (str1 == null && str2 == null) {
            return true;
         } else {
            return str1.equals(str2);
         }
      } else {
         return false;
      }
   }

   /**
    * Keeps at most the first three items and appends "…" when there are more. Four items give "a,
    * b, c, …".
    */
   public static String joinTruncated(List<String> items) {
      if (items.size() > 3) {
         ArrayList<String> truncated = new ArrayList(4);
         Iterator iterator = items.iterator();

         for(int i = 0; i < 3; ++i) {
            String item = (String)iterator.next();
            truncated.add(item);
         }

         truncated.add("…");
         items = truncated;
      }

      return TextUtils.join(", ", (Iterable)items);
   }

   /**
    * LRU cache of 64-bit string hashes, holding at most 512 entries.
    */
   public static final class StringHashCache extends TrimmableLruCache {
      public static final StringHashCache instance = new StringHashCache(512);

      public StringHashCache(int maxSize) {
         super(maxSize);
      }

      @Override
      public final Object create(Object key) {
         return hashString((String)key);
      }

      /**
       * A polynomial hash with multiplier 31 over a long seed. The empty string hashes to 0, not
       * to the seed.
       */
      public static long hashString(String str) {
         int len = str.length();
         long result = 0L;
         if (len > 0) {
            result = 1125899906842597L;

            for(int pos = 0; pos < len; ++pos) {
               result = result * 31L + (long)str.charAt(pos);
            }
         }

         return result;
      }
   }
}
