package unnamed;

import kotlin.Unit;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.work.impl.model.RawWorkInfoDao_Impl;

import java.util.HashMap;
import java.util.ListIterator;

/**
 * Single-argument function that dispatches on {@code kind}: kind 0 starts
 * back handling on an {@link OnBackPressedDispatcher}; any other kind hands
 * a map to a {@link RawWorkInfoDao_Impl}.
 */
public final class DispatchFunction2 implements ObjectFunction {

    /** Which operation this instance dispatches to. */
    public final int kind;

    /** The receiver target on which the operation is invoked. */
    public final Object target;

    public DispatchFunction2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (this.kind) {
            case 0: {
                // Find the topmost enabled callback, cancel the one in
                // progress (if any), and make the found one current.
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) target;
                BackEventCompat backEvent = (BackEventCompat) arg1;
                IndexedDeque<OnBackPressedCallback> cbs = dispatcher.曫;
                // Walks from the end of the deque toward the front, so the most recently added
                // enabled callback is chosen.
                ListIterator<OnBackPressedCallback> iterator = cbs.listIterator(cbs.getSize());
                Object cb;
                do {
                    if (!iterator.hasPrevious()) {
                        cb = null;
                        break;
                    }
                    cb = iterator.previous();
                } while (!((OnBackPressedCallback) cb).蠲);
                OnBackPressedCallback callback = (OnBackPressedCallback) cb;
                // A callback already in progress is handled through the dispatcher before it is
                // replaced, even when no enabled callback was found.
                if (dispatcher.屭 != null) {
                    dispatcher.曫();
                }
                // Stays null when no callback is enabled, so no callback is current afterwards.
                dispatcher.屭 = callback;
                if (callback != null) {
                    callback.羻();
                }
                return Unit.INSTANCE;
            }
            default:
                ((RawWorkInfoDao_Impl) target).曫((HashMap) arg1);
                return Unit.INSTANCE;
        }
    }
}
