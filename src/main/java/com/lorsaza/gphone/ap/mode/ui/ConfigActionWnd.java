package com.lorsaza.gphone.ap.mode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.List;

import unnamed.ActionConfigFragment;
import unnamed.AdContainer;
import unnamed.AppPickerWnd;
import unnamed.BaseAction;
import unnamed.DefaultAdManager;
import unnamed.DndSettingsFragment;
import unnamed.EmergencySettingsFragment;
import unnamed.AppListFragment;
import unnamed.FlashlightActionFragment;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.ImagePickerFragment;
import unnamed.AdActivityHost;
import unnamed.LabelProvider;
import unnamed.MediaPickerFragment;
import unnamed.NotyActionFragment;
import unnamed.SnfActionFragment;
import unnamed.PhoneNumberFragment;
import unnamed.PlainSummaryCondition;
import unnamed.PlainTitleCondition;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.RingtoneActionFragment;
import unnamed.SelectionListFragment;
import unnamed.ShortcutListFragment;
import unnamed.RingtoneTitleFragment;
import unnamed.TtsSettingsFragment;
import unnamed.VolumeSettingsFragment;
import unnamed.WindowRefreshHelper;

/**
 * A wnd to edit an action.
 *
 * @see AddActionsWnd
 */
public final class ConfigActionWnd extends HostActivity implements AdActivityHost.InterstitialListener {

