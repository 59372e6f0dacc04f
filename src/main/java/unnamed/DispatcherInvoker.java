/*
 * Producer that triggers the wrapped dispatcher's back-press handling and returns Unit.UNIT, so
 * back navigation can run wherever a Producer is called.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class DispatcherInvoker implements Producer {
    public final OnBackPressedDispatcher dispatcher;

    public DispatcherInvoker(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override // unnamed.Producer
    public final Object invoke() {
        this.dispatcher.onBackPressed();
        return Unit.UNIT;
    }
}
