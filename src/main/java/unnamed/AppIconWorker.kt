/*
 * Loads an app's icon off the calling context, caches it, then draws it into an image view only if
 * that view still shows the same package. The lookup first asks the package manager by name. On
 * Android 15 and later it retries through the application info when the name is not found. A found
 * icon is stored in holder.model under a lock. The view is reached through a weak reference and
 * its R.id.ticket tag, so a recycled or discarded view is left alone.
 */
package unnamed

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import java.lang.ref.WeakReference
import com.lorsaza.gphone.ap.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun loadAppIcon(cs: CoroutineScope, holder: ImageBitmapHolder,
                                 packageName: String, ref: WeakReference<ImageView>,
                                 pm: PackageManager) {
    val icon = withContext(CoroutineContexts.defaultContext) {
        var icon: Drawable? = null
        try {
            // Any throwable lands in the catch, but only a name-not-found error triggers the
            // retry; any other failure leaves icon null.
            icon = pm.getApplicationIcon(packageName)
        } catch (t: Throwable) {
            if (t is PackageManager.NameNotFoundException && DeviceChecks.isSdkAtLeast35()) {
                val appInfo = PackageHelper.getApplicationInfo(pm, packageName,
                    PackageHelper.PACKAGE_FLAGS)
                if (appInfo != null) {
                    icon = pm.getApplicationIcon(appInfo)
                }
            }
        }
        if (icon != null) {
            // holder.model is shared with other loaders, so puts are serialized on the model
            // itself; if the put throws, the icon is dropped and the view gets the fallback
            // images.
            synchronized (holder.model) {
                return@withContext try {
                    holder.model.put(packageName, icon)
                    icon
                } catch (_: Exception) {
                    null
                }
            }
        }
        return@withContext null
    }

    // only touch the view if it still shows the same package
    ref.get()?.takeIf { packageName == it.getTag(R.id.ticket) as? String }?.let { imgView ->
        ImageBitmapHolder.tagView(imgView, null, null)
        // A cancelled scope falls back to the bitmaps even when an icon was loaded, although the
        // icon may already be cached.
        if (icon != null && cs.isActive) {
            imgView.setImageDrawable(icon)
        } else {
            try {
                // Prefers the preview bitmap and uses the thumbnail only when there is no preview;
                // failures while setting are swallowed.
                holder.previewBitmap?.let { imgView.setImageBitmap(it) } ?: run {
                    imgView.setImageBitmap(holder.thumbnail)
                }
            } catch (_: Exception) {}
        }
    }
    // The reference is cleared in every path, so it must not be reused after this call.
    ref.clear()
}
