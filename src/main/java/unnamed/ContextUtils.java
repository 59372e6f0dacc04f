/*
 * Two static helpers: one appends a value to a StringBuilder, applying an optional transform
 * first, and one reports whether the device's keyguard is locked.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;


public class ContextUtils {
    public static void appendValue(StringBuilder sb, Object obj, Function2 function2) {
        if (function2 != null) {
            sb.append((CharSequence) function2.apply(obj));
            return;
        }
        // A null value goes through append(CharSequence), which writes the text "null", and a
        // Character is appended as a single char rather than through toString.
        if (obj == null ? true : obj instanceof CharSequence) {
            sb.append((CharSequence) obj);
            return;
        }
        if (obj instanceof Character) {
            sb.append(((Character) obj).charValue());
        } else {
            sb.append(obj.toString());
        }
    }

    public static final boolean isKeyguardLocked2(Context context) {
        Object systemService = context.getSystemService("keyguard");
        // "keyguard" is the KEYGUARD_SERVICE name, and any other result, including null, yields
        // false; API 28+ uses isKeyguardLocked, while older releases use
        // inKeyguardRestrictedInputMode.
        if (systemService instanceof KeyguardManager) {
            return DeviceChecks.isSdkAtLeast28() ? ((KeyguardManager) systemService).isKeyguardLocked() : ((KeyguardManager) systemService).inKeyguardRestrictedInputMode();
        }
        return false;
    }
}
