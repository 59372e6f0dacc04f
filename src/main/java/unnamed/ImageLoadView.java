/*
 * Shows an image from a URI in a titled view, downscaled to about a given size in dp. loadImage
 * opens the source twice through WallpaperHelper: once to read only the bounds, then again to
 * decode with a sample size picked from those bounds, and the view stays hidden until a decode
 * succeeds.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.io.Closeable;
import java.io.InputStream;

public final class ImageLoadView extends TitledView {

    public final ImageView imageView;

    /**
     * Original pixel width and height from the bounds pass, before any sampling; both are reset to
     * 0 on each load.
     */
    public int width;

    public int height;

    public ImageLoadView(FragmentActivity baseView, LifecycleOwner colorInfo, FocusableLinearLayout callback) {
        super(baseView, colorInfo, callback, true);
        imageView = (ImageView) inflateContent(R.layout.image_load_view);
        // Kept hidden until loadImage succeeds.
        imageView.setVisibility(View.GONE);
        hideGrip();
    }

    public final void loadImage(Uri uri, String actPkupDataJson, int maxSize) {
        Context context = this.context;
        this.width = 0;
        this.height = 0;
        Closeable ios = null;
        ImageView imageView = this.imageView;
        if (uri == null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        int max = ScreenUtils.dpToPxInt(maxSize);
        boolean loaded = false;
        try {
            InputStream is = WallpaperHelper.openWallpaperStream(context, uri, actPkupDataJson);
            ios = is;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            this.width = options.outWidth;
            this.height = options.outHeight;
            double maxWidthF = (double) max;
            options.inJustDecodeBounds = false;
            // Example: a 4000x3000 image with a 1000 px limit gives min(4.5, 3.5) = 3.5, cast to
            // 3, so the decoded bitmap is about 1333x1000.
            options.inSampleSize = (int) Math.min(((double) this.width) / maxWidthF + 0.5, ((double) this.height) / maxWidthF + 0.5);
            // An image smaller than the limit rounds down to 0, which is raised to 1 so it decodes
            // at full size.
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }
            try {
                is.close();
            } catch (Throwable ignored) {
            }
            // A fresh stream is needed because the bounds pass has already read through the first
            // one.
            InputStream is2 = WallpaperHelper.openWallpaperStream(context, uri, actPkupDataJson);
            ios = is2;
            imageView.setImageBitmap(BitmapFactory.decodeStream(is2, null, options));
            imageView.setVisibility(View.VISIBLE);
            loaded = true;
        } catch (Exception e) {
            DiagnosticLog.logInfo(context, "failed to set image by " + uri + " (" + actPkupDataJson + ")");
        } finally {
            // Closes whichever stream was opened last; the first one is already closed by then.
            if (ios != null) {
                try {
                    ios.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // Any failure hides the view, though width and height may still hold the bounds read
        // before the failure.
        if (!loaded) {
            imageView.setVisibility(View.GONE);
        }
    }

}
