package unnamed;

import androidx.datastore.core.MulticastFileObserver;

import java.util.LinkedHashMap;

public final class ObserverUnregistration implements Action {

    public final String path;
    public final Function2 listener;

    public ObserverUnregistration(String path, Function2 listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void perform() {
        final String path = this.path;
        final Function2 listener = this.listener;
        final Object lock = MulticastFileObserver.屭;
        synchronized (lock) {
            MulticastFileObserver.曫.getClass();
            LinkedHashMap linkedHashMap = MulticastFileObserver.羻;
            final MulticastFileObserver watcher = (MulticastFileObserver) linkedHashMap.get(path);
            if (watcher != null) {
                watcher.蠲.remove(listener);
                if (watcher.蠲.isEmpty()) {
                    linkedHashMap.remove(path);
                    watcher.stopWatching();
                }
            }
            final Unit unit = Unit.UNIT;
            return;
        }
    }
}
