/*
 * An Android screen that edits one rule, loaded by the id passed in its launch intent. onCreate
 * builds a list header holding a name field, start and end profile pickers, a notification row, a
 * trigger row and an expression row, and fills a drag-sortable list with the rule's conditions
 * through RuleItemAdapter. Pickers and rows write straight into the rule's fields and set its
 * dirty flag; saveName stores the rule on pause and posts a ConfigHolder on BusRegistry. canSave
 * decides whether back and up may leave, and when parts are missing it offers to delete the rule
 * instead. Results from child windows under request codes 100, 102 and 500 refresh the labels or
 * the condition list.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.MenuCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionPicker;
import unnamed.ActionSection;
import unnamed.AdBannerContainer;
import unnamed.AdContainer;
import unnamed.Availability;
import unnamed.Availability2;
import unnamed.BaseFragment;
import unnamed.BusRegistry;
import unnamed.CheckRowView;
import unnamed.ChoicePreference2;
import unnamed.CoroutineUtils2;
import unnamed.Condition;
import unnamed.ConfigHolder;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.DefaultAdManager;
import unnamed.ActivityDialogFragment;
import unnamed.DragController;
import unnamed.EditRuleScrollListener;
import unnamed.EditRuleTouchListener;
import unnamed.EditTextField;
import unnamed.ExitSection;
import unnamed.Features;
import unnamed.BaseDialogFragment;
import com.mobeta.android.dslv.DragSortItemView;
import unnamed.HostActivity;
import unnamed.IconColorPicker;
import unnamed.AdActivityHost;
import unnamed.LifecycleScopes;
import unnamed.ListItemViewHolder;
import unnamed.MenuItem2;
import unnamed.MessageDialog;
import unnamed.MessageDialogFragment;
import unnamed.OpenAddConditionsListener;
import unnamed.PendingConditionScroller;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileRule;
import unnamed.RequiredPermissionsFrg;
import unnamed.RuleManager;
import unnamed.ScrollToLastConditionCoroutine;
import unnamed.ShowCondsValueDialog;
import unnamed.ShowcaseFragment;
import unnamed.StartTransitionTask;
import unnamed.SortableAdapter;
import unnamed.TapTargetHelper;
import unnamed.TextFormats;
import unnamed.TitledView;
import unnamed.TriggerBase;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;
import unnamed.WindowRefreshHelper;

public final class EditRuleWnd extends HostActivity implements
	ListItemViewHolder.OnItemClickListener, IconColorPicker.Callback,
	RuleOptionsFragment.OwnerCallbacks, ListItemViewHolder.ItemActionListener,
	ListItemViewHolder.ItemEventListener, AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener, ConfirmDialog.ConfirmCallback, ShowcaseFragment.DisplayGate,
	RequiredPermissionsFrg.PermissionResultListener, AdActivityHost.InterstitialListener {

	/**
	 * Each key is built from the fully qualified class name and a suffix. The first three are
	 * launch extras, and the last two are saved-state keys for onSaveInstanceState.
	 */
	public static final String KEY_RULE_ID = InstallerExtractor.concat(EditRuleWnd.class.getName(), ".rid");
	public static final String KEY_IS_NEW = InstallerExtractor.concat(EditRuleWnd.class.getName(), ".euwf");
	public static final String KEY_TRANSITION_NAME = InstallerExtractor.concat(EditRuleWnd.class.getName(), ".itn");
	public static final String KEY_PENDING_CONDITION = InstallerExtractor.concat(EditRuleWnd.class.getName(), ".lact");
	public static final String KEY_SELECTED_INDEX = InstallerExtractor.concat(EditRuleWnd.class.getName(), ".lccp");

	/**
	 * Read from the launch intent; when the window finishes, this flag decides whether onPause
	 * calls notifyRulesChanged for the rule.
	 */
	public boolean isNewRule;
	public ProfileRule rule;
	public EditTextField nameSection;
	public ChoicePreference2 conditionPicker;
	public ArrayList<Profile> conditionOptions;
	public ActionPicker actionPicker;
	public CheckRowView priorityBlock;
	public AdBannerContainer triggerSection;
	public ExitSection exitSection;

	/**
	 * pendingRefresh is set by onAdDismissed while the window is hidden and is consumed on the
	 * next onResumeFragments. loading blocks the save in onPause: it is true until onCreate has
	 * found the rule and is set again by deleteRule.
	 */
	public boolean pendingRefresh, loading;
	/**
	 * The condition type returned by AddConditionsWnd, kept across recreation; while it is
	 * non-null, a refresh also schedules a PendingConditionScroller.
	 */
	public String pendingCondition;
	/**
	 * Adapter index of the condition last picked, saved in instance state; if it is 0 or more when
	 * the window is created, a scroll coroutine runs once the window is resumed.
	 */
	public int selectedIndex = ListView.INVALID_POSITION;

	public LinearLayout headerLayout;
	/**
	 * The profile list with the default profile inserted at index 0. An index in choices is
	 * therefore one more than the same profile's index in conditionOptions.
	 */
	public ArrayList<Profile> choices;
	public DragController dragController;
	public OnBackPressedCallback backCallback;
	public DragSortListView listView;
	public RuleItemAdapter adapter;
	public ShowcaseFragment tutorialHelper;
	public SortableAdapter floatManager;

	/**
	 * Launches a rule edit window, with a shared element transition when views are given.
	 */
	public static void startRuleEditor(Activity activity, long ruleId, boolean isNewRule,
		String transitionName, Pair<View, String>... extraViews) {
		Intent intent = new Intent(activity, EditRuleWnd.class);
		intent.putExtra(KEY_RULE_ID, ruleId);
		intent.putExtra(EditRuleWnd.KEY_IS_NEW, isNewRule);
		// A plain start is used when no shared views are given or when the boolean resource is
		// set; only the animated path carries the transition name that the new window waits on.
		if (extraViews == null || extraViews.length == 0
			|| activity.getResources().getBoolean(2131034115)) {
			activity.startActivity(intent);
		} else {
			intent.putExtra(EditRuleWnd.KEY_TRANSITION_NAME, transitionName);
			ActivityOptionsCompat opts = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
				extraViews);
			activity.startActivity(intent, opts.toBundle());
		}
	}

	/**
	 * Returns one entry per profile in list order, so a picker index maps straight back to the
	 * list. A profile whose setup is not completed gets a warning mark in front, e.g. "Work"
	 * becomes "❗Work".
	 */
	public static CharSequence[] toDisplayNames(ArrayList<Profile> profiles) {
		CharSequence[] ret = new CharSequence[profiles.size()];
		int i = 0;
		for (Profile profile : profiles) {
			String name = profile.name;
			if (!profile.isSetupCompleted()) {
				name = '\u2757' + name;
			}
			ret[i++] = name;
		}
		return ret;
	}

	/**
	 * Refreshes the picker summaries and the expression row from rule.useExpression. The row's
	 * title is either a fixed string or the shortened expression, and it is marked when
	 * validateExpression fails.
	 */
	public final void updateActionLabels() {
		final boolean useExpression = rule.useExpression;
		final String expression = rule.expression;
		conditionPicker.setDefaultSummary(useExpression ? 2131886605 : 2131886604);
		actionPicker.setDefaultSummary(useExpression ? 2131886615 : 2131886614);
		exitSection.setChecked(useExpression);
		if (!useExpression) {
			exitSection.setTitle(this.getString(2131886410));
		} else {
			// single-line expression, cut to 64 chars
			String trimmedExpr = expression == null ? null : TextFormats.ellipsize(64,
				expression.replaceAll("[\\t\\n\\r]", " ").replaceAll("[ ]+", " ").trim());
			exitSection.setTitle(trimmedExpr);
		}
		// The expression row is only shown once the rule has at least one condition.
		boolean hasCondition = rule.conditions.size() >= 1;
		exitSection.itemView.setVisibility(hasCondition ? View.VISIBLE : View.GONE);
		String s1 = getString(2131886480);
		// mark an invalid expression
		boolean exprValid = rule.validateExpression();
		if (!exprValid) {
			s1 = '\u2757' + s1;
		}
		exitSection.setTitleText(s1);
	}

	/**
	 * Stores the picked index, then forwards the click only when the row's holder is an
	 * ActionSection with a listener; for other holders only the index changes.
	 */
	public static void selectRuleItem(EditRuleWnd wnd, Condition s, View view, int itemPickIndex) {
		wnd.selectedIndex = itemPickIndex;
		final ListItemViewHolder hki = (ListItemViewHolder) view.getTag();
		if (hki instanceof ActionSection) {
			ActionSection as = (ActionSection) hki;
			if (as.clickListener != null) {
				as.clickListener.onItemClick(as);
			}
		}
	}

	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	/**
	 * Updates priority hint text.
	 */
	public final void updatePriorityHint() {
		String priorityHint;
		// The hint mark is shown when the rule ignores priority or when the "rule_priority"
		// preference is off; a null text clears it.
		if (rule.ignorePriority
			|| !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rule_priority", true)) {
			priorityHint = "\u2295"; // circled plus sign
		} else {
			priorityHint = null;
		}
		nameSection.labelView.setText(priorityHint);
	}

	@Override
	public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		// Code 500 reloads everything; 100 (conditions added) rebuilds the list, selects its last
		// position and records the added type; 101 does nothing; 102 (expression edited) only
		// refreshes labels; any other code goes to super.
		if (requestCode != 500) {
			switch (requestCode) {
				case 100:
					if (resultCode == RESULT_OK && adapter != null) {
						adapter.rebuildItems();
						final int count = listView.getCount();
						if (count >= 1) {
							listView.setSelection(count - 1);
						}
						// A null data intent leaves pendingCondition null, so no scroll is
						// scheduled later.
						final String type = data == null ? null :
							data.getStringExtra(AddConditionsWnd.RESULT_TYPE_EXTRA);
						pendingCondition = type;
					}
					break;
				case 101:
					break;
				case 102:
					updateActionLabels();
					return;
				default:
					super.onActivityResultFragments(requestCode, resultCode, data);
					return;
			}
			return;
		}
		reloadAll();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raised before any early finish() so that onPause skips saving; it is cleared only after
		// the rule has been found.
		loading = true;
		this.setContentView(2131492999);
		// With a transparent navigation bar, bottom spacing is added to the content, the list and
		// the floating button so they clear the bar.
		if (this.ShowTransparentNavigationBar(this.requireView(R.id.main), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(this.requireView(2131296337)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(this.requireView(R.id.list)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(this.requireView(R.id.fab)));
		}
		this.SetSupportActionBar(R.id.toolbar);
		Intent data = getIntent();
		final long ruleId = data.getLongExtra(KEY_RULE_ID, 0);
		// An id of 0 means no rule was passed, and the window closes without building any views.
		if (ruleId == 0) {
			finish();
			return;
		}
		isNewRule = data.getBooleanExtra(KEY_IS_NEW, false);
		if (savedInstanceState != null) {
			pendingCondition = savedInstanceState.getString(KEY_PENDING_CONDITION);
			selectedIndex = savedInstanceState.getInt(KEY_SELECTED_INDEX, ListView.INVALID_POSITION);
		}
		final String firstTrans = data.getStringExtra(KEY_TRANSITION_NAME);
		rule = RuleManager.Holder.INSTANCE.getRuleById(ruleId);
		if (rule == null) {
			finish();
			return;
		}
		// The enter transition waits until StartTransitionTask runs after the decor view's first
		// pre-draw.
		if (firstTrans != null) {
			postponeEnterTransition();
		}
		loading = false;
		// condition options
		{
			ProfileManager profileMgr = ProfileManager.Holder.INSTANCE;
			conditionOptions = new ArrayList<>(profileMgr.getProfiles());
			choices = new ArrayList<>(conditionOptions);
			choices.add(0, profileMgr.getDefaultProfile());
		}
		// floating button
		this.requireView(R.id.fab).setOnClickListener(new OpenAddConditionsListener(this));
		// view
		listView = this.requireView(R.id.list);
		listView.setFloatAlpha(0.8f);
		listView.setDivider(null);// no divider
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.VERTICAL);
		nameSection = new EditTextField(this, this, header);
		nameSection.setTitle(getString(2131886631));
		updatePriorityHint();
		{
			conditionPicker = new ChoicePreference2(this, this, header);
			conditionPicker.setText3(getString(2131886606));
			conditionPicker.setDefaultSummary(2131886604);
			conditionPicker.setEntries(toDisplayNames(conditionOptions));
			Profile startProfile = rule.getStartProfile();
			// The start picker lists conditionOptions without the default profile, so its index is
			// looked up there; a missing start profile leaves no selection.
			conditionPicker.setIndex(startProfile == null ? ListView.INVALID_POSITION
				: conditionOptions.indexOf(startProfile));
			conditionPicker.listener = this;
			conditionPicker.refresh();
			//
			updatePickerState(conditionPicker, rule, true);
		}
		{
			actionPicker = new ActionPicker(this, this, header);
			actionPicker.setText3(getString(2131886616));
			actionPicker.setDefaultSummary(2131886614);
			actionPicker.entries = toDisplayNames(choices);
			actionPicker.setIndex(actionPicker.entries.length > 0 ? 0 : ListView.INVALID_POSITION);
			Profile endProfile = rule.getEndProfile();
			// The end picker indexes into choices, where the default profile sits at 0; a missing
			// end profile leaves no selection.
			actionPicker.setIndex(endProfile != null ? choices.indexOf(endProfile)
				: ListView.INVALID_POSITION);
			actionPicker.setListener(this);
			// The end picker's enabled state follows hasEndProfile, and its checkbox state is then
			// mirrored onto the last header and the title, as onAction does on a toggle.
			actionPicker.setEnabledState(rule.hasEndProfile());
			actionPicker.setOwner(this);
			final boolean checked = actionPicker.checkBox.isChecked();
			final View v = actionPicker.lastHeader();
			if (v != null) {
				v.setEnabled(checked);
			}
			actionPicker.titleText.setEnabled(checked);
			//
			updatePickerState(actionPicker, rule, false);
		}
		// divider
		header.addView(LayoutInflater.from(this).inflate(2131493008, header, false));
		// priority section
		priorityBlock = new CheckRowView(this, this, header);
		priorityBlock.setText3(getString(2131886634));
		priorityBlock.setTitle(getString(2131886633));
		priorityBlock.setClickListener(this);
		if (firstTrans != null) {
			// this view is the shared element of the enter transition
			ViewCompat.setTransitionName(priorityBlock.container, firstTrans);
		}
		// trigger section
		header.addView(LayoutInflater.from(this).inflate(2131493008, header, false));
		triggerSection = new AdBannerContainer(this, this, header);
		triggerSection.setText3(getString(2131887028));
		triggerSection.setTitle(getString(2131887027));
		triggerSection.setClickListener(this);
		// exit section
		{
			View view = LayoutInflater.from(this).inflate(2131493018, header, false);
			TextView title = (TextView) ViewUtils.requireViewById(view, R.id.title);
			TextView summary = (TextView) ViewUtils.requireViewById(view, R.id.summary);
			View desView = ViewUtils.requireViewById(view, R.id.content_row);
			desView.setVisibility(View.VISIBLE);
			header.addView(view);
			title.setText(this.getString(2131886609));
			exitSection = new ExitSection(this, this, header, true);
			exitSection.setClickListener(this);
			// The checkbox only shows rule.useExpression as set by updateActionLabels; taps go to
			// the row's click listener instead.
			exitSection.checkBox.setClickable(false);
		}
		nameSection.setText(rule.name);
		// A blank name puts focus in the name field right away.
		if (rule.name.trim().length() == 0) {
			nameSection.editText.requestFocus();
		}
		updateOptionsView();
		updateActionLabels();
		headerLayout = header;
		// The header is added as not selectable, and item positions include it, so the click
		// handlers subtract getHeaderViewsCount.
		listView.addHeaderView(header, null, false);
		blBaseGgFrgWnd.AddFooterViewForFab(this, listView);
		adapter = new RuleItemAdapter(this, rule);
		listView.setAdapter(adapter);
		// The float manager, drop listener, drag controller, scroll listener and touch listener
		// all act on the same listView and adapter to reorder conditions.
		floatManager = new SortableAdapter(this, listView, adapter);
		listView.setFloatViewManager(floatManager);
		listView.setDropListener(new RuleDropListener(this));
		dragController = new DragController(listView, new EditRuleListListener(this));
		listView.setOnScrollListener(new EditRuleScrollListener(this));
		listView.setOnTouchListener(new EditRuleTouchListener(this));
		// select the item
		if (selectedIndex >= 0) {
			LifecycleScopes.launchInLifecycle(
				this, Lifecycle.State.RESUMED,
				new ScrollToLastConditionCoroutine(
					this, null));
		}
		// While enabled, this callback consumes back presses. Its check calls canSave(true), which
		// opens the required-items dialog instead of leaving.
		backCallback = AddOnBackPressedCallback(new Availability() {
			@Override
			public final boolean isAvailable() {
				return !canSave(true);
			}
		});
		RequiredPermissionsFrg.show(this, ruleId, 0L);
		if (firstTrans != null) {
			ViewUtils2.whenPreDrawn(this.getWindow().getDecorView(),
				new StartTransitionTask(this));
		}
		// tutorial
		tutorialHelper = ShowcaseFragment.obtainFragment(this);
		// Fragment results posted under ResultFragment's class name are delivered to
		// RuleFragmentResultListener while this window is alive.
		getSupportFragmentManager().setFragmentResultListener(
			ResultFragment.class.getName(),
			this,
			new RuleFragmentResultListener(this));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(2131623948, menu);
		final RuleManager ruleMgr = RuleManager.Holder.INSTANCE;
		// The delete item is hidden when either lookup with the true flag finds a rule or profile
		// tied to this rule.
		if (ruleMgr.findRulesWithRuleState(rule, true).size() != 0
			|| !ProfileManager.Holder.INSTANCE.findProfilesByRule(rule, true).isEmpty()) {
			menu.findItem(R.id.delete).setVisible(false);
		}
		return true;
	}

	@Override
	public final void onDestroy() {
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View v = null;
		// List positions count header views first; e.g. with one header, position 3 is adapter
		// index 2. Clicks outside the adapter range are ignored.
		int itemPickIndex = position - listView.getHeaderViewsCount();
		if (itemPickIndex >= 0 && itemPickIndex < adapter.getCount()) {
			// Rows come wrapped in a DragSortItemView; the holder tag and the remove button
			// live on its first child, so that child is used for the lookups below.
			if (view instanceof DragSortItemView) {
				view = ((DragSortItemView) view).getChildAt(0);
			}
			v = view;
		}
		if (v != null) {
			final RuleItemAdapter adapter = this.adapter;
			final EditRuleWnd wnd = adapter.wnd;
			Condition s = adapter.getItem(itemPickIndex);
			if (s != null) {
				// Rows flagged in checkedFlags hold unsupported conditions, so a tap opens their
				// settings item instead of selecting them.
				if (adapter.checkedFlags[itemPickIndex]) {
					MenuItem2 mi = s.getSettings();
					mi.open(wnd);
				} else {
					selectRuleItem(wnd, s, view, itemPickIndex);
				}
			}
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		View v = null;
		int itemPickIndex = position - listView.getHeaderViewsCount();
		if (itemPickIndex >= 0 && itemPickIndex < adapter.getCount()) {
			if (view instanceof DragSortItemView) {
				view = ((DragSortItemView) view).getChildAt(0);
			}
			v = view;
		}
		if (v != null) {
			itemPickIndex = position - listView.getHeaderViewsCount();
			Condition cond = adapter.getItem(itemPickIndex);
			if (cond == null) {
				return false;
			}

			view = v;
			int itemPickIndex2 = itemPickIndex;
			Condition cond2 = cond;
			// The popup is anchored to the row's remove button, which the row layout must contain.
			View buttonRemove = ViewUtils.requireViewById(view, R.id.button_remove_item);
			PopupMenu popup = new PopupMenu(this, buttonRemove);
			popup.inflate(2131623944);

			final Menu menuObj = popup.getMenu();
			MenuCompat.setGroupDividerEnabled(menuObj, true);

			RuleManager ruleMgr = RuleManager.Holder.INSTANCE;
			int rulesCount = ruleMgr.rules.size();
			// With only one rule in total, the entry that copies the condition to another rule is
			// hidden from the popup.
			if (rulesCount <= 1) {
				menuObj.findItem(R.id.m_export).setVisible(false);
			}

			RuleItemMenuListener listener = new RuleItemMenuListener(this, cond2, view, itemPickIndex2);
			popup.setOnMenuItemClickListener(listener);
			// Any failure while showing the popup is swallowed, and the long click still counts as
			// consumed.
			try {
				popup.show();
			} catch (Exception anyException) {
				// ignored
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (this.rule != null) { // if rule is valid
			// Up is consumed when canSave fails, which shows the required-items dialog; otherwise
			// it falls through to super at the end.
			if (id == android.R.id.home) {
				if (!canSave(true)) {
					return true;
				}
			} else if (id == R.id.delete) {
				deleteRule(true);
				return true;
			} else if (id == R.id.menu_show_conditions) {
				FragmentManager fm = getSupportFragmentManager();
				ShowCondsValueDialog dialog = ShowCondsValueDialog.Companion.show(
					fm, this, rule.ruleId);
				if (dialog != null) {
					ActivityDialogFragment.FragmentLauncher.showDialog(this, dialog, fm, ShowCondsValueDialog.Companion.getTAG());
				}
				return true;
			} else if (id == R.id.delete_rule) {
				final RuleManager ruleMgr = RuleManager.Holder.INSTANCE;
				final ProfileManager profileMgr = ProfileManager.Holder.INSTANCE;

				// Each list becomes a comma-separated line of names, e.g. "Home, Work", or a fixed
				// "none" style string when it is empty.
				final List<Profile> profiles = profileMgr.findProfilesByRule(rule, false);
				final StringBuilder profileText = new StringBuilder();
				if (profiles.size() == 0) {
					profileText.append(getString(2131886322));
				} else {
					boolean first = true;
					for (Profile p : profiles) {
						if (!first) {
							profileText.append(", ");
						}
						profileText.append(p.name);
						first = false;
					}
				}
				final List<ProfileRule> rules = ruleMgr.findRulesWithRuleState(rule, false);
				final StringBuilder ruleText = new StringBuilder();
				if (rules.size() == 0) {
					ruleText.append(getString(2131886322));
				} else {
					boolean first = true;
					for (ProfileRule r : rules) {
						if (!first) {
							ruleText.append(", ");
						}
						ruleText.append(r.name);
						first = false;
					}
				}
				// The dialog body joins the profile line and the rule line with a blank line
				// between them.
				String s = getString(2131887230, profileText.toString()) +
					"\n\n" + getString(2131887231, ruleText.toString());

				MessageDialog.showIfAbsent(
					this, this.rule.name, s, new DependencyInfoDialog());

				return true;
			}
		}
		if (id == R.id.show_tutorial) {
			tutorialHelper.requestDisplay(true);
			return true;
		}
		if (id == R.id.menu_about) {
			AboutWnd.start(0, -1, this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		if (rule != null) {
			// editing is true only between onResumeFragments and onPause.
			rule.editing = false;
		}
		// Every pause saves the rule through saveName(); when the window is finishing, a new rule's
		// id order is stored and the alarms are updated for the edited triggers and conditions.
		if (rule != null && !loading) {
			// isFinishing is read before saveName so the alarm update runs only when the window is
			// really leaving.
			final boolean finishing = isFinishing();

			saveName();
			if (finishing) {
				CoreApp app = CoreApp.InstanceHolder.getInstance();
				RuleManager ruleMgr = RuleManager.Holder.INSTANCE;
				if (isNewRule) {
					ruleMgr.notifyRulesChanged(rule);
				}
				ruleMgr.updateAlarms();
			}
		}
		// The header's child views are removed when the window finishes or is recreated for a
		// configuration change.
		if (headerLayout != null && ViewCompat.isAttachedToWindow(headerLayout)) {
			if (this.isFinishing() || this.isChangingConfigurations()) {
				headerLayout.removeAllViews();
			}
		}
		super.onPause();
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		if (rule == null) {
			return false;
		}
		Menu menuObj = menu;
		MenuItem item = menuObj.findItem(R.id.menu_show_conditions);
		if (item != null) {
			// Showing condition values needs an enabled rule with at least one condition.
			item.setEnabled(rule.enabled && rule.conditions.size() > 0);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		if (this.rule != null) {
			rule.editing = true;
		}
		if (pendingRefresh) {
			pendingRefresh = false;
			reloadAll();
			if (pendingCondition != null && listView != null) {
				ViewUtils2.whenLaidOut(listView, new PendingConditionScroller(this));
			}
		}
		// The ad, the refresh schedule and the automatic tutorial run only on the first resume;
		// the tutorial waits until the "app_use_count" preference reaches 2.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/Rule/Edit");
			WindowRefreshHelper.scheduleRefresh(this);
			if (rule != null
				&& PreferenceManager.getDefaultSharedPreferences(this).getInt("app_use_count", 0) >= 2) {
				// show tutorial
				tutorialHelper.requestDisplay(false);
			}
		}
		// Runs on every resume, since the rule may have changed in a child window.
		_UpdateOnBackPressedCallbackEnabledState();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PENDING_CONDITION, pendingCondition);
		outState.putInt(KEY_SELECTED_INDEX, selectedIndex);
	}

	@Override
	public final void onNegative(String tag) {
	}

	@Override
	public final void onFlowCompleted() {
	}

	@Override
	public final void onResult(boolean hasAll) {
	}

	@Override
	public final void onPriorityChanged(int iconResId, boolean visible, int color) {
		// IconColorPicker callback: notify, icon and colour are copied into the rule, each write
		// marks it dirty, and the row is redrawn.
		rule.notify = visible;
		rule.dirty = true;
		rule.iconRes = iconResId;
		rule.dirty = true;
		rule.color = color;
		rule.dirty = true;
		updateOptionsView();
	}

	/**
	 * Analytics screen name.
	 */
	@Override
	public final String getPagePath() {
		return "/Rule/Edit";
	}

	/**
	 * The back callback is enabled exactly when the rule can't be saved, so back is intercepted
	 * only then. No dialog is shown from this check.
	 */
	public final void _UpdateOnBackPressedCallbackEnabledState() {
		if (backCallback != null && this.rule != null) {
			backCallback.setEnabled(
				!canSave(false)
			);
		}
	}

	public final void updatePickerState(TitledView section, ProfileRule rule, boolean startProfile) {
		// Flags a picker whose profile is missing or not fully set up. An end picker on a rule
		// without an end profile is never flagged; e.g. a start profile with setup pending gets
		// flagged.
		if (startProfile || rule.hasEndProfile()) {
			Profile p;
			if (startProfile) {
				p = rule.getStartProfile();
			} else {
				p = rule.getEndProfile();
			}
			if (p != null) {
				section.setFlagged(p.isSetupCompleted() == false);
			} else {
				section.setFlagged(true);
			}
		} else {
			section.setFlagged(false);
		}
		_UpdateOnBackPressedCallbackEnabledState();
	}

	public final void reloadAll() {
		updateActionLabels();
		adapter.notifyDataSetChanged();
		_UpdateOnBackPressedCallbackEnabledState();
	}

	public final void updateOptionsView() {
		CheckRowView section = priorityBlock;
		boolean showNotification = rule.notify;
		section.checkBox.setChecked(showNotification);
		section.container.setEnabled(showNotification);
		section = priorityBlock;
		section.arrow.setImageResource(rule.iconRes);
		// The rule colour is drawn at full alpha whatever alpha it was stored with.
		priorityBlock.tint = CoroutineUtils2.withAlpha(rule.color, 1.0f);
		priorityBlock.icon.setColorFilter(priorityBlock.tint);
	}

	public final boolean canSave(boolean interactive) {
		// Saving needs a start profile, an end profile whenever hasEndProfile is true, and at
		// least one condition. In interactive mode a "dlg_required" dialog opens, and its positive
		// button deletes the rule through onPositive.
		if (rule.getStartProfile() != null && (!rule.hasEndProfile() || rule.getEndProfile() != null)
			&& rule.conditions.size() != 0) {
			return true;
		}
		if (interactive) {
			ConfirmDialogFragment.show(
				this, "dlg_required", null,
				getString(2131886543),
				getString(2131886306), getString(2131886487));
		}
		return false;
	}

	@Override
	public final void onPositive(String cancelTag) {
		// Both the required-items dialog and the delete confirmation end in a deletion without a
		// further prompt.
		if ("dlg_required".equals(cancelTag) ||
			"dlg_del_rule".equals(cancelTag)) {
			deleteRule(false);
		}
	}

	@Override
	public final void onTitleEvent(TitledView des) {
		if (des == actionPicker) {
			// The end picker is disabled again if the rule still has no end profile after its
			// title is used.
			if (!rule.hasEndProfile()) {
				actionPicker.setEnabledState(false);
			}
		}
	}

	@Override
	public final void onItemEvent(ListItemViewHolder section, int index) {
		// The same index means different profiles for the two pickers: conditionOptions for the
		// start picker, and choices, shifted by the default profile, for the end picker.
		if (section == conditionPicker) {
			Profile profile = conditionOptions.get(index);
			if (profile != null) {
				rule.setStartProfile(profile);
			}
			updatePickerState(conditionPicker, rule, true);
		} else if (section == actionPicker) {
			Profile profile = choices.get(index);
			if (profile != null) {
				rule.setEndProfile(profile);
				actionPicker.setEnabledState(true);
			}
			updatePickerState(actionPicker, rule, false);
		}
	}

	@Override
	public final void onRulesChanged() {
		// Opens the trigger editor for this rule; its result code 101 is ignored in
		// onActivityResultFragments.
		if (rule != null) {
			long ruleId = rule.ruleId;
			Intent intent = new Intent(this, EditTriggersWnd.class);
			intent.putExtra(EditTriggersWnd.EXTRA_TRIGGER_ID, ruleId);
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public final void onPriorityChanged(boolean enableSchedule) {
		// Marks the rule dirty and redraws the hint next to the name.
		rule.ignorePriority = enableSchedule;
		rule.dirty = true;
		updatePriorityHint();
	}

	@Override
	public final void onAdDismissed() {
		// Refreshes now when visible; otherwise the refresh is deferred to onResumeFragments
		// through pendingRefresh.
		if (this.IsVisible()) {
			reloadAll();
			if (pendingCondition != null && listView != null) {
				ViewUtils2.whenLaidOut(listView, new PendingConditionScroller(this));
			}
		} else {
			pendingRefresh = true;
		}
	}

	@Override
	public final void setAdActive(boolean hidePromoteDialog) {
		if (hidePromoteDialog) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public final void onItemClick(ListItemViewHolder section) {
		if (section == priorityBlock) {
			IconColorPicker.show(this, R.string.notification, R.string.rule_show_in_noty, rule.notify, rule.iconRes, rule.color);
			return;
		}
		if (section == triggerSection) {
			final boolean ignorePriority = rule.ignorePriority;
			String triggerKeys = null;
			// Each trigger's description is collected and joined by TextFormats.joinTruncated to
			// fill the options dialog's text; with no triggers the text stays null.
			if (rule.triggers.size() != 0) {
				List<TriggerBase> triggers = rule.triggers;
				if (triggers.size() != 0) {
					ArrayList<String> keys = new ArrayList<>();
					for (TriggerBase trigger : triggers) {
						keys.add(trigger.describe());
					}
					triggerKeys = TextFormats.joinTruncated(keys);
				}
			}
			FragmentManager fm = getSupportFragmentManager();
			// The dialog is only created when none with this tag exists, so repeated taps don't
			// stack copies.
			if (fm.findFragmentByTag("com.lorsaza.gphone.ap.trigger.ui.ivi") == null) {
				RuleOptionsFragment fragment = new RuleOptionsFragment();
				Bundle args = new Bundle();
				args.putBoolean(RuleOptionsFragment.PRIORITY_KEY, ignorePriority);
				args.putString(RuleOptionsFragment.TEXT_KEY, triggerKeys);
				fragment.setArguments(args);
				BaseDialogFragment.showIfAlive(this, fragment, fm, "com.lorsaza.gphone.ap.trigger.ui.ivi");
				return;
			}
		} else if (section == exitSection) {
			// Without an active licence, expression mode is switched off and saved before the
			// purchase dialog opens; the expression text itself is passed back unchanged.
			if (!Features.instance.licenseActive.get()) {
				// expressions are not available, fall back to the default action
				if (rule.useExpression) {
					rule.setUseExpression(false, rule.expression);
					saveName();
					updateActionLabels();
				}
				PrefWnd.showPurchaseDialog(this);
				return;
			}
			long ruleId = rule.ruleId;
			Intent intent = new Intent(this, EditExprForRulesWnd.class);
			intent.putExtra(EditExprForRulesWnd.EXTRA_RULE_ID, ruleId);
			startActivityForResult(intent, 102);
		}
	}

	/**
	 * Saves rule name.
	 */
	public final void saveName() {
		CharSequence t = nameSection.getText();
		String title = t.toString().trim();
		// A blank name falls back to a default string, so the rule is never stored nameless.
		if (title.length() == 0) {
			title = getString(2131886938);
		}
		rule.name = title;
		rule.dirty = true;
		rule.save();
		BusRegistry.INSTANCE.post(new ConfigHolder(this.rule));
	}

	public final void deleteRule(boolean interactive) {
		if (interactive) {
			ConfirmDialogFragment.show(
				this, "dlg_del_rule", null,
				getString(2131886516),
				getString(2131886306),
				getString(android.R.string.cancel));
		} else {
			// loading is raised before finish() so that the following onPause does not save the
			// rule that is being deleted.
			loading = true;
			finish();

			CoreApp app = CoreApp.InstanceHolder.getInstance();
			RuleManager ruleMgr = RuleManager.Holder.INSTANCE;

			ruleMgr.deleteRule(rule);
		}
	}

	@Override
	public final void onAction(TitledView section2) {
		if (section2 == actionPicker) {
			// Unchecking clears the end profile and the selection; checking opens the picker
			// dialog for the user to choose one.
			final boolean checked = actionPicker.checkBox.isChecked();
			final View v = actionPicker.lastHeader();
			if (v != null) {
				v.setEnabled(checked);
			}
			actionPicker.titleText.setEnabled(checked);
			if (checked) {
				actionPicker.showDialog(actionPicker);
			} else {
				rule.setEndProfile(null);
				actionPicker.setIndex(ListView.INVALID_POSITION);
			}
		}
	}

	/**
	 * Returns the first visible list child whose reorder handle is shown, or null; header and
	 * footer children lack the handle and are skipped.
	 */
	public final View findVisibleRowView() {
		int count = listView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View rowView = listView.getChildAt(i);
			if (rowView != null) {
				View item = rowView.findViewById(R.id.gravity_view_group);
				if (item != null && item.isShown()) {
					return rowView;
				}
			}
		}
		return null;
	}

	/**
	 * Shows the tutorial target of the given step; returns 1 for an unknown step,
	 * 3 when shown and 2 otherwise.
	 */
	@Override
	public final int decideDisplay(ShowcaseFragment helper, int step, boolean force) {
		// Steps 0 to 2 point at the add button, a row's reorder handle and a row's remove control.
		// Steps 1 and 2 report not shown when no row is visible.
		boolean shown;
		if (step == 0) {
			shown = TapTargetHelper.showTapTarget(this, force, "add_condition", getView(R.id.fab),
				getString(2131887139), getString(2131887138), true, 17, helper);
		} else if (step == 1) {
			View rowView = findVisibleRowView();
			if (rowView != null) {
				shown = TapTargetHelper.showTapTarget(this, force, "reorder_action",
					rowView.findViewById(R.id.gravity_view_group), getString(2131887155),
					getString(2131887154), true, 17, helper);
			} else {
				shown = false;
			}
		} else {
			if (step != 2) {
				return 1;
			}
			View rowView = findVisibleRowView();
			if (rowView != null) {
				shown = TapTargetHelper.showTapTarget(this, force, "remove_condition",
					rowView.findViewById(2131297269), getString(2131887151),
					getString(2131887150), true, 8388627, helper);
			} else {
				shown = false;
			}
		}
		if (shown) {
			return 3;
		}
		return 2;
	}

	/**
	 * Keeps two flag arrays parallel to items: enabledFlags drives isEnabled, and checkedFlags
	 * marks unsupported conditions whose taps open settings.
	 */
	public static final class RuleItemAdapter extends BaseAdapter {
		public boolean[] checkedFlags;
		public boolean[] enabledFlags;
		public List<Condition> items;
		public final EditRuleWnd wnd;
		public final LayoutInflater inflater;
		public final ProfileRule rule;

		public RuleItemAdapter(EditRuleWnd wnd, ProfileRule rule) {
			this.wnd = wnd;
			this.inflater = LayoutInflater.from(wnd);
			this.rule = rule;
			rebuildItems();
		}

		/**
		 * Rebuild items from rule.conditions.
		 */
		public final void rebuildItems() {
			// items is a read-only view of rule.conditions, so changes go through the rule, as
			// removeItemAt does. Unavailable conditions are disabled; unsupported ones are checked
			// and enabled only when their settings item is special.
			items = Collections.unmodifiableList(rule.conditions);
			enabledFlags = new boolean[items.size()];
			checkedFlags = new boolean[items.size()];
			int i = 0;
			for (Condition cond : items) {
				checkedFlags[i] = false;
				if (cond instanceof Availability2 &&
					!((Availability2) cond).isAvailable()
				) {
					enabledFlags[i] = false;
				} else
				if (cond.isSupported()) {
					enabledFlags[i] = true;
				} else {
					MenuItem2 mi = cond.getSettings();
					checkedFlags[i] = true;
					enabledFlags[i] = mi.isSpecial();
				}
				++i;
			}
			// The menu and the back callback both depend on the condition count, so they are
			// refreshed on every rebuild.
			wnd.invalidateOptionsMenu();
			wnd._UpdateOnBackPressedCallbackEnabledState();
		}

		public final void removeItemAt(int position) {
			if (position >= 0 && position < this.getCount()) {
				ProfileRule r = rule;
				List<Condition> items = r.conditions;
				if (position >= 0 && position < items.size()) {
					// Removing from rule.conditions shifts later rows, so the flag arrays are
					// rebuilt at once to stay aligned.
					items.remove(position);
					r.dirty = true;
				}
				this.rebuildItems();
			}
		}

		@Override
		public final boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public final boolean isEnabled(int position) {
			if (position >= 0 && position < enabledFlags.length) {
				return enabledFlags[position];
			}
			return false;
		}

		@Override
		public final int getCount() {
			final EditRuleWnd wnd = this.wnd;
			// Reports an empty list while the window is finishing or being recreated, so no rows
			// are bound then.
			if (wnd.isFinishing() || wnd.isChangingConfigurations()) {
				return 0;
			}
			return items.size();
		}

		@Override
		public final Condition getItem(int position) {
			if (position < 0 || position >= this.getCount()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Ids are positions, so they change when conditions are reordered.
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(2131493006, parent, false);
				// Only newly inflated rows get their background cleared; recycled rows keep what
				// bindView left.
				convertView.setBackgroundResource(0);
			}
			final Condition s = getItem(position);
			if (s != null) {
				s.bindView(wnd, wnd, convertView, rule);
			}
			return convertView;
		}
	}

	public static final class ResultFragment extends BaseFragment {
		/**
		 * The class name of ResultFragment is the key for the fragment result listener registered
		 * in onCreate.
		 */
		public static final int RESULT_REQUEST_CODE = 0;
	}

	public static final class DependencyInfoDialog extends MessageDialogFragment {
		public static final int CONFIRM_FLAG = 0;
	}
}
