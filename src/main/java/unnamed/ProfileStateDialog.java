package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;

import java.util.ArrayList;

/**
 * Bottom sheet that edits one entry of a profile state condition: the profile and whether it must
 * be active. The arguments hold the state under "s" and its list position under "p"; OK hands the
 * new state to the target fragment.
 */
public final class ProfileStateDialog extends ExpandableBottomSheet {
    /** Receives the edited state for its position. */
    public interface Listener {
        void updateItem(int position, ProfileStateCond.ProfileState state);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final Bundle args = requireArguments();
        final ProfileStateCond.ProfileState state = args.getParcelable("s");
        final int position = args.getInt("p", -1);
        final ArrayList<Profile> profiles = new ArrayList<>(ProfileManager.Holder.INSTANCE.getProfiles());
        String[] names = new String[profiles.size()];
        int selected = 0;
        for (int i = 0; i < names.length; i++) {
            Profile profile = profiles.get(i);
            names[i] = profile.name;
            if (state != null && profile.id == state.profileId) {
                selected = i;
            }
        }
        final Spinner spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
        final CheckBox activeBox = new CheckBox(context);
        // The same "active" label as the rows of ProfileStateFragment.
        activeBox.setText(2131886166);
        activeBox.setChecked(state == null || state.active);
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(v -> {
            Fragment target = getTargetFragment();
            // Without profiles there is nothing to pick, so nothing is reported.
            if (target instanceof Listener && !profiles.isEmpty()) {
                Profile profile = profiles.get(spinner.getSelectedItemPosition());
                ((Listener) target).updateItem(position,
                        new ProfileStateCond.ProfileState(profile.id, activeBox.isChecked()));
            }
            dismissSafely();
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtils.dpToPxInt(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(spinner);
        layout.addView(activeBox);
        layout.addView(okButton);
        return layout;
    }
}
