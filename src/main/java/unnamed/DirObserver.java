package unnamed;

import android.os.FileObserver;

/**
 * Watches the folder that DirPickerWnd shows; when a folder in it is created, deleted or moved,
 * the list is read again on the UI thread.
 */
public final class DirObserver extends FileObserver {

    public final DirPickerWnd wnd;
    public final String path;

    public DirObserver(DirPickerWnd wnd, String path) {
        super(path, CREATE | DELETE | MOVED_FROM | MOVED_TO);
        this.wnd = wnd;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String name) {
        wnd.runOnUiThread(() -> {
            // Only while this observer still watches the folder on screen.
            if (wnd.observer == this && !wnd.isFinishing()) {
                wnd.navigateTo(wnd.currentDir);
            }
        });
    }
}
