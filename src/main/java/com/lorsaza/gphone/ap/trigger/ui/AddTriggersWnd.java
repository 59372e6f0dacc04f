/*
 * Lets the user pick one or more triggers to add to an existing rule. The activity loads the rule
 * named by the start intent's id. Its list fragment offers only those registry triggers whose
 * class the rule does not already hold, with checks kept by the adapter and the OK button enabled
 * while any row is checked. On OK, each checked trigger yields a new trigger bound to the rule's
 * id and appended to the rule's trigger list. The activity then finishes with RESULT_OK and, when
 * exactly one was chosen, a fixed type value.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AbstractNotyAction;
import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.CheckableItemAdapter;
import unnamed.DefaultAdManager;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.LogTriggerRegistry;
import unnamed.MenuItem2;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.SearchMenuHelper;
import unnamed.TriggerBase;
import unnamed.WindowRefreshHelper;

public class AddTriggersWnd extends HostActivity
implements AdActivityHost.InterstitialListener {
	/**
	 * Key for the long rule id the caller must supply; 0 or an id with no rule ends the activity
	 * in onCreate.
	 */
	public static final String RULE_ID_EXTRA = InstallerExtractor.concat(AddTriggersWnd.class.getName(), ".rid");
	/**
	 * Key of the result extra, set only when exactly one trigger was checked.
	 */
	public static final String RESULT_TYPE_EXTRA = InstallerExtractor.concat(AddTriggersWnd.class.getName(), ".lct");
	public TriggersListFragment listFragment;
	public Button okButton;
	public ProfileRule rule;

	public static final class TriggersListFragment extends AbstractNotyAction {
		/**
		 * Checked ids in the adapter are positions into this filtered list, not into the registry
		 * list.
		 */
		public ArrayList<TriggerBase> items;
		public TriggersAdapter adapter;
		public SearchMenuHelper actionMode;

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
			mi.inflate(2131623940, menu);
			final MenuItem searchItem = menu.findItem(2131296866);
			actionMode = new SearchMenuHelper(menu, searchItem, new AddTriggersSearchListener(this));
		}

		public void loadItems(Bundle savedInstanceState) {
			ensureListView();
			listView.setDivider(null);
			setEmptyText(getString(2131886934));
			items = new ArrayList<TriggerBase>();
			// The rule comes from the activity, which sets it in onCreate before adding this
			// fragment.
			final AddTriggersWnd addWnd = (AddTriggersWnd)getActivity();
			final ProfileRule rule = addWnd.rule;
			final List<TriggerBase> triggers = LogTriggerRegistry.getTriggers(false);
			// For example, if the rule holds a trigger of class X and the registry offers X and Y,
			// only Y is listed; exact class equality is used, so a subclass of X still counts as a
			// different kind.
			for (TriggerBase trigger : triggers) {
				// every trigger of the rule is looked at
				boolean isInRules = false;
				// A candidate is left out when the rule already has a trigger of the same kind.
				final Iterator<TriggerBase> iterator = rule.triggers.iterator();
				while (iterator.hasNext()) {
					final TriggerBase existing = iterator.next();
					if (existing != null && existing.getClass() == trigger.getClass()) {
						isInRules = true;
						break;
					}
				}
				if (!isInRules) {
					items.add(trigger);
				}
			}
			adapter = new TriggersAdapter(requireActivity(), items);
			// The saved bundle, null on a first start, lets the adapter bring back checks stored
			// by onSaveInstanceState.
			adapter.restoreCheckedIds(savedInstanceState);
			setListAdapter(adapter);
			setListShown(true, true);
		}

		@Override
		public void onListItemClick(ListView listView, View view, int position, long id) {
			// OK stays enabled only while one or more rows are checked.
			adapter.toggleItemChecked(listView, position);
			((AddTriggersWnd) getActivity()).okButton.setEnabled(adapter.checkedIds.size() > 0);
		}

		@Override
		public void onSaveInstanceState(@NonNull Bundle outState) {
			final CheckableItemAdapter adapter = this.adapter;
			// The checked positions are copied into a new list under the key "srp".
			outState.putIntegerArrayList("srp", new ArrayList<>(adapter.checkedIds));
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// A failure while loading is logged and an empty list is shown so that finishLoading
			// still runs.
			try {
				loadItems(savedInstanceState);
			} catch (Exception e) {
				Log.w("AddTriggersWnd", "Loading triggers failed", e);
				// The adapter is rebuilt only when the failure came before it was created; an
				// adapter that was already set is kept.
				if (adapter == null) {
					items = new ArrayList<TriggerBase>();
					adapter = new TriggersAdapter(requireActivity(), items);
					setListAdapter(adapter);
				}
			}
			setListShown(true, true);
			setHasOptionsMenu(true);
		}

		@Override
		public void onViewStateRestored(Bundle savedInstanceState) {
			// Syncs the OK button to checks that came back with the restored state.
			super.onViewStateRestored(savedInstanceState);
			((AddTriggersWnd) getActivity()).okButton.setEnabled(adapter.checkedIds.size() > 0);
		}
	}

	public static final class TriggersAdapter extends CheckableItemAdapter {
		public final FragmentActivity activity;
		
		public TriggersAdapter(FragmentActivity activity, ArrayList<TriggerBase> items) {
			super(activity, items);
			this.activity = activity;
		}

		@Override
		public String getSubtitle(Object item) {
			// Each row gets the same subtitle string; the item is not read.
			MenuItem2.plainItem();
			return activity.getString(2131887188);
		}

		@Override
		public void handleItemClick(Object item) {
			final TriggerBase trigger = (TriggerBase)item;
			if (trigger != null) {
				// A tap does not open any settings; for a non-null trigger only
				// MenuItem2.plainItem() is called.
				MenuItem2.plainItem();
			}
		}

		@Override
		public boolean isCheckable(Object item) {
			// Every non-null trigger can be checked and added.
			return (TriggerBase)item != null;
		}

		@Override
		public boolean matchesFilter(Object item, String filter, Locale locale) {
			final TriggerBase trigger = (TriggerBase)item;
			if (trigger != null) {
				// Only describe() is lowered with the given locale; the filter is compared as
				// passed, so an upper-case filter can miss.
				return trigger.describe().toLowerCase(locale).contains(filter);
			}
			return false;
		}

		@Override
		public String getDetailText(Object item) {
			return null;
		}

		@Override
		public boolean isItemEnabled(Object item) {
			// Null rows are disabled; every other trigger is enabled.
			return (TriggerBase)item != null;
		}
	}

	@Override
	public AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public String getPagePath() {
		return "/Rule/AddTriggers";
	}

	@Override
	public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		super.onActivityResultFragments(requestCode, resultCode, data);
		final TriggersListFragment listFragment = this.listFragment;
		if (listFragment != null) {
			// Rebinds every row after a result comes back to the activity.
			listFragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492908);
		View view = requireView(2131297275);
		final View navBar = requireView(2131297277);
		ShowTransparentNavigationBar(view, navBar);
		SetSupportActionBar(2131297276);
		
		final Intent startIntent = getIntent();
		final long ruleId = startIntent.getLongExtra(RULE_ID_EXTRA, 0);
		if (ruleId == 0) {
			finish();
			return;
		}
		// An unknown rule id also finishes the activity before the fragment and button are set up.
		rule = RuleManager.Holder.INSTANCE.getRuleById(ruleId);
		if (rule == null) {
			finish();
			return;
		}
		final FragmentManager sfm = getSupportFragmentManager();
		// Reuses the fragment restored under this tag after recreation instead of adding a second
		// one.
		TriggersListFragment listFragment = (TriggersListFragment)sfm.findFragmentByTag("TriggersListFrg");
		if (listFragment == null) {
			listFragment = new TriggersListFragment();
			final FragmentTransaction ft = sfm.beginTransaction();
			ft.add(2131296531, listFragment, "TriggersListFrg");
			FragmentTransactions.commitSafelyForResult(this, ft);
		}
		this.listFragment = listFragment;
		okButton = (Button)requireView(2131296969);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final TriggersListFragment listFragment = AddTriggersWnd.this.listFragment;
				// Each checked id indexes items. For example, items [P, Q] with checks {1} add one
				// trigger built from Q.
				final ArraySet<Integer> checkedIds = listFragment.adapter.checkedIds;
				final int n = checkedIds.size();
				if (n > 0) {
					AddTriggersWnd addItemsWnd = (AddTriggersWnd) listFragment.getActivity();
					ProfileRule rule = addItemsWnd.rule;
					for (int i = 0; i < n; ++i) {
						final Integer index = checkedIds.valueAt(i);
						if (index != null) {
							final TriggerBase trigger = listFragment.items.get(index);
							if (trigger != null) {
								// The trigger from createAction(null), not the listed one, joins
								// the rule; it gets the rule's id first, and dirty flags the rule
								// as changed.
								final TriggerBase trigger2 = trigger.createAction(null);
								trigger2.ruleId = rule.ruleId;
								rule.triggers.add(trigger2);
								rule.dirty = true;
							}
						}
					}
				}
				final Intent data = new Intent();
				String type = null;
				TriggersListFragment listFragment2 = AddTriggersWnd.this.listFragment;
				final ArraySet<Integer> checkedIds2 = listFragment2.adapter.checkedIds;
				final int n2 = checkedIds2.size();
				// When exactly one trigger is checked, the result type is the fixed value "pod",
				// whichever trigger it is.
				final boolean single = n2 == 1;
				if (single) {
					for (int i = 0; i < n2; ++i) {
						final Integer index = checkedIds2.valueAt(i);
						if (index != null) {
							final TriggerBase trigger = listFragment2.items.get(index);
							if (trigger == null) {
								break;
							}
							type = "pod";
							break;
						}
					}
				}
				if (type != null) {
					data.putExtra(RESULT_TYPE_EXTRA, type);
				}
				// RESULT_OK is returned even when no trigger was checked.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Undoes the registration made in setAdActive.
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// The ad and the refresh happen only on the first onResumeFragments call.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/Rule/AddTriggers");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public void onAdDismissed() {
	}

	@Override
	public void setAdActive(boolean visible) {
		// Only a true value registers; false leaves the registration unchanged.
		if (visible) {
			final WindowRefreshHelper refreshHelper = WindowRefreshHelper.getInstance();
			refreshHelper.register(this);
		}
	}
}
