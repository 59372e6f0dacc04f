package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class InstallerExtractor implements LibraryVersionComponent.VersionExtractor<Context> {
    @Override
    public String extract(Context context) {
        PackageManager pm = context.getPackageManager();
        // Returns null for sideloaded apps, and that case maps to an empty string.
        String packageName = pm.getInstallerPackageName(context.getPackageName());
        if (packageName != null) {
            // firebase-common's safeValue: spaces and slashes become underscores.
            return packageName.replace(' ', '_').replace('/', '_');
        } else {
            return "";
        }
    }
    
    public static void setFocusListenersForAvoidItemViewSelector(EditText... editTextArr) {
        // An empty argument does nothing, and the postDelayed call below needs at least one
        // element.
        if (editTextArr.length == 0) {
            return;
        }
        // All fields share one listener so that focus is tracked across the whole group.
        FocusGroupListener listener = new FocusGroupListener(editTextArr);
        for (EditText editText : editTextArr) {
            editText.setOnFocusChangeListener(listener);
        }
        EditText first = editTextArr[0];
        // After 100 ms the first field runs its focus task, once layout has settled.
        first.postDelayed(new FocusRunnable(first), 100L);
    }
    
    public static int sum(int a, int b, int c, int d) {
        return a + b + c + d;
    }
    
    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }
}
