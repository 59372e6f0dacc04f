package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;

import java.util.ArrayList;

/**
 * The profiles page of the main window: ProfileManager's saved profiles in their stored order, the
 * active one in bold. A tap opens the profile's editor, a long tap its menu (start or stop, edit,
 * duplicate, delete; see ProfileMenuClickListener).
 */
public final class ProfileListFragment extends BaseFragment2 implements ViewActionListener {
    public final ProfileManager profileStore = ProfileManager.Holder.INSTANCE;
    public ProfileAdapter adapter;
    public ListView listView;

    /** Bus callback: the stored profile list changed. */
    public void onEventMainThread(StateHolder event) {
        if (adapter != null) {
            adapter.rebuildItems(profileStore.getProfiles().size());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusRegistry.registerLifecycle(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ProfileAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openEditor(adapter.getItem(position), view, true);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(adapter.getItem(position), view);
                return true;
            }
        });
        return listView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Profiles may have been edited, started or stopped elsewhere meanwhile (also on return
        // from the editor).
        adapter.rebuildItems(profileStore.getProfiles().size());
    }

    /** The profiles page has no bottom-bar action. */
    @Override
    public final void onAttach(View view) {
    }

    @Override
    public final boolean canDismiss() {
        return false;
    }

    public final void showMenu(Profile profile, View anchor) {
        PopupMenu popup = new PopupMenu(requireContext(), anchor);
        Menu menu = popup.getMenu();
        if (profileStore.isActive(profile)) {
            menu.add(Menu.NONE, R.id.mi_stop, Menu.NONE, R.string.rpq_stop);
        } else {
            menu.add(Menu.NONE, R.id.mi_run, Menu.NONE, R.string.prf_menu_start);
        }
        menu.add(Menu.NONE, R.id.mi_edit_prf, Menu.NONE, R.string.edit_profile);
        menu.add(Menu.NONE, R.id.mi_dup_prf, Menu.NONE, R.string.prf_menu_duplicate);
        menu.add(Menu.NONE, R.id.mi_del_prf, Menu.NONE, R.string.op_delete);
        popup.setOnMenuItemClickListener(new ProfileMenuClickListener(profile, this, anchor));
        popup.show();
    }

    /**
     * Opens EditProfileWnd for the profile; with animate set and an anchor that has a transition
     * name, the anchor is the shared element of the window transition.
     */
    public final void openEditor(Profile profile, View anchor, boolean animate) {
        String transitionName = anchor == null ? null : ViewCompat.getTransitionName(anchor);
        if (animate && transitionName != null) {
            EditProfileWnd.start(this, profile.id, transitionName, Pair.create(anchor, transitionName));
        } else {
            EditProfileWnd.start(this, profile.id, null, (Pair[]) null);
        }
    }

    public final void runProfile(Profile profile) {
        RunProfileQuestionFragment.startEvent(requireActivity(), profile.id, true);
        adapter.notifyDataSetChanged();
    }

    public final void stopProfile(Profile profile, boolean announce) {
        if (profileStore.stopProfile(profile, null) && announce) {
            RunProfileQuestionFragment.showMessage(requireActivity(), profile);
        }
        adapter.notifyDataSetChanged();
    }

    /** Rows of the profile list: one text row per profile. */
    public static final class ProfileAdapter extends BaseAdapter {
        /** Listener of the rows of this list. */
        public interface ItemClickListener {
        }

        public final ProfileListFragment fragment;
        public final ArrayList<Profile> profiles = new ArrayList<>();

        public ProfileAdapter(ProfileListFragment fragment) {
            this.fragment = fragment;
            rebuildItems(0);
        }

        /**
         * Reloads the rows from the profile store; count is the number of rows the caller expects
         * (the rows are the profiles themselves, so it does not change what is loaded).
         */
        public final void rebuildItems(int count) {
            profiles.clear();
            ProfileManager store = fragment.profileStore;
            synchronized (store.listLock) {
                profiles.addAll(store.getProfiles());
            }
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return profiles.size();
        }

        @Override
        public final Profile getItem(int position) {
            return profiles.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return profiles.get(position).id;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            Profile profile = profiles.get(position);
            TextView text = convertView.findViewById(android.R.id.text1);
            text.setText(TextUtils.isEmpty(profile.name)
                    ? parent.getContext().getString(R.string.prof_unnamed) : profile.name);
            text.setTypeface(null, fragment.profileStore.isActive(profile) ? Typeface.BOLD : Typeface.NORMAL);
            return convertView;
        }
    }

    /** Asks before deleting the profile whose id is in the arguments under pidKey. */
    public static final class ConfirmRunDialogFragment extends BaseDialogFragment2 {
        public static final String pidKey = ConfirmRunDialogFragment.class.getName() + ".pid";

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final ProfileManager store = ProfileManager.Holder.INSTANCE;
            final Profile profile = store.findProfileById(requireArguments().getLong(pidKey));
            return DialogFactory.createDialogBuilder(requireContext())
                    .setTitle(profile == null ? null : profile.name)
                    .setMessage(R.string.msg_del_rule)
                    .setPositiveButton(R.string.op_delete, (dialog, which) -> {
                        if (profile != null) {
                            store.deleteProfile(profile);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
