/*
 * Decides when a showcase is shown over a host activity. obtainFragment reuses the fragment stored
 * under TAG or adds a new one with both argument flags false. requestDisplay waits for the content
 * view's first pre-draw, and then either for the shared-element enter transition to end or for the
 * host to be ready, before calling displayIfReady. displayIfReady asks the activity, as a
 * DisplayGate, for a decision code: 1 clears the request flags and 2 launches goNextStep.
 * displayRequested blocks repeated requests until onPause or a result of 1 clears it.
 */
package unnamed

import android.os.Bundle
import android.transition.Transition
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ShowcaseFragment() : PendingSession() {
    companion object {
        /**
         * TAG is both the fragment manager tag and the prefix of the argument keys.
         */
        private val TAG = ShowcaseFragment::class.java.name
        private val KEY_HT_FLAG = TAG + ".ht"
        private val KEY_REQUEST_FLAG = TAG + ".ra"

        @JvmStatic
        fun obtainFragment(wnd: blBaseGgFrgWnd): ShowcaseFragment {
            val fm = wnd.supportFragmentManager
            return when (val fragment = fm.findFragmentByTag(TAG)) {
                is ShowcaseFragment -> fragment
                else -> {
                    // Arguments are set before the commit so that onActivityCreated can read
                    // KEY_REQUEST_FLAG. Here it is false, so no request is made automatically.
                    val newFragment = ShowcaseFragment::class.java.getDeclaredConstructor().newInstance()
                    newFragment.arguments = bundleOf(
                        KEY_REQUEST_FLAG to false,
                        KEY_HT_FLAG to false,
                    )
                    val ft = fm.beginTransaction()
                    ft.add(0, newFragment, TAG)
                    // The new instance is returned at once, even though the transaction may not
                    // have attached it yet.
                    FragmentTransactions.commitSafelyForResult(wnd, ft)
                    newFragment
                }
            }
        }

        /**
         * Polls every 50 ms until the host counts as ready, and returns at once for a recreated
         * activity. The first matching branch wins. The listed base classes and non-lifecycle
         * activities count as ready at once. A blBaseGgFrgWnd waits until
         * IsOnEnterAnimationCompleteCalled returns true.
         */
        private suspend fun waitUntilResumed(fragment: ShowcaseFragment, activity: FragmentActivity) {
            if (ActivityUtils.isRecreatedActivity(activity)) {
                return
            }
            while (true) {
                val resumed = when (activity) {
                    is ActivityBase -> true
                    is BaseFragmentWnd -> true
                    is BaseListActivity -> true
                    is BaseExpandableActivity -> true
                    is BasePrefActivity -> true
                    is blBaseGgFrgWnd -> activity.IsOnEnterAnimationCompleteCalled()
                    is LifecycleOwner -> activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                    else -> true
                }
                if (resumed) {
                    return
                }
                delay(50)
            }
        }

        /**
         * A removing fragment, a missing activity or a host below RESUMED gives 1 without asking
         * the gate. An activity that is not a DisplayGate also gives 1.
         */
        internal fun displayIfReady(fragment: ShowcaseFragment) {
            val activity = fragment.activity
            // 1 resets the request, 2 shows the showcase, any other value leaves it pending
            val allow = if (fragment.isRemoving || activity == null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                1
            } else {
                (activity as? DisplayGate)?.decideDisplay(
                    fragment,
                    fragment.displayStep,
                    !fragment.pendingRequest,
                ) ?: 1
            }
            when (allow) {
                1 -> {
                    if (fragment.pendingRequest) {
                        fragment.pendingRequest = false
                    }
                    fragment.displayRequested = false
                }
                2 -> {
                    // goNextStep runs on the main context inside the fragment's lifecycleScope.
                    fragment.lifecycleScope.launch(CoroutineContexts.mainContext) {
                        fragment.goNextStep()
                    }
                }
            }
        }
    }

    /**
     * Set from useTransition. When true it skips the readiness wait, and its inverse is passed to
     * the gate as delayed.
     */
    private var pendingRequest = false
    internal var displayStep = 0
    /**
     * Guards requestDisplay against running twice while a request is still open.
     */
    private var displayRequested = false
    /**
     * Kept so the listener can be removed from the transition after it ends.
     */
    private var transitionListener: Transition.TransitionListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing displayRequested on pause lets a later requestDisplay start over.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                displayRequested = false
            }
        })
        if (arguments?.getBoolean(KEY_REQUEST_FLAG, false) == true) {
            requestDisplay(false)
        }
    }

    fun requestDisplay(useTransition: Boolean) {
        if (displayRequested) {
            return
        }
        // Waiting for the shared-element transition applies only to requests without useTransition
        // and with KEY_HT_FLAG set.
        val useHt = !useTransition && (arguments?.getBoolean(KEY_HT_FLAG, false) == true)
        displayStep = 0
        pendingRequest = useTransition
        displayRequested = true
        launchInLifecycle(Lifecycle.State.RESUMED) {
            val hostActivity = activity ?: return@launchInLifecycle
            val content = ActivityBase.getContentView<View>(hostActivity) ?: return@launchInLifecycle
            // Runs once before the next draw of the content view, so the showcase is scheduled
            // after layout.
            OneShotPreDrawListener.add(content@ content) {
                val activity = activity
                if (useHt && activity != null && !ActivityUtils.isRecreatedActivity(activity) && activity.window != null) {
                    val enterTransition = activity.window.sharedElementEnterTransition
                    if (enterTransition != null) {
                        enterTransition.addListener(object : Transition.TransitionListener {
                            override fun onTransitionEnd(transition: Transition) {
                                launchInLifecycle(Lifecycle.State.RESUMED) {
                                    withContext(CoroutineContexts.mainContext) {
                                        if (isActive) {
                                            displayIfReady(this@ShowcaseFragment)
                                        }
                                    }
                                }
                                // The listener is detached after the first end, so later
                                // transitions do not trigger another display.
                                transitionListener?.let {
                                    enterTransition.removeListener(it)
                                    transitionListener = null
                                }
                            }

                            override fun onTransitionStart(transition: Transition) { }

                            override fun onTransitionCancel(transition: Transition) { }

                            override fun onTransitionPause(transition: Transition) { }

                            override fun onTransitionResume(transition: Transition) { }
                        }.also {
                            transitionListener = it
                        })
                        // Returning here skips the fallback below. Without it, displayIfReady
                        // would be scheduled twice.
                        return@add
                    }
                }
                launchInLifecycle(Lifecycle.State.RESUMED) {
                    withContext(CoroutineContexts.mainContext) {
                        // For example, requestDisplay(false) waits for the host to be ready plus
                        // 500 ms. requestDisplay(true) goes straight to the RESUMED check.
                        if (!pendingRequest) {
                            this@ShowcaseFragment.activity?.let {
                                waitUntilResumed(this@ShowcaseFragment, it)
                            }
                            delay(500)
                        }
                        // withStateAtLeast suspends until the lifecycle is at least RESUMED, so a
                        // pause during the delay postpones the display.
                        lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                            if (isActive) {
                                displayIfReady(this@ShowcaseFragment)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Moves on to the next step once this fragment is resumed (after a tip was dismissed). */
    fun launchGoNextStep() {
        // Launched in lifecycleScope with no explicit context, unlike the launch in
        // displayIfReady.
        lifecycleScope.launch { goNextStep() }
    }

    interface DisplayGate {
        /**
         * Implemented by the host activity. The step argument is displayStep, and delayed is true
         * when the request was made without useTransition.
         */
        fun decideDisplay(fragment: ShowcaseFragment, step: Int, delayed: Boolean): Int
    }
}
