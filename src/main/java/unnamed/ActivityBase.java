/*
 * Static helpers here act on any Activity: clearing the status bar color for translucent themes,
 * finding the content frame and the view placed in it, setting the title from the manifest label,
 * and touching the app instance on old API levels. WeakHandler is a main-looper Handler that holds
 * its fragment or window host only weakly. Its constructor registers a HandlerLifecycleObserver on
 * that host, and the observer calls release when the host is destroyed. Incoming messages either
 * start an Intent for result through the host's Activity or go to handleDeferred.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ActivityBase extends Activity implements MainThreadPoster {
    /**
     * True below API 26, and initLegacy does work only then.
     */
    public static final boolean legacyApi = Build.VERSION.SDK_INT < 26;

    /**
     * A color of 0 is fully transparent ARGB, so a theme with windowIsTranslucent set gets a
     * see-through status bar; other themes are left alone.
     */
    public static final void fixTranslucent(Activity activity) {
        if (ColorRes.getBooleanAttr(activity, android.R.attr.windowIsTranslucent, false)) {
            StatusBarCompat.setStatusBarColor(activity, 0);
        }
    }

    public static final <E extends View> E getContentView(Activity activity) {
        // The content frame is looked up through the decor view first. A ClassCastException is
        // passed on, but a null result or any other failure falls back to activity.findViewById.
        try {
            View findViewById = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (findViewById != null) {
                return (E)findViewById;
            }
        }
        catch (ClassCastException th) {
            throw th;
        }
        catch (Throwable unused) {
        }
        return (E)activity.findViewById(android.R.id.content);
    }

    /** The view set with setContentView (first child of the content frame), or null. */
    public static final View getRootView(Activity activity) {
        final View content = getContentView(activity);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0)
            return ((ViewGroup) content).getChildAt(0);
        return null;
    }

    public static final void applyActivityLabel(Activity activity) {
        try {
            // Reads this activity's own ActivityInfo by its class. A labelRes of 0 means the
            // manifest gives no label resource, so the title is kept, and any lookup failure is
            // swallowed.
            ActivityInfo activityInfo = PackageHelper.getPackageManager(activity).getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
            if (activityInfo == null) {
                return;
            }
            int i = activityInfo.labelRes;
            if (i != 0) {
                activity.setTitle(i);
            }
        }
        catch (Exception unused) {
        }
    }

    public static void initLegacy()
    {
        // only needed below API 26
        if (!legacyApi)
            return;

        // The returned instance is discarded; the call is made only for its effect.
        BaseApp.AppAccess.getInstance();
    }

    /**
     * Because the host is held only weakly, a pending message never keeps a destroyed fragment or
     * window alive. After release, or once the host is collected, getActivity and getFragment
     * return null.
     */
    public static class WeakHandler extends Handler
    {
        public WeakReference<Object> target;

        public WeakHandler(BaseFragment2 fr)
        {
            super(Looper.getMainLooper());

            target = new WeakReference<Object>(fr);

            // setup fragment lifecycle observer
            new HandlerLifecycleObserver(fr, this);
        }

        public WeakHandler(blBaseGgFrgWnd host)
        {
            super(Looper.getMainLooper());

            target = new WeakReference<Object>(host);

            // setup window lifecycle observer
            new HandlerLifecycleObserver(host, this);
        }

        /**
         * A Fragment host yields its own getActivity(), which can be null while the fragment is
         * detached. Any host that is neither an Activity nor a Fragment gives null.
         */
        public final Activity getActivity()
        {
            Reference<Object> ref = target;
            if (ref == null)
                return null;

            final Object host = ref.get();
            if (host == null)
                return null;

            if (host instanceof Activity)
                return (Activity)host;

            if (host instanceof Fragment)
                return ((Fragment)host).getActivity();

            return null;
        }

        public final Fragment getFragment()
        {
            Reference<Object> ref = target;
            if (ref == null)
                return null;

            final Object host = ref.get();
            if (host == null)
                return null;

            if (host instanceof Fragment)
                return (Fragment)host;

            return null;
        }

        public void release()
        {
            // drop all pending messages and the reference to the host
            removeCallbacksAndMessages(null);

            // Passing null above removes every pending callback and message. Clearing target
            // afterwards makes later start-for-result messages return early in handleMessage.
            Reference<Object> ref = target;
            if (ref == null)
                return;

            ref.clear();
            target = null;
        }

        // a what above 0xFFFFF with bit 0x100000 set starts msg.obj (an Intent) for result
        // with request code msg.arg1; other messages go to handleDeferred
        @Override
        public final void handleMessage(Message msg)
        {
            // For example, what 0x100005 is above 0xFFFFF and has bit 0x100000 set, so it starts
            // the Intent. What 0x200000 is above 0xFFFFF but lacks that bit, so it returns here
            // without reaching handleDeferred. What 7 goes to handleDeferred.
            if (msg.what > 1048575) {
                if ((msg.what & 0x100000) == 1048576) {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;
                    if (msg.obj instanceof Intent)
                        activity.startActivityForResult((Intent)msg.obj, msg.arg1);
                }
                return;
            }
            handleDeferred(msg);
        }

        public void handleDeferred(Message msg) {}

        @Override
        public final void dispatchMessage(Message msg)
        {
            // The standard Handler would call run() on a posted Runnable. Here a ResultRunnable
            // gets msg.obj through onResult and a DeferredRunnable gets doWork instead. Only other
            // callbacks, or messages without one, take the normal path to handleMessage.
            Runnable r = msg.getCallback();
            if (r instanceof ResultRunnable) {
                ((ResultRunnable)r).onResult(msg.obj);
            }
            else if (r instanceof DeferredRunnable) {
                ((DeferredRunnable)r).doWork();
            }
            else {
                super.dispatchMessage(msg);
            }
        }
    }

    public static final class HandlerLifecycleObserver
        implements DefaultLifecycleObserver
    {
        public final WeakHandler handler;

        public HandlerLifecycleObserver(LifecycleOwner owner, WeakHandler handler)
        {
            // The owner's lifecycle keeps this observer, and the observer keeps the handler
            // strongly, so the handler lives as long as the lifecycle registration does.
            this.handler = handler;
            final Lifecycle lifecycle = owner.getLifecycle();
            lifecycle.addObserver(this);
        }

        @Override
        public final void onCreate(LifecycleOwner owner)
        {

        }

        @Override
        public final void onStop(LifecycleOwner owner)
        {

        }

        @Override
        public final void onStart(LifecycleOwner owner)
        {

        }

        @Override
        public final void onDestroy(LifecycleOwner owner)
        {
            // The only lifecycle callback that does anything; the other callbacks here are empty.
            handler.release();
        }

        @Override
        public final void onResume(LifecycleOwner owner)
        {

        }

        @Override
        public final void onPause(LifecycleOwner owner)
        {

        }
    }
}
