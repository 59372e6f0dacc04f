package unnamed;

import com.lorsaza.gphone.ap.R;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Holds bitmaps for an app list fragment and ties their handling to its lifecycle.
 */
public class ImageBitmapHolder extends BlPausingController {

	public Bitmap thumbnail;
	public Bitmap previewBitmap;

	public final BitmapWeigher model;

	public ImageBitmapHolder(AppListFragment view, BitmapWeigher model) {
		// Both observers are added to the fragment's lifecycle, so this holder lives as long as
		// that registry keeps them.
		view.getLifecycle().addObserver(new LifecycleStopObserver(this));
		this.model = model;
		view.getLifecycle().addObserver(new LifecycleStopListener(this));
	}

	/**
	 * A null task clears both tags, so a stale tag never outlives its task.
	 */
	public static void tagView(ImageView view, ErrorAwareTask task, String tag) {
		view.setTag(R.id.task, task);
		view.setTag(R.id.task_tag, task == null ? null : tag);
	}
}