    /**
     * Index into the profile's actions list; -1 when the extra is missing.
     */
    public static final String EXTRA_ACTION_INDEX =
            ConfigActionWnd.class.getName() + ".ati";
    public static final String EXTRA_PID =
            ConfigActionWnd.class.getName() + ".pid";
    public BaseAction action;
    public Profile profile;

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.wnd_empty);
        // Extra bottom space is added only when the transparent navigation bar could be shown.
        boolean success = ShowTransparentNavigationBar(requireView(R.id.contentLay), null);
        if (success) {
            com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.snackLay)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.fragLay)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.emptyLay)));
        }

        SetSupportActionBar(R.id.toolbar);

        Intent intent = getIntent();
        long pid = intent.getLongExtra(EXTRA_PID, 0);

        // A pid of 0 means the extra is missing, and the window closes without a profile.
        if (pid == 0) {
            finish();
            return;
        }

        CoreApp.InstanceHolder.getInstance();
        Profile profile = ProfileManager.Holder.INSTANCE.findProfileById(pid);

        if (profile == null) {
            finish();
            return;
        } else {
            this.profile = profile;
        }

        int actionIndex = getIntent().getIntExtra(EXTRA_ACTION_INDEX, -1);
        List<BaseAction> actions = this.profile.actions;
        BaseAction action = null;
        // Out-of-range indexes leave action null and close the window, so a stale index cannot
        // throw.
        if (actionIndex >= 0 && actionIndex < actions.size()) {
            action = actions.get(actionIndex);
        }

        this.action = action;
        if (action == null) {
            finish();
            return;
        }

        setTitle(action.getTitle());
        // Each key picks its config fragment; an unknown key closes the window.
        switch (action.getKey()) {
            case "ca": {
                // List-style fragments go into emptyLay and hide fragLay; the others use fragLay.
                requireView(R.id.fragLay).setVisibility(View.GONE);
                requireView(R.id.emptyLay).setVisibility(View.VISIBLE);
                int mode = SelectionListFragment.DEFAULT_MODE;
                SelectionListFragment fragment = (SelectionListFragment) AppListFragment.attach(this,
                        R.id.emptyLay, "action", false, true, false, SelectionListFragment.class);
                return;
            }
            case "oa": {
                requireView(R.id.fragLay).setVisibility(View.GONE);
                requireView(R.id.emptyLay).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The fragment is added only when no fragment is tagged "action", so a restored
                // one is kept after recreation.
                if ((AppPickerWnd) fragmentManager.findFragmentByTag("action") == null) {
                    AppPickerWnd fragment = new AppPickerWnd();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.emptyLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                }
                break;
            }
            case "btc": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Here the check is by type, so any other fragment under the "action" tag is
                // replaced by a new one.
                if (fragmentManager.findFragmentByTag("action") instanceof BtConnectionFragment) {
                    break;
                }
                BtConnectionFragment fragment = new BtConnectionFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragLay, fragment, "action");
                FragmentTransactions.commitSafelyForResult(this, transaction);
                return;
            }
            case "cno": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((ActionConfigFragment) fragmentManager.findFragmentByTag("action") == null) {
                    ActionConfigFragment fragment = new ActionConfigFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "fsl": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.findFragmentByTag("action") instanceof FlashlightActionFragment) {
                    break;
                }
                FlashlightActionFragment fragment = new FlashlightActionFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragLay, fragment, "action");
                FragmentTransactions.commitSafelyForResult(this, transaction);
                return;
            }
            case "msa": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((MediaPickerFragment) fragmentManager.findFragmentByTag("action") == null) {
                    MediaPickerFragment fragment = new MediaPickerFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "ntc": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment existing = fragmentManager.findFragmentByTag("action");
                if (!(existing instanceof ModeSettingsFragment)) {
                    ModeSettingsFragment fragment = new ModeSettingsFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "nty": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((NotyActionFragment) fragmentManager.findFragmentByTag("action") == null) {
                    NotyActionFragment fragment = new NotyActionFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "osc": {
                requireView(R.id.fragLay).setVisibility(View.GONE);
                requireView(R.id.emptyLay).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((ShortcutListFragment) fragmentManager.findFragmentByTag("action") == null) {
                    ShortcutListFragment fragment = new ShortcutListFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.emptyLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "rgm": {
                requireView(R.id.fragLay).setVisibility(View.GONE);
                requireView(R.id.emptyLay).setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((DndSettingsFragment) fragmentManager.findFragmentByTag("action") == null) {
                    DndSettingsFragment fragment = new DndSettingsFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.emptyLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "rta": {
                // These keys attach through RingtoneActionFragment.attachTo with a kind number and
                // a flag instead of a direct transaction.
                PlainSummaryCondition fragment = (PlainSummaryCondition) RingtoneActionFragment.attachTo(
                        PlainSummaryCondition.class, this, 7, false);
                return;
            }
            case "sdi": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.findFragmentByTag("action") instanceof EmergencySettingsFragment) {
                    break;
                }
                EmergencySettingsFragment fragment = new EmergencySettingsFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragLay, fragment, "action");
                FragmentTransactions.commitSafelyForResult(this, transaction);
                return;
            }
            case "sms": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((PhoneNumberFragment) fragmentManager.findFragmentByTag("action") == null) {
                    PhoneNumberFragment fragment = new PhoneNumberFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "snf": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.findFragmentByTag("action") instanceof SnfActionFragment) {
                    break;
                }
                SnfActionFragment fragment = new SnfActionFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragLay, fragment, "action");
                FragmentTransactions.commitSafelyForResult(this, transaction);
                return;
            }
            case "vol": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((VolumeSettingsFragment) fragmentManager.findFragmentByTag("action") == null) {
                    VolumeSettingsFragment fragment = new VolumeSettingsFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "vrm": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((TtsSettingsFragment) fragmentManager.findFragmentByTag("action") == null) {
                    TtsSettingsFragment fragment = new TtsSettingsFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "wlp": {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if ((ImagePickerFragment) fragmentManager.findFragmentByTag("action") == null) {
                    ImagePickerFragment fragment = new ImagePickerFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.fragLay, fragment, "action");
                    FragmentTransactions.commitSafelyForResult(this, transaction);
                    return;
                }
                break;
            }
            case "sasa": {
                PlainTitleCondition fragment = (PlainTitleCondition) RingtoneActionFragment.attachTo(
                        PlainTitleCondition.class, this, 4, true);
                return;
            }
            case "snsa": {
                RingtoneTitleFragment fragment = (RingtoneTitleFragment) RingtoneActionFragment.attachTo(
                        RingtoneTitleFragment.class, this, 2, true);
                return;
            }
            case "srta": {
                LabelProvider fragment = (LabelProvider) RingtoneActionFragment.attachTo(
                        LabelProvider.class, this, 1, true);
                return;
            }
            default:
                finish();
                return;
        }
    }

    @Override
    public final void onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        int count = this.GetResumeFragmentsCalledCount();
        // Page tracking and refresh scheduling run only on the first resume.
        if (1 == count) {
            String name = "/Ad/Profile/ConfigAction";
            this.showAd(name);
            WindowRefreshHelper.scheduleRefresh(this);
        }

    }

    @Override
    public final void onStop() {
        // The profile is marked dirty whenever the window stops, since the fragment may have
        // changed the action in place.
        Profile currentProfile = this.profile;

        if (currentProfile != null) {
            currentProfile.dirty = true;
        }

        super.onStop();
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void setAdActive(boolean shown) {
        // The refresh listener is added when an ad shows and removed in onDestroy.
        if (shown) {
            WindowRefreshHelper.getInstance().register(this);
        }

    }

    @Override
    public final String getPagePath() {
        String s = "/Profile/ConfigAction";
        return s;
    }
}
