/*
 * Builds content provider URIs that name another package's MpIpcProvider, caching one per package,
 * and a bundle that identifies this app by package name and title.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.collection.MutableScatterMap;

import com.lorsaza.gphone.ap.main.CoreApp;

public class IpcUtil {
    public static final MutableScatterMap<String, Uri> uriCache = new MutableScatterMap<>();

    public static Uri getIpcUri(String packageName) {
        // Lookup and insert happen under one lock on the map, so concurrent callers for the same
        // package never both parse and store a URI.
        synchronized (uriCache) {
            Uri uri = uriCache.get(packageName);
            if (uri == null) {
                // The authority is the package name followed by ".MpIpcProvider".
                uri = Uri.parse("content://" + packageName + ".MpIpcProvider");
                uriCache.put(packageName, uri);
            }

            return uri;
        }
    }

    public static Bundle buildPackageBundle() {
        Bundle bundle = new Bundle();
        CoreApp context = CoreApp.InstanceHolder.getInstance();
        bundle.putString("pkg_name", context.getPackageName());
        bundle.putString("app_name", context.getProAwareTitle());
        return bundle;
    }
}
