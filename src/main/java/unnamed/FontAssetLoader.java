/*
 * Holds caches and the AssetManager for loading font assets with a ".ttf" extension. The assets
 * come from the context of the view acting as the drawable callback.
 */
package unnamed;

import com.airbnb.lottie.model.MutablePair;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;

public final class FontAssetLoader {

    public final MutablePair<String> fontCache = new MutablePair<>();
    public final HashMap glyphs = new HashMap();
    public final HashMap fontFamilies = new HashMap();
    public final String FONT_EXTENSION;
    @Nullable
    public final AssetManager assets;

    public FontAssetLoader(Drawable.Callback callback){
        FONT_EXTENSION = ".ttf";
        // Any other callback leaves assets null after a one-time log message, so users of assets
        // must handle null.
        if (!(callback instanceof View)) {
            OnceLog.logOnce("LottieDrawable must be inside of a view for images to work.");
            assets = null;
        } else {
            assets = ((View) callback).getContext().getAssets();
        }
    }

}
