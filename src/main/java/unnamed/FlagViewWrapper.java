/*
 * Dropdown whose enabled state is kept on the selected item, read and written as an NfcCondition
 * flag, not on the view itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class FlagViewWrapper extends ChoiceDropdown {
    public FlagViewWrapper(Context context, LifecycleOwner owner, View anchor, int flags) {
        super(context, owner, anchor, flags);
    }

    /**
     * Throws ClassCastException if currentItem is not an NfcCondition.
     */
    @Override
    public boolean isEnabled() {
        return ((NfcCondition) currentItem).enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        ((NfcCondition) currentItem).enabled = enabled;
    }
}
