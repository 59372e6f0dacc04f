/*
 * Treats the dropdown's current item as a VoiceRoamingCondition and exposes its roaming field as
 * the view's enabled state, so reading or setting enabled reads or writes that flag on the
 * selected item.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class BooleanBindingView extends ChoiceDropdown {

    @Override
    public boolean isEnabled() {
        // The conditional yields currentItem either way; it must be a non-null
        // VoiceRoamingCondition, or the cast or field access throws.
        VoiceRoamingCondition cond = (VoiceRoamingCondition) (this.currentItem != null ? this.currentItem : null);
        return cond.roaming;
    }


    @Override
    public void setEnabled(boolean value) {
        VoiceRoamingCondition voiceRoamingCond = (VoiceRoamingCondition) (this.currentItem != null ? this.currentItem : null);
        voiceRoamingCond.roaming = value;
    }


    public BooleanBindingView(Context mContext, LifecycleOwner lifecycleOwner, View root, int resourceId) {
        super(mContext, lifecycleOwner, root, resourceId);
    }
}
