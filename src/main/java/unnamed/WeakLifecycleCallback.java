/*
 * Task run against an activity that attaches an analytics lifecycle observer to an owner. Both the
 * owner and the callback are held weakly, so a pending task does not keep them alive; if either
 * has been collected by the time runOnActivity is called, nothing is attached.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.ref.WeakReference;

public final class WeakLifecycleCallback extends ActivityTask {
    final public String tag;
    final public WeakReference<LifecycleOwner> ownerRef;
    final public WeakReference<Analytics> callbackRef;

    public WeakLifecycleCallback(blBaseGgFrgWnd owner, Analytics callback, String tag ) {
        super( owner );
        this.ownerRef = new WeakReference<>(owner);
        this.callbackRef = new WeakReference<>(callback);
        this.tag = tag;
    }

    @Override
    public void runOnActivity( @NonNull Activity activity ) {
        LifecycleOwner owner = this.ownerRef.get();
        Analytics callback = this.callbackRef.get();
        // Both references are read into locals before checking, so neither can be cleared between
        // the null check and the addObserver call.
        if ( owner != null && callback != null )
            owner.getLifecycle().addObserver( new Analytics.AnalyticsLifecycleObserver(callback, tag) );
    }
}
