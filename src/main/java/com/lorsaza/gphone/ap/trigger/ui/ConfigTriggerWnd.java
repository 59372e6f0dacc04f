package com.lorsaza.gphone.ap.trigger.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace;


import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.IntervalPickerFragment;
import unnamed.PeriodicTrigger;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.TriggerBase;
import unnamed.WindowRefreshHelper;

/**
 * Screen for configuring a trigger of a stored rule. It takes a rule id and a trigger type code
 * from the intent and finishes early if either is missing or does not resolve.
 */
public class ConfigTriggerWnd extends HostActivity implements AdActivityHost.InterstitialListener {
	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}
	
	public static final String ridExtraKey = ConfigTriggerWnd.class
			.getName() + ".rid";
	public static final String triggerTypeExtraKey = ConfigTriggerWnd.class
			.getName() + ".ctp";
	public ProfileRule rule;
	public TriggerBase trigger;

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
		
		// Zero doubles as the missing-extra default and an invalid id, so both cases finish.
		long rid = getIntent().getLongExtra(ridExtraKey, 0);
		if (0 != rid) {
			CoreApp.InstanceHolder.getInstance();
			rule = RuleManager.Holder.INSTANCE.getRuleById(rid);
			if (null == rule) {
				finish();
				return;
			}
		} else {
			finish();
			return;
		}
		
		// A null type means the caller did not pass the extra. The screen closes instead of
		// searching triggers.
		String triggerType = getIntent().getStringExtra(triggerTypeExtraKey);
		if (null == triggerType) {
			finish();
			return;
		}
		
		// Only the "pod" trigger type is configurable; it takes the rule's first periodic trigger
		trigger = null;
		// If the rule has no such trigger, trigger stays null and the screen finishes.
		for (TriggerBase t : rule.triggers) {
			if ("pod".equals(triggerType) && t instanceof PeriodicTrigger) {
				trigger = t;
				break;
			}
		}
		
		if (null != trigger) {
			setTitle(trigger.describe());
		} else {
			finish();
			return;
		}
		
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is reused by its "trigger" tag after recreation so that a duplicate is not
        // added.
        IntervalPickerFragment cond = (IntervalPickerFragment) fm.findFragmentByTag("trigger");
        if (null == cond) {
            cond = new IntervalPickerFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(2131296531, cond, "trigger");
            FragmentTransactions.commitSafelyForResult(this, ft);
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
		if (1 == GetResumeFragmentsCalledCount()) {
			showAd("/Ad/Rule/ConfigTrigger");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public final void onStop() {
		// Every stop marks the rule as changed. rule is null only after an early finish.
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
		if (active) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public final String getPagePath() {
		return "/Rule/ConfigTrigger";
	}
}
