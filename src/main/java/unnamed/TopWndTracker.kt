package unnamed

import kotlin.Unit

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds callbacks that must run against a visible resumed activity; they are queued until one
 * appears.
 */
object TopWndTracker {
    @JvmField
    val pendingCallbacks = ArrayList<(activity: Activity) -> Unit>()

    @JvmStatic
    fun addPending(callback: (activity: Activity) -> Unit) {
        // Every access to pendingCallbacks locks the list itself, since callers may add from any
        // thread.
        synchronized(pendingCallbacks) {
            pendingCallbacks.add(callback)
        }
    }

    @JvmField
    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Set before the launch, so later pauses skip the check even while the delayed request is
        // pending.
        private var reported = false
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) {
            if (BaseFragmentWnd.isActivityVisible(activity)) {
                val callbacks = synchronized(pendingCallbacks) {
                    // Snapshots and clears under the lock, so callbacks run outside it and may
                    // re-queue without deadlock.
                    Collections.unmodifiableList(ArrayList(pendingCallbacks)).also { pendingCallbacks.clear() }
                }
                callbacks.forEach {
                    // Rechecked per callback because an earlier callback can hide the activity;
                    // the rest are queued again.
                    if (BaseFragmentWnd.isActivityVisible(activity)) {
                        it.invoke(activity)
                    } else {
                        addPending(it)
                    }
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (!reported) {
                val appAccess = BaseApp.AppAccess.getInstance()
                appAccess.loadSession()
                // At most once per process, after enough sessions and for about half of the pauses
                if (appAccess.sessionCount >= 20 && SystemClock.elapsedRealtime() % 100 <= 50) {
                    reported = true
                    GlobalScope.launch {
                        val access = BaseApp.AppAccess.getInstance()
                        // Waits 500 ms so the request starts after the pause has returned.
                        delay(500L)
                        access.accessBeforeStart(AccessRequest(access))
                    }
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }
}
