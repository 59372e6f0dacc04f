/*
 * Visits preferences of a tree one at a time, taking a preference and two integers and returning
 * Unit. It can set icon-space reservation and gives unkeyed categories a generated key. It
 * collapses categories that have many visible children. A nested screen with no intent gets one
 * that reopens the hosting activity, with the screen's key as an extra.
 */
package unnamed;

import kotlin.Unit;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

public final class PreferenceVisitor implements kotlin.jvm.functions.Function3 {
    public final boolean updateEnabled;
    public final boolean enabledValue;
    public final int categoryLimit;
    public final FragmentActivity activity;
    public PreferenceVisitor(boolean updateEnabled, boolean enabledValue, int categoryLimit, FragmentActivity activity) {
        this.updateEnabled = updateEnabled;
        this.enabledValue = enabledValue;
        this.categoryLimit = categoryLimit;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object preference, Object i, Object depth) {
        Preference pref = (Preference) preference;
        // The second argument goes into depthVal and the third into iVal. The generated key and
        // the nested-screen test use them in that crossed order.
        int depthVal = (Integer) i;
        int iVal = (Integer) depth;
        if (this.updateEnabled) {
            pref.setIconSpaceReserved(this.enabledValue);
        }
        if (pref instanceof PreferenceCategory) {
            if (!pref.hasKey()) {
                // For example, iVal 2 and depthVal 5 give "_pref_cat_2_5_".
                pref.setKey("_pref_cat_" + iVal + "_" + depthVal + "_");
            }
            PreferenceGroup group = (PreferenceGroup) pref;
            // Count the visible children of the category.
            int size = group.getPreferenceCount();
            int visibleCount = 0;
            for (int index = 0; index < size; index++) {
                if (group.getPreference(index).isVisible()) {
                    visibleCount++;
                }
            }
            // Collapsing starts only when the visible children exceed categoryLimit by more than
            // one. With a limit of 3, five visible children show 3 at first, while four stay fully
            // expanded.
            if (visibleCount - 1 > this.categoryLimit) {
                ((PreferenceCategory) pref).setInitialExpandedChildrenCount(this.categoryLimit);
            }
        }
        // An iVal of 0 skips this step, so a screen passed with 0 never gets an intent here.
        if (iVal != 0 && pref instanceof PreferenceScreen) {
            // Nested screens are opened in a new instance of the hosting activity.
            PreferenceScreen screen = (PreferenceScreen) pref;
            // An intent that is already set is kept, and a screen with a null or empty key is left
            // unchanged.
            if (screen.getIntent() == null) {
                String key = screen.getKey();
                if (key != null && key.length() != 0) {
                    Intent intent = new Intent(this.activity, this.activity.getClass());
                    intent.putExtra(PrefIntentExtras.EXTRA_SCREEN_KEY, key);
                    screen.setIntent(intent);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
