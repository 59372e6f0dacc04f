/*
 * Creates a ContentInfo.Builder from the given clip data and source value.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoBuilders extends Object {
    public static ContentInfo.Builder newContentInfoBuilder(final ClipData clipData, final int source) {
        return new ContentInfo.Builder(clipData, source);
    }
}
