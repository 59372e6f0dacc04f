/*
 * Posts a notice string to a fragment window through a weak lifecycle callback. It uses one helper
 * built in a holder class, and the holder's setup depends on the INTERNET permission.
 */
package unnamed;

import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class FragmentPostHelper extends Analytics {
    public FragmentPostHelper() {
        super(0);
    }

    public static void postNotice(blBaseGgFrgWnd frgWnd, String str) {
        if (str != null) {
            FragmentPostHelper instance = SingletonHolder.instance;
            // Reading SingletonHolder.instance above runs its static setup first, so Analytics may
            // already be disabled when isEnabled is checked here.
            if (Analytics.isEnabled() && !TextUtils.isEmpty(str)) {
                frgWnd.Post(new WeakLifecycleCallback(frgWnd, instance, str));
            }
        }
    }

    public static final class SingletonHolder {
        public final static FragmentPostHelper instance;

        static {
            CoreApp ctx = CoreApp.InstanceHolder.getInstance();
            FragmentPostHelper helper = new FragmentPostHelper();

            // Without the INTERNET permission analytics is turned off; with it, an AppVersionCheck
            // is scheduled. The helper is stored either way.
            if (!PermissionUtils.allGranted(ctx, "android.permission.INTERNET")) {
                Analytics.setEnabled(ctx, false);
            } else {
                ApiCallbacks.schedule(new AppVersionCheck());
            }
            instance = helper;
        }
    }
}
