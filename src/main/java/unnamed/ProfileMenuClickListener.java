/*
 * Handles the popup-menu actions for one profile in a profile list: edit, delete, duplicate, run
 * and stop. Delete first checks for an already open delete dialog and a usable activity. It then
 * either lists the rules that use the profile or opens a confirmation dialog given only the
 * profile id. Duplicate builds a disabled copy, advances and persists the next profile id, and
 * inserts the copy into the manager's list right after its source.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;

import java.util.List;

public final class ProfileMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ProfileListFragment fragment;
    public final Profile profile;
    public final View anchor;

    public ProfileMenuClickListener(Profile profile, ProfileListFragment fragment, View anchor) {
        this.fragment = fragment;
        this.profile = profile;
        this.anchor = anchor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returns true for the five handled ids and false for any other item.
        switch (item.getItemId()) {
            case R.id.mi_edit_prf:
                fragment.openEditor(profile, anchor, true);
                return true;
            case R.id.mi_del_prf: {
                Fragment fragment = this.fragment;
                Profile profile = this.profile;
                String str = ProfileListFragment.ConfirmRunDialogFragment.pidKey;
                FragmentManager manager = fragment.getParentFragmentManager();
                // A second tap while the delete dialog is showing does nothing but still consumes
                // the click.
                if (manager.findFragmentByTag("dlg_del_prf") != null) {
                    return true;
                }
                if (BaseFragmentWnd.IsWndInvalid(fragment.getActivity())) {
                    return true;
                }
                // ProfileManager keeps a profile that rules use: the rules are named instead, as
                // the editor's usage info does.
                List<ProfileRule> rules = RuleManager.Holder.INSTANCE.findRulesForProfile(profile, false);
                // Deletion is refused while any rule refers to the profile. Rule names are joined
                // with ", ", so rules A and B show as "A, B".
                if (rules.size() != 0) {
                    StringBuilder names = new StringBuilder();
                    for (ProfileRule rule : rules) {
                        names.append(names.length() == 0 ? "" : ", ").append(rule.name);
                    }
                    MessageDialog.showIfAbsent(fragment, profile.name,
                            fragment.getString(R.string.prof_used_by, names.toString()), new EditProfileWnd.UsageInfoDialog());
                    return true;
                }
                ProfileListFragment.ConfirmRunDialogFragment confirmRunDialogFragment = new ProfileListFragment.ConfirmRunDialogFragment();
                Bundle args = new Bundle();
                // The confirmation dialog receives only the profile id under pidKey.
                args.putLong(ProfileListFragment.ConfirmRunDialogFragment.pidKey, profile.id);
                confirmRunDialogFragment.setArguments(args);
                ActivityDialogFragment.FragmentLauncher.showDialog(fragment.getActivity(), confirmRunDialogFragment, manager, "dlg_del_prf");
                return true;
            }
            case R.id.mi_dup_prf: {
                final ProfileListFragment target = fragment;
                final Profile copy = profile;
                target.profileStore.getClass();
                CoreApp.InstanceHolder.getInstance();
                // The copy takes the next free id and copies of the source actions.
                Profile p = new Profile(target.profileStore.nextProfileId.get(), copy);
                p.name = CoreApp.InstanceHolder.getInstance().getString(2131886489, copy.name);
                p.iconRes = copy.iconRes;
                p.color = copy.color;
                p.notify = copy.notify;
                // The copy always starts disabled, whatever the source's state.
                p.enabled = false;
                p.save();
                ProfileManager profileManager = target.profileStore;
                // The copy took the id read before this increment, so the persisted "npid" value
                // is the next unused id.
                profileManager.nextProfileId.incrementAndGet();
                DbBackupStore storage = profileManager.storage;
                JsonPrefs.Editor editor = storage.new Editor();
                editor.putLong(profileManager.nextProfileId.get(), "npid");
                editor.commit();
                synchronized (profileManager.listLock) {
                    int index = profileManager.indexOf(copy.id);
                    // The copy goes right after its source: a source at index 2 puts the copy at
                    // 3. If the source is not found (index -1), the copy goes at the end; the
                    // result is then clamped into 0..size.
                    int size = index < 0 ? profileManager.profiles.size() : index + 1;
                    int index2 = size < 0 ? 0 : size > profileManager.profiles.size() ? profileManager.profiles.size() : size;
                    profileManager.profiles.add(index2, p);
                }
                profileManager.saveProfileIds(p);
                // The editor opens on the new copy with no anchor view.
                target.openEditor(p, null, false);
                return true;
            }
            case R.id.mi_run:
                fragment.runProfile(profile);
                return true;
            case R.id.mi_stop:
                fragment.stopProfile(profile);
                return true;
        }
        return false;
    }
}
