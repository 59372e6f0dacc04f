package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;

import java.util.ArrayList;

/**
 * Click listener whose action is chosen by {@code type}.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Type 0 appends a new profile state and opens its editor; other types do nothing.
            case 0:
                final ProfileStateFragment psf = (ProfileStateFragment) target;
                psf.dirty = true;
                final ArrayList<ProfileStateCond.ProfileState> items = psf.items;
                items.add(new ProfileStateCond.ProfileState(0L, true));
                final int position = items.size() - 1;
                psf.getAdapter().notifyDataSetChanged();
                psf.editItem(position);
                break;
        }
    }
}
