/*
 * Records the target view's on-screen bounds in host.r on each run; a 100 by 50 view at (10, 20)
 * gives Rect(10, 20, 110, 70). It captures the view into host.bg once as a BitmapDrawable, then
 * runs the callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class ViewSnapshotTask implements Runnable {
    public final ViewTapTarget host;
    public final Runnable callback;

    public ViewSnapshotTask(ViewTapTarget host, Runnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void run() {
        View view = host.targetView;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        host.r = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // The snapshot is taken only while bg is unset and the view has a positive size, so a
        // zero-size view is retried on a later run.
        if (host.bg == null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            host.bg = new BitmapDrawable(view.getContext().getResources(), bitmap);
            host.bg.setBounds(0, 0, host.bg.getIntrinsicWidth(), host.bg.getIntrinsicHeight());
        }
        callback.run();
    }
}
