/*
 * Holds two attribute resource ids as one array, in a fixed order.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

public final class ResourceIds2 {
    public static final int[] ATTRIBUTE_IDS = {R.attr.mFabClose, R.attr.mMode};
}
