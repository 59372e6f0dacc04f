/*
 * A single click listener serving two screens, chosen by type. Type 0 appends a new ProfileState
 * to a ProfileStateFragment's list, marks it dirty, refreshes its adapter and opens the editor for
 * the new last item. Any other type treats target as a PickCellTowerWnd, returns its trimmed
 * search text as the result and finishes that window.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;
import com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd;

import java.util.ArrayList;

/**
 * Click listener whose action is chosen by {@code type}.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 selects the profile-state add action and any other value the cell-tower result action;
     * target must match, or the cast in onClick throws.
     */
    public final int type;
    public final Object target;

    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                final ProfileStateFragment psf = (ProfileStateFragment) target;
                psf.dirty = true;
                final ArrayList<ProfileStateCond.ProfileState> items = psf.items;
                items.add(new ProfileStateCond.ProfileState());
                // The new item is always last, so its index is size minus one; with 3 existing
                // items the editor opens at index 3.
                final int position = items.size() - 1;
                psf.getAdapter().notifyDataSetChanged();
                psf.editItem(position);
                break;
            default: {
                final PickCellTowerWnd wnd = (PickCellTowerWnd) target;
                // Text that is empty after trimming is sent as a null extra rather than an empty
                // string.
                final String text = StringTrimmer.trim(((EditText) ((LazyValue) wnd.searchField).getValue()).getText().toString()).toString();
                wnd.setResult(Activity.RESULT_OK,
                        new Intent().putExtra(PickCellTowerWnd.EXTRA_CELL_TOWERS,
                                text.length() == 0 ? null : text));
                wnd.finish();
                break;
            }
        }
    }
}
