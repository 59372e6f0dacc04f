/*
 * Click listener tied to one MaterialButtonGroup; each click calls 鸓 on the group and then 曫 on
 * its 壧 field, in that order.
 */
package unnamed;

import android.view.View;

import com.google.android.material.button.MaterialButtonGroup;

public final class GroupClickListener implements View.OnClickListener {

    public final MaterialButtonGroup group;

    public GroupClickListener(MaterialButtonGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        group.鸓();
        group.壧.曫();
    }
}
