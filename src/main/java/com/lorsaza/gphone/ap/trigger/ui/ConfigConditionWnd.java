package com.lorsaza.gphone.ap.trigger.ui;

import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace;

import java.util.List;
import java.util.Random;

import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.BtDeviceConditionFragment;
import unnamed.BtDeviceConfigFragment;
import unnamed.CacheHolder;
import unnamed.CalendarEventsWnd;
import unnamed.Condition;
import unnamed.ConditionConfigFragment;
import unnamed.ConditionEditFragment;
import unnamed.DefaultAdManager;
import unnamed.BatteryRangeListWnd;
import unnamed.DigestUtils;
import unnamed.Features;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.KeywordConditionFragment;
import unnamed.LocationConditionFragment;
import unnamed.PackageHelper;
import unnamed.ProfileRule;
import unnamed.ProfileStateFragment;
import unnamed.RuleEditorFragment;
import unnamed.RuleManager;
import unnamed.NfcTagListFragment;
import unnamed.SunriseConditionFragment;
import unnamed.TimeEventListWnd;
import unnamed.TimeSchedulerFragment;
import unnamed.VolumeRangeFragment;
import unnamed.WifiApCondFragment;
import unnamed.WifiApListFragment;
import unnamed.WindowRefreshHelper;

/**
 * Screen for editing one condition of a stored rule. The rule id and condition index come in
 * through the intent extras. If either does not resolve, the activity finishes before any fragment
 * is added.
 */
