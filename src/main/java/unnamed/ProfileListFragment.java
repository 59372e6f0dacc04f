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
 * active one in bold and named above the list (a tap there stops it). A tap on a row starts the
 * profile, its edit button opens the editor, a long tap its menu (start or stop, edit, duplicate,
 * delete; see ProfileMenuClickListener). The bottom bar makes a new profile.
 */
public final class ProfileListFragment extends BaseFragment2 implements ViewActionListener {
    public final ProfileManager profileStore = ProfileManager.Holder.INSTANCE;
    public ProfileAdapter adapter;
    public ListView listView;
    public TextView activeView;

    /** Bus callback: the stored profile list changed. */
    public void onEventMainThread(StateHolder event) {
        if (adapter != null) {
            adapter.rebuildItems(profileStore.getProfiles().size());
        }
    }

    /** Bus callback: a profile was started or stopped. */
    public void onEventMainThread(ListRefreshEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusRegistry.registerLifecycle(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_profiles_lists, container, false);
        activeView = (TextView) ViewUtils.requireViewById(root, R.id.exit_profile);
        activeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Profile active = profileStore.findProfileById(profileStore.activeProfileId.get());
                if (active != null) {
                    stopProfile(active);
                }
            }
        });
        listView = (ListView) ViewUtils.requireViewById(root, R.id.list_view);
        adapter = new ProfileAdapter(this);
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Profiles may have been edited, started or stopped elsewhere meanwhile (also on return
        // from the editor).
        adapter.rebuildItems(profileStore.getProfiles().size());
    }

    /** The bottom bar: a new profile at the end of the list, opened in its editor. */
    @Override
    public final void onAttach(View view) {
        openEditor(profileStore.getLastProfile(), null, false);
    }

    @Override
    public final boolean canDismiss() {
        return true;
    }

    /** Names the user-started profile above the list; hidden while none is on. */
    public final void showActive() {
        Profile active = profileStore.findProfileById(profileStore.activeProfileId.get());
        activeView.setVisibility(active == null ? View.GONE : View.VISIBLE);
        if (active != null) {
            activeView.setText(activeView.getContext().getString(R.string.active_profile_stop_lists, active.name));
        }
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
        // ProfileManager keeps the active profile, so it is not offered for deletion.
        if (!profileStore.isActive(profile)) {
            menu.add(Menu.NONE, R.id.mi_del_prf, Menu.NONE, R.string.op_delete);
        }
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

    public final void stopProfile(Profile profile) {
        profileStore.stopProfile(profile, null);
        adapter.notifyDataSetChanged();
    }

    /** Rows of the profile list: the profile's name and an edit button. */
    public static final class ProfileAdapter extends BaseAdapter {
        /** Listener of the rows of this list. */
        public interface ItemClickListener {
            void onItemClick(Profile profile, View row);

            void onItemLongClick(Profile profile, View row);

            void onEditClick(Profile profile, View button);
        }

        public final ProfileListFragment fragment;
        public final ArrayList<Profile> profiles = new ArrayList<>();
        public final ItemClickListener listener;

        public ProfileAdapter(ProfileListFragment fragment) {
            this.fragment = fragment;
            listener = new ListenerBinding(fragment);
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
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (fragment.activeView != null) {
                fragment.showActive();
            }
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
                        .inflate(R.layout.row_profile_lists, parent, false);
            }
            final Profile profile = profiles.get(position);
            TextView text = (TextView) ViewUtils.requireViewById(convertView, R.id.primary_text);
            text.setText(TextUtils.isEmpty(profile.name)
                    ? parent.getContext().getString(R.string.prof_unnamed) : profile.name);
            text.setTypeface(null, fragment.profileStore.isActive(profile) ? Typeface.BOLD : Typeface.NORMAL);
            convertView.setOnClickListener(v -> listener.onItemClick(profile, v));
            convertView.setOnLongClickListener(v -> {
                listener.onItemLongClick(profile, v);
                return true;
            });
            ViewUtils.requireViewById(convertView, R.id.edit).setOnClickListener(v -> listener.onEditClick(profile, v));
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
