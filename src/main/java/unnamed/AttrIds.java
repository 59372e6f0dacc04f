/*
 * Holds two fixed arrays of theme attribute ids: the primary color pair, and the secondary colors
 * with divider and highlight attributes.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

public final class AttrIds {
    public static final int[] primaryAttrs = new int[]{
            R.attr.colorPrimary,
            R.attr.colorPrimaryDark
    };
    public static final int[] secondaryAttrs = new int[]{
            R.attr.colorSecondary,
            R.attr.colorSecondaryDark,
            R.attr.divider,
            R.attr.highlight_color
    };
}
