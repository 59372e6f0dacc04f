/*
 * RingtoneActionFragment whose title is the cond_summary string resource.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

public final class PlainSummaryCondition extends RingtoneActionFragment {
    @Override
    public final String getTitle() {
        return getString(R.string.cond_summary);
    }
}
