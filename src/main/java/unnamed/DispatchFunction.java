package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.loc.ui.PlacePickerWnd;
import com.lorsaza.gphone.ap.wnd.ScreenFlashWnd;

/**
 * One of several small callbacks, chosen by {@code kind}, bound to a captured value.
 */
public final class DispatchFunction implements Function1<Object, Object> {
    public final int kind;
    public final Object captured;

    public DispatchFunction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        Object captured = this.captured;
        // Kind 0 passes the captured watcher to the owner's lifecycle; 1 marks the picker layout
        // ready; anything else cancels the flash task of the captured name.
        switch (kind) {
            case 0:
                {
                    DefaultLifecycleObserver observer = (DefaultLifecycleObserver) captured;
                    ((LifecycleOwner) o).getLifecycle().addObserver(observer);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    PlacePickerWnd wnd = (PlacePickerWnd) captured;
                    wnd.layoutReady = true;
                    // The map callback may come first, so the ready work runs only once both map
                    // and layout are done.
                    if (wnd.mapReady) {
                        wnd.onMapAndLayoutReady();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    String key = (String) captured;
                    ScreenFlashWnd.FlashTask item = (ScreenFlashWnd.FlashTask) o;
                    String tag = ScreenFlashWnd.TAG;
                    boolean matches = Intrinsics.areEqual(item.name, key);
                    if (matches) {
                        item.cancel();
                    } else {
                        item.resume();
                    }
                    // Every task is visited; the one whose name equals the captured name is
                    // cancelled, the others go on, and the match is returned.
                    return matches;
                }
        }
    }
}
