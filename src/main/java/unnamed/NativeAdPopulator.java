/*
 * Callback that fills a view for a list position, using the handler it is given.
 */
package unnamed;

import android.view.View;

public interface NativeAdPopulator {

   void Populate(int position, View view, NativeAdHandler handler);
}
