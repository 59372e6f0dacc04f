/*
 * Function called with a transition argument, which it ignores, that launches
 * ShowDescResumeCoroutine for the held SetupFragment.
 */
package unnamed;

import kotlin.Unit;

import androidx.lifecycle.Lifecycle;

import com.lorsaza.gphone.ap.setup.SetupFragment;

public final class TransitionStartListener implements Function2 {
    public final SetupFragment fragment;

    public TransitionStartListener(SetupFragment setupFragment) {
        this.fragment = setupFragment;
    }

    @Override
    public final Object invoke(Object transition) {
        SetupFragment.Companion companion = SetupFragment.Companion;
        SetupFragment fragment = this.fragment;
        ShowDescResumeCoroutine coroutine = new ShowDescResumeCoroutine(fragment, null);
        // The coroutine is launched through launchInLifecycle with state RESUMED, so it is tied to
        // the fragment's lifecycle at that state.
        LifecycleScopes.launchInLifecycle(fragment, Lifecycle.State.RESUMED, coroutine);
        return Unit.INSTANCE;
    }
}
