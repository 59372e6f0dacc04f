/*
 * Adapts the platform back-invoked callback to one of two targets, chosen by the type code given
 * at construction.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;

public final class BackCallback
        implements OnBackInvokedCallback {

    public final int type;
    public final Object target;

    public BackCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onBackInvoked() {
        // Type 0 needs a MaterialBackHandler target; any other type needs a Runnable. A mismatched
        // target fails with ClassCastException when back is invoked.
        switch (type) {
            case 0:
                ((MaterialBackHandler) target).handleBackInvoked();
                break;
            default:
                ((Runnable) target).run();
                break;
        }
    }
}