final public class ConfigConditionWnd extends HostActivity implements
        AdActivityHost.InterstitialListener {
    public static final String ridExtraKey = ConfigConditionWnd.class.getName()
            + ".rid";
    public static final String condIndexExtraKey = ConfigConditionWnd.class
            .getName() + ".cix";
    /**
     * Both fields are set in onCreate before any condition fragment is attached. They stay null
     * only when the activity is already finishing.
     */
    public ProfileRule rule;
    public Condition condition;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492947);
        if (ShowTransparentNavigationBar(requireView(2131297275), null)) {
            ExtraSpace.addSpaceGroup(this,
                    ExtraSpace.createBottomMarginSpace(requireView(2131296337)),
                    ExtraSpace.createBottomPaddingSpace(requireView(2131296531)),
                    ExtraSpace.createBottomPaddingSpace(requireView(2131296532)));
        }

        SetSupportActionBar(2131297276);

        // Zero is both the missing-extra default and the rejected id, so an intent without the
        // extra closes the screen.
        long rid = getIntent().getLongExtra(ridExtraKey, 0);
        if (0 != rid) {
            Random random = CoreApp.random;
            CoreApp.InstanceHolder.getInstance();
            rule = RuleManager.Holder.INSTANCE.getRuleById(rid);
            if (null != rule) {
                // The default of -1 fails the range check below. A missing or out-of-range index
                // therefore finishes the activity instead of throwing IndexOutOfBoundsException.
                int cix = getIntent().getIntExtra(condIndexExtraKey, -1);
                List<Condition> conditions = rule.conditions;
                // Any index outside 0 to size minus 1 yields null, and the else branch finishes on
                // that. An empty condition list always yields null.
                condition = ((cix < 0) || (cix >= conditions.size())) ? null : conditions.get(cix);
                if (null != condition) {
                    setTitle(condition.getTitle());
                } else {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // The type code picks both the fragment class and the container for it. Some types hide
        // the first container and show the second. Others keep the layout's default visibility and
        // add into the first container.
        String condType = condition.getTypeKey();
        if (condType.equals("scd")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            // The tag "cond" is looked up first so that after a configuration change the fragment
            // restored by the FragmentManager is reused. Without the lookup a second copy would be
            // stacked in the same container.
            FragmentManager fm = getSupportFragmentManager();
            TimeSchedulerFragment cond = (TimeSchedulerFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new TimeSchedulerFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                // The add goes through commitSafelyForResult rather than a bare commit.
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("srs")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            SunriseConditionFragment cond = (SunriseConditionFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new SunriseConditionFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("wfc")) {
            FragmentManager fm = getSupportFragmentManager();
            WifiApListFragment cond = (WifiApListFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new WifiApListFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("btc")) {
            FragmentManager fm = getSupportFragmentManager();
            BtDeviceConditionFragment cond = (BtDeviceConditionFragment) fm.findFragmentByTag("cond");
            if (null == cond) {
                cond = new BtDeviceConditionFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("ctc")) {
            FragmentManager fm = getSupportFragmentManager();
            // This branch tests the found fragment's class with instanceof instead of casting it.
            // A fragment under "cond" that is not a ConnectionConditionFragment is left in place,
            // and a new one is added beside it.
            if (!(fm.findFragmentByTag("cond") instanceof ConnectionConditionFragment)) {
                ConnectionConditionFragment cond = new ConnectionConditionFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("lcc")) {
            // Visibility is set again on every onCreate. Views are rebuilt from the layout on
            // recreation, so this cannot be skipped even when the fragment itself is restored.
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            LocationConditionFragment cond = (LocationConditionFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new LocationConditionFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("cde")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            CalendarEventsWnd cond = (CalendarEventsWnd) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new CalendarEventsWnd();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("tec")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            TimeEventListWnd cond = (TimeEventListWnd) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new TimeEventListWnd();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("oac")) {
            FragmentManager fm = getSupportFragmentManager();
            ConditionConfigFragment cond = (ConditionConfigFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new ConditionConfigFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("noty")) {
            FragmentManager fm = getSupportFragmentManager();
            ConditionEditFragment cond = (ConditionEditFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new ConditionEditFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("nwf")) {
            FragmentManager fm = getSupportFragmentManager();
            WifiApCondFragment cond = (WifiApCondFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new WifiApCondFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("nbt")) {
            FragmentManager fm = getSupportFragmentManager();
            BtDeviceConfigFragment cond = (BtDeviceConfigFragment) fm.findFragmentByTag("cond");
            if (null == cond) {
                cond = new BtDeviceConfigFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("btl")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            BatteryRangeListWnd cond = (BatteryRangeListWnd) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new BatteryRangeListWnd();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("vlc")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            VolumeRangeFragment cond = (VolumeRangeFragment) fm
                    .findFragmentByTag("cond");
            if (null == cond) {
                cond = new VolumeRangeFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("nfct")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            NfcTagListFragment cond = (NfcTagListFragment) fm.findFragmentByTag("cond");
            if (null == cond) {
                cond = new NfcTagListFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("monc")) {
            FragmentManager fm = getSupportFragmentManager();
            KeywordConditionFragment cond = (KeywordConditionFragment) fm.findFragmentByTag("cond");
            if (null == cond) {
                cond = new KeywordConditionFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296531, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("pfs")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            // This uses an instanceof test like the connection branch, so a differently typed
            // fragment already tagged "cond" does not cause a ClassCastException here.
            if (!(fm.findFragmentByTag("cond") instanceof ProfileStateFragment)) {
                ProfileStateFragment cond = new ProfileStateFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else if (condType.equals("rls")) {
            requireView(2131296531).setVisibility(View.GONE);
            requireView(2131296532).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            if (!(fm.findFragmentByTag("cond") instanceof RuleEditorFragment)) {
                RuleEditorFragment cond = new RuleEditorFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(2131296532, cond, "cond");
                FragmentTransactions.commitSafelyForResult(this, ft);
            }
        } else {
            finish();
            return;
        }
    }

    @Override
    public final void onDestroy() {
        // This pairs with the register call in setAdActive. unregister runs on every destroy,
        // including one after an early finish where register never ran.
        WindowRefreshHelper.getInstance().unregister(this);
        CacheHolder cacheHolder = CacheHolder.getInstance();
        // Clear the feature flags when the digest does not match the expected value
        if (cacheHolder.cachedBytes != null
                && new Signature(cacheHolder.readSignature(this)).hashCode() != 559284713) {
            synchronized (Features.class) {
                Features features = Features.instance;
                features.licenseActive.set(false);
                features.licenseValid.set(false);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Only the first resume is tracked and schedules a refresh. Later returns to this screen
        // do not count again.
        if (1 == GetResumeFragmentsCalledCount()) {
            showAd("/Ad/Rule/ConfigCondition");
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    /**
     * Leaving the screen always flags the rule as changed, whether or not anything was edited. It
     * is set in onStop so the flag is raised even if the process is later killed without
     * onDestroy.
     */
    @Override
    public final void onStop() {
        // rule is null when onCreate finished early because the id did not resolve.
        if (null != rule) {
            rule.dirty = true;
        }
        super.onStop();
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void setAdActive(boolean active) {
        // Only activation registers. A false value does nothing, and removal is left to onDestroy.
        if (active) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public final String getPagePath() {
        return "/Rule/ConfigCondition";
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }
}
