/*
 * Reports, for Firebase library-version data, which package installed the running app, with an
 * empty string when the package manager names no installer; two small static helpers sit beside
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class InstallerExtractor implements LibraryVersionComponent.VersionExtractor<Context> {
    @Override
    public String extract(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = pm.getInstallerPackageName(context.getPackageName());
        if (packageName != null) {
            // firebase-common's safeValue: spaces and slashes become underscores.
            return packageName.replace(' ', '_').replace('/', '_');
        } else {
            return "";
        }
    }
    
    public static int sum(int a, int b, int c, int d) {
        // Plain int addition, so a total past Integer.MAX_VALUE wraps to a negative value.
        return a + b + c + d;
    }
    
    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }
}
