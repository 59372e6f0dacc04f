package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Tasks due at a wall-clock time; ProfileManager.runDueTasks dispatches those whose time passed.
 * Guarded by entries.
 */
public final class ExpiryQueue {
    public final ArrayList<Entry> entries = new ArrayList<>();

    public interface Handler {
        void dispatch(Context context, Object payload);
    }

    public static final class Entry {
        public final long triggerTime;
        public final Handler handler;
        public final Object payload;

        public Entry(long triggerTime, Handler handler, Object payload) {
            this.triggerTime = triggerTime;
            this.handler = handler;
            this.payload = payload;
        }
    }

    public static final class Holder {
        public static final ExpiryQueue instance = new ExpiryQueue();
    }
}
