/*
 * RingtoneActionFragment whose title is the cond_title string resource.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

public final class PlainTitleCondition extends RingtoneActionFragment {
    @Override
    public final String getTitle() {
        return getString(R.string.cond_title);
    }
}
