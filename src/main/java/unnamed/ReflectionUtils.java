/*
 * Looks up non-SDK methods and fields on Android. Before each lookup, ensureExemptions does
 * one-time setup while the shared requested flag in HiddenApiExemptions is false. On API 28 and
 * later, that setup registers an extra exemption prefix. It then probes whether hidden members are
 * visible by counting ActivityThread's declared fields, and stores the result in sInitState.
 * shouldBypass returns true on every path.
 */
package unnamed;

import android.os.Build;
import android.util.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReflectionUtils {
  public static volatile Boolean sBypassEnabled;
  public static final AtomicBoolean sInitState = new AtomicBoolean(false);
  public static final Object sLock = new Object();

  public static boolean shouldBypass() {
    // From API 28 on, the flag is set to true on first use, so this method returns true in either
    // case.
    if (!DeviceChecks.isSdkAtLeast28()) return true;

    if (sBypassEnabled == null) {
      synchronized (ReflectionUtils.class) {
        sBypassEnabled = true;
      }
    }

    return sBypassEnabled;
  }

  public static Method getHiddenMethod(Class<?> clazz, String methodName,
                                       Class<?>... parameterTypes) throws NoSuchMethodException {
    ensureExemptions(); // 9.0 guard

    // getMethod finds only public methods, inherited ones included.
    return clazz.getMethod(methodName, parameterTypes);
  }

  public static void ensureExemptions() {
    synchronized (sLock) {
      AtomicBoolean requested = HiddenApiExemptions.exemptionsRequested;
      if (!requested.get()) {
        boolean isAccessible = true;
        // compareAndSet also sets the flag below API 28, so this setup block runs once whatever
        // the release.
        if (requested.compareAndSet(false, true) && Build.VERSION.SDK_INT >= 28) {
          try {
            // Register an empty-prefix exemption together with the known ones
            String[] newPrefixes = {""};
            Property accessor = HiddenApiExemptions.accessor;
            HashSet prefixes = HiddenApiExemptions.prefixes;
            // The new prefix is merged into the shared set, so all earlier prefixes are passed
            // again along with it.
            prefixes.addAll(Arrays.asList(newPrefixes));
            String[] allPrefixes = new String[prefixes.size()];
            prefixes.toArray(allPrefixes);
            HiddenApiExemptions.setExemptions(allPrefixes);
          } catch (Throwable ignored) {
          }
        }
        AtomicBoolean initState = sInitState;
        try {
          // This nested call returns at once, because the flag is already set and the current
          // thread can re-enter sLock.
          ensureExemptions();
          // Few visible fields on ActivityThread mean hidden members are still filtered
          if (Class.forName("android.app.ActivityThread").getDeclaredFields().length < 30) {
            isAccessible = false;
          }
        } catch (Throwable e) {
          BaseApp reporter = BaseApp.AppAccess.getInstance();
          if (reporter != null) {
            reporter.reportError(new NoSuchMethodError("Error when accessing dark APIs"));
          }
          isAccessible = false;
        }
        initState.set(isAccessible);
      }
    }
  }

  public static Field getHiddenField(Class clazz, String fieldName)
      throws NoSuchFieldException {
    ensureExemptions(); // 9.0 guard

    // Only fields declared on clazz itself are searched, not inherited ones. The first name match
    // wins, and a miss throws NoSuchFieldException naming both the field and the class.
    Field[] declaredFields = clazz.getDeclaredFields();
    for (Field field : declaredFields) {
      if (field.getName().equals(fieldName)) return field;
    }

    throw new NoSuchFieldException(new StringBuilder()
        .append("No field [")
        .append(fieldName)
        .append("] in class [")
        .append(clazz.getName())
        .append("]")
        .toString());
  }
}
