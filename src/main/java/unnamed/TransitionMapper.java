/*
 * One-argument function that casts its argument to Transition and returns Unit.INSTANCE; any other
 * argument type throws ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import android.transition.Transition;

import com.lorsaza.gphone.ap.setup.SetupPage;

public final class TransitionMapper implements Function2 {
    @Override
    public final Object apply(Object obj) {
        Transition it = (Transition) obj;
        SetupPage.Companion companion = SetupPage.COMPANION;
        return Unit.INSTANCE;
    }
}
