/*
 * Links a list item's binding to a string key and hands bus events carrying that key to the
 * binding. bind registers the object on BusRegistry, adds itself as attach-state listener once and
 * installs a LifecycleObserver; while the item view is detached, the key waits in pendingKey until
 * the view attaches. Detaching moves the key back to pendingKey and unregisters from the bus. The
 * owner's destroy event removes the observer and clears the view tag. binding must be set before
 * bind is called.
 */
package unnamed;

import android.view.View;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ItemTagState implements View.OnAttachStateChangeListener {
    /**
     * View tag slot cleared in LifecycleObserver.onDestroy.
     */
    public static final int TAG_KEY;
    /**
     * Guards against adding the attach-state listener more than once; nothing resets it or removes
     * the listener.
     */
    public boolean listening;
    public ListItemViewHolder binding;
    public LifecycleObserver lifecycleObserver;
    /**
     * Key currently bound, null before the first attached bind and while the view is detached.
     */
    public String key;
    public String pendingKey;

    static {
        long[] emptyGroup = ScatterMapKt.EmptyGroup;
        new MutableScatterMap<>();
        TAG_KEY = 2131296669;
    }

    public static final class LifecycleObserver implements DefaultLifecycleObserver {
        /**
         * Weak, so the lifecycle's registration of this observer does not keep the state object
         * reachable.
         */
        public final WeakReference<ItemTagState> ref;

        @Override
        public final void onCreate(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onStart(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onResume(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onPause(LifecycleOwner lifecycleOwner) {
        }

        @Override
        public final void onStop(LifecycleOwner lifecycleOwner) {
        }

        /**
         * binding and its lifecycleOwner must be set before construction. The constructor passes
         * this observer to the lifecycle's addObserver.
         */
        public LifecycleObserver(ItemTagState itemTagState) {
            this.ref = new WeakReference<>(itemTagState);
            itemTagState.binding.lifecycleOwner.getLifecycle().addObserver(this);
        }

        /**
         * Passes itself to the lifecycle's removeObserver, then starts DetachViewCoroutine if the view is still
         * attached and clears the observer field and the TAG_KEY tag. The reference is cleared
         * last, so a repeated call finds nothing to do.
         */
        @Override
        public final void onDestroy(LifecycleOwner lifecycleOwner) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            WeakReference<ItemTagState> weakReference = this.ref;
            ItemTagState itemTagState = weakReference.get();
            // If the state has already been collected, only the observer removal and the clear
            // take effect.
            if (itemTagState != null) {
                View view = itemTagState.binding.itemView;
                if (view.isAttachedToWindow()) {
                    DetachViewCoroutine detach = new DetachViewCoroutine(view, itemTagState);
                    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, null, null, (Function2<Object, Object, Object>) (scope, continuation) -> detach.invoke((Continuation<? super Unit>) continuation), 3);
                }
                if (itemTagState.lifecycleObserver != null) {
                    itemTagState.lifecycleObserver = null;
                }
                itemTagState.binding.itemView.setTag(TAG_KEY, null);
            }
            weakReference.clear();
        }
    }

    /**
     * Acts only when the event key matches, the item view is attached and VISIBLE (0), the
     * lifecycle is at least STARTED and IsWndInvalid returns false; the binding is then reset.
     */
    public final void onEventMainThread(DialogCancelEvent refreshEvent) {
        if (!ValueUtils.equalsNullSafe(refreshEvent.key, this.key)) {
            return;
        }
        if (!this.binding.itemView.isAttachedToWindow()) {
            return;
        }
        if (this.binding.itemView.getVisibility() != 0) {
            return;
        }
        if (this.binding.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && !((HostActivity) this.binding.context).IsWndInvalid()) {
            this.binding.onReset();
        }
    }
    /**
     * Same gates as the cancel handler; a passing event hands its bundle to onRestoreState.
     */
    public final void onEventMainThread(BundleEvent bundleEvent) {
        if (!ValueUtils.equalsNullSafe(bundleEvent.key, this.key)) {
            return;
        }
        if (!this.binding.itemView.isAttachedToWindow()) {
            return;
        }
        if (this.binding.itemView.getVisibility() != 0) {
            return;
        }
        if (this.binding.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && !((HostActivity) this.binding.context).IsWndInvalid()) {
            this.binding.onRestoreState(bundleEvent.bundle);
        }
    }
    public final void onEventMainThread(TagHolder tagHolder) {
        ValueUtils.equalsNullSafe(tagHolder.tag, this.key);
    }
    /**
     * Keeping the key in pendingKey while clearing key lets the next attach rebind it, and
     * unregistering stops events while the view is detached.
     */
    @Override
    public final void onViewDetachedFromWindow(View view) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        this.pendingKey = this.key;
        this.key = null;
        BusRegistry busRegistry = BusRegistry.INSTANCE;
        if (busRegistry.isRegistered(this)) {
            busRegistry.unregister(this);
        }
    }
    @Override
    public final void onViewAttachedToWindow(View view) {
        // Nothing pending means nothing to restore, and a pending key equal to the current one is
        // left in place without a rebind.
        String str = this.pendingKey;
        if (str == null) {
            return;
        }
        if (str.equals(this.key)) {
            return;
        }
        this.pendingKey = null;
        bind(str);
    }

    public final void bind(String str) {
        // Binding while detached only records the key and adds the attach listener once;
        // onViewAttachedToWindow later calls bind again. For bind("a") on a detached view,
        // pendingKey becomes "a" and the attached path runs on attach.
        if (!this.binding.itemView.isAttachedToWindow()) {
            this.pendingKey = str;
            if (this.listening) {
                return;
            }
            this.listening = true;
            this.binding.itemView.addOnAttachStateChangeListener(this);
            return;
        }

        // On the attached path each step checks first, so repeated binds never register on the bus
        // twice, add a second listener or create a second observer.
        if (this.pendingKey != null) {
            this.pendingKey = null;
        }
        this.key = str;
        ((HostActivity) this.binding.context).IsWndInvalid();
        BusRegistry busRegistry = BusRegistry.INSTANCE;
        if (!busRegistry.isRegistered(this)) {
            busRegistry.register(this);
        }
        if (!this.listening) {
            this.listening = true;
            this.binding.itemView.addOnAttachStateChangeListener(this);
        }
        if (this.lifecycleObserver == null) {
            this.lifecycleObserver = new LifecycleObserver(this);
        }
    }
}
