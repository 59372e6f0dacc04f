/*
 * Wraps an activity's back-press dispatcher as a no-argument producer: each invoke triggers back
 * navigation and returns Kotlin's Unit.
 */
package unnamed;

import kotlin.Unit;

import androidx.activity.OnBackPressedDispatcher;

public final class BackPressedAction implements Producer {
    public BackPressedAction(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        dispatcher.onBackPressed();
        return Unit.INSTANCE;
    }

    public final OnBackPressedDispatcher dispatcher;
}
