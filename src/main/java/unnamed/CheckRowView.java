package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;

/**
 * Header row of the profile and rule editors: a label and summary, the item's icon, a dot in its
 * colour, and a check box that shows whether the item is enabled (the row click edits all three).
 */
public final class CheckRowView extends AdBannerContainer {
    public final View container;
    public final CheckBox checkBox;
    /** Shows the item's icon. */
    public final ImageView arrow;
    /** The colour dot, tinted with {@link #tint}. */
    public final ImageView icon;
    public int tint;

    public CheckRowView(FragmentActivity activity, LifecycleOwner owner, ViewGroup parent) {
        super(activity, owner, parent);
        View extra = inflateExtra(R.layout.check_row_view_profiles);
        extraContainer.setVisibility(View.VISIBLE);
        container = ViewUtils.requireViewById(extra, R.id.container);
        checkBox = ViewUtils.requireViewById(extra, R.id.checkbox);
        arrow = ViewUtils.requireViewById(extra, R.id.icon);
        icon = ViewUtils.requireViewById(extra, R.id.color);
    }
}
