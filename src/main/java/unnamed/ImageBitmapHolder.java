package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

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

	/**
	 * Shows the cached icon of the package at once; otherwise tags the view with the package and
	 * loads the icon in the background (AppIconWorker.kt), which sets it only if the view still
	 * shows that package.
	 */
	public final void loadIcon(String packageName, ImageView view, PackageManager pm) {
		Drawable cached;
		synchronized (model) {
			cached = (Drawable) model.get(packageName);
		}
		if (cached != null) {
			tagView(view, null, null);
			view.setImageDrawable(cached);
			return;
		}
		view.setTag(R.id.ticket, packageName);
		WeakReference<ImageView> ref = new WeakReference<>(view);
		ErrorAwareTask task = CoroutineUtils2.startAsync(scope, pausingContext, CoroutineStart.DEFAULT,
				(Function2) (cs, cont) -> AppIconWorkerKt.loadAppIcon((CoroutineScope) cs, this, packageName, ref, pm, (Continuation) cont));
		tagView(view, task, packageName);
	}
}
