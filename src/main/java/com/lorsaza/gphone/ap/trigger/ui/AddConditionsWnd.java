/*
 * Lets the user pick one or more conditions to add to an existing rule. The activity reads a rule
 * id from its start intent, looks the rule up, and hosts a list fragment that shows the registry's
 * conditions as checkable rows, with the checks kept by the adapter. The fragment enables the OK
 * button while at least one row is checked. Pressing OK appends one condition per checked row to
 * the rule, marks the rule dirty and finishes with RESULT_OK, adding the condition's type key when
 * exactly one was chosen.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.content.Intent;
import android.os.Bundle;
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
import java.util.List;
import java.util.Locale;

import unnamed.AbstractNotyAction;
import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.CheckableItemAdapter;
import unnamed.Condition;
import unnamed.ConditionRegistry;
import unnamed.DefaultAdManager;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.SearchMenuHelper;
import unnamed.WindowRefreshHelper;

public class AddConditionsWnd extends HostActivity
implements AdActivityHost.InterstitialListener {
	/**
	 * Key for the long rule id the caller must put in the start intent; a missing extra reads as 0
	 * and the activity finishes at once.
	 */
	public static final String RULE_ID_EXTRA = InstallerExtractor.concat(AddConditionsWnd.class.getName(), ".rid");
	/**
	 * Key of the result extra, filled only when exactly one condition was checked.
	 */
	public static final String RESULT_TYPE_EXTRA = InstallerExtractor.concat(AddConditionsWnd.class.getName(), ".lct");
	/**
	 * Set in onCreate, either to a new fragment or to the one the fragment manager kept across
	 * recreation.
	 */
	public ConditionsListFragment listFragment;
	public Button okButton;
	public ProfileRule rule;

	/**
	 * The host activity's okButton must already be set, because row clicks and view-state restore
	 * both update it.
	 */
	public static final class ConditionsListFragment extends AbstractNotyAction {
		/**
		 * Checked ids held by the adapter are positions into this list.
		 */
		public ArrayList<Condition> items;
		public ConditionsAdapter adapter;
		public SearchMenuHelper actionMode;

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater mi) {
			mi.inflate(2131623939, menu);
			final MenuItem searchItem = menu.findItem(2131296866);
			actionMode = new SearchMenuHelper(menu, searchItem, new AddConditionsSearchListener(this));
		}

		public void loadItems(Bundle savedInstanceState) {
			ensureListView();
			listView.setDivider(null);
			setEmptyText(getString(2131886934));
			final List<Condition> conditions = ConditionRegistry.getConditions(false);
			// The registry list is copied into a new ArrayList, so the adapter works on its own
			// list.
			items = new ArrayList<Condition>(conditions);
			adapter = new ConditionsAdapter(requireActivity(), items);
			// The saved bundle, null on a first start, is handed to the adapter so checks written
			// by onSaveInstanceState return after recreation.
			adapter.restoreCheckedIds(savedInstanceState);

			setListAdapter(adapter);
			setListShown(true, true);
		}

		@Override
		public void onListItemClick(ListView listView, View view, int position, long id) {
			// OK stays enabled only while one or more rows are checked, so unchecking the last row
			// disables it again.
			adapter.toggleItemChecked(listView, position);
			((AddConditionsWnd) getActivity()).okButton.setEnabled(adapter.checkedIds.size() > 0);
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
			try {
				loadItems(savedInstanceState);
			} catch (Exception e) {
			}
			setListShown(true, true);
			setHasOptionsMenu(true);
		}

		@Override
		public void onViewStateRestored(Bundle savedInstanceState) {
			// Checks can come back with the restored state, so the OK button is synced to them
			// here.
			super.onViewStateRestored(savedInstanceState);
			((AddConditionsWnd) getActivity()).okButton.setEnabled(adapter.checkedIds.size() > 0);
		}
	}

	/**
	 * Rows for unsupported conditions are shown disabled and cannot be checked.
	 */
	public static final class ConditionsAdapter extends CheckableItemAdapter {
		public final FragmentActivity activity;
		
		public ConditionsAdapter(FragmentActivity activity, ArrayList<Condition> items) {
			super(activity, items);
			this.activity = activity;
		}

		@Override
		public String getSubtitle(Object item) {
			final Condition condition = (Condition)item;
			// The subtitle is read from the condition's settings object each time a row is bound,
			// so it follows edits to those settings.
			return condition.getSettings().getTitle(activity);
		}

		@Override
		public void handleItemClick(Object item) {
			final Condition condition = (Condition)item;
			if (condition != null) {
				condition.getSettings().open(activity);
			}
		}

		@Override
		public boolean isCheckable(Object item) {
			final Condition condition = (Condition)item;
			return condition.isSupported();
		}

		@Override
		public boolean matchesFilter(Object item, String filter, Locale locale) {
			final Condition condition = (Condition)item;
			if (condition != null) {
				// Only the title is lowered, using the given locale; the filter is used as passed.
				// For example, the title "Wi-Fi On" matches the filter "wi-fi" but not "Wi-Fi".
				return condition.getTitle().toLowerCase(locale).contains(filter);
			}
			return false;
		}

		@Override
		public String getDetailText(Object item) {
			return null;
		}

		@Override
		public boolean isItemEnabled(Object item) {
			final Condition condition = (Condition)item;
			if (condition != null) {
				return condition.isSupported();
			}
			return false;
		}
	}

	@Override
	public AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public String getPagePath() {
		return "/Rule/AddConditions";
	}

	@Override
	public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		super.onActivityResultFragments(requestCode, resultCode, data);
		final ConditionsListFragment listFragment = this.listFragment;
		if (listFragment != null) {
			// Rebinds every row so that subtitles read from each condition's settings are fetched
			// again.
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
		// An id with no matching rule also ends the activity before any fragment or button is set
		// up.
		rule = RuleManager.Holder.INSTANCE.getRuleById(ruleId);
		if (rule == null) {
			finish();
			return;
		}
		final FragmentManager sfm = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragment under this tag, which keeps
		// a second copy from being added.
		ConditionsListFragment listFragment = (ConditionsListFragment)sfm.findFragmentByTag("ConditionsListFrg");
		if (listFragment == null) {
			listFragment = new ConditionsListFragment();
			final FragmentTransaction ft = sfm.beginTransaction();
			ft.add(2131296531, listFragment, "ConditionsListFrg");
			FragmentTransactions.commitSafelyForResult(this, ft);
		}
		this.listFragment = listFragment;
		okButton = (Button)requireView(2131296969);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final ConditionsListFragment listFragment = AddConditionsWnd.this.listFragment;
				// Each checked id is a position in items. For example, items [A, B, C] with checks
				// {0, 2} add A.fromJson(null) and C.fromJson(null) to the rule and leave B out.
				final ArraySet<Integer> checkedIds = listFragment.adapter.checkedIds;
				final int n = checkedIds.size();
				if (n > 0) {
					AddConditionsWnd addItemsWnd = (AddConditionsWnd) listFragment.getActivity();
					ProfileRule rule = addItemsWnd.rule;
					for (int i = 0; i < n; ++i) {
						final Integer index = checkedIds.valueAt(i);
						if (index != null) {
							final Condition condition = listFragment.items.get(index);
							if (condition != null) {
								// The value returned by fromJson(null), not the list entry itself,
								// joins the rule; dirty flags the rule as changed.
								rule.addCondition(condition.fromJson(null));
								rule.dirty = true;
							}
						}
					}
				}
				final Intent data = new Intent();
				String type = null;
				ConditionsListFragment listFragment2 = AddConditionsWnd.this.listFragment;
				final ArraySet<Integer> checkedIds2 = listFragment2.adapter.checkedIds;
				final int n2 = checkedIds2.size();
				// With one check at position 1 the result carries items.get(1).getTypeKey(); with
				// two or more checks no type extra is set.
				final boolean single = n2 == 1;
				if (single) {
					for (int i = 0; i < n2; ++i) {
						final Integer index = checkedIds2.valueAt(i);
						if (index != null) {
							final Condition condition = listFragment2.items.get(index);
							if (condition == null) {
								break;
							}
							type = condition.getTypeKey();
							break;
						}
					}
				}
				if (type != null) {
					data.putExtra(RESULT_TYPE_EXTRA, type);
				}
				// RESULT_OK is returned even when nothing was checked.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Drops the registration made in setAdActive.
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// The ad and the refresh run only on the first onResumeFragments call, not on later
		// resumes.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/Rule/AddConditions");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public void onAdDismissed() {
	}

	@Override
	public void setAdActive(boolean visible) {
		// Only a true value registers with the refresh helper; false leaves the registration
		// unchanged.
		if (visible) {
			final WindowRefreshHelper refreshHelper = WindowRefreshHelper.getInstance();
			refreshHelper.register(this);
		};
	}
}
