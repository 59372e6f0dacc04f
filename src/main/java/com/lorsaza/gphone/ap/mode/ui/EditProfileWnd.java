/*
 * Edits one profile, found by the id in the launching Intent, and writes it back when the window
 * pauses. Above a drag-sort list sits a header built in code: name field, divider, a rule row
 * showing icon, colour and enabled state, and a drop area. The list's adapter reads
 * profile.actions directly, and everything that changes the profile sets its dirty flag. Tapping a
 * row opens the action, or its menu item when the action is unavailable. A long press opens a
 * popup handled by ActionMenuListener. Results from child screens and ad dismissal refresh the
 * list, and decideDisplay picks the steps of a tap-target tour.
 */
package com.lorsaza.gphone.ap.mode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.MenuCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Collections;

import java.util.List;

import unnamed.ProfileManager;
import unnamed.MenuItem2;
import unnamed.BaseAction;
import unnamed.Profile;
import unnamed.EditProfileTouchListener;
import unnamed.SortableAdapter;
import unnamed.ScrollToLastActionCoroutine;
import unnamed.ProfileListFragment;
import unnamed.CheckRowView;
import unnamed.ConfirmDialog;
import unnamed.RuleManager;
import unnamed.RequiredPermissionsFrg;
import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.ViewUtils;
import com.mobeta.android.dslv.DragSortItemView;
import unnamed.HostActivity;
import unnamed.ProfileRule;
import unnamed.ListItemHolder;
import unnamed.MessageDialogFragment;
import unnamed.TapTargetHelper;
import unnamed.CoroutineUtils2;
import unnamed.EditTextField;
import unnamed.WindowRefreshHelper;
import unnamed.OpenActionsListener;
import unnamed.ActionProfileNotifier;
import unnamed.ShowcaseFragment;
import unnamed.ExcludeAppsDialog;
import unnamed.EditProfileScrollTask;
import unnamed.ListItemViewHolder;
import unnamed.ProfileScrollListener;
import unnamed.ViewUtils2;
import unnamed.MessageDialog;
import unnamed.IconColorPicker;
import unnamed.ConfirmDialogFragment;
import unnamed.LifecycleScopes;
import unnamed.AdActivityHost;
import unnamed.StringConcat;
import unnamed.DragController;
import unnamed.StartTransitionTask;

public final class EditProfileWnd extends HostActivity implements ListItemViewHolder.OnItemClickListener, IconColorPicker.Callback,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConfirmDialog.ConfirmCallback,
        ShowcaseFragment.DisplayGate, RequiredPermissionsFrg.PermissionResultListener, AdActivityHost.InterstitialListener {
    /**
     * Keys are prefixed with this class's name; EXTRA_PROFILE_ID is used both in the launching
     * Intent and in the result Intent.
     */
    public static final String EXTRA_PROFILE_ID = StringConcat.concat(EditProfileWnd.class.getName(), ".pid");
    public static final String EXTRA_TRANSITION_NAME = StringConcat.concat(EditProfileWnd.class.getName(), ".itn");
    public static final String STATE_LAST_ADDED_ACTION = StringConcat.concat(EditProfileWnd.class.getName(), ".laat");
    public static final String STATE_LAST_ADDED_POSITION = StringConcat.concat(EditProfileWnd.class.getName(), ".lacp");
    /**
     * Profile under edit, looked up in onCreate; the adapter, the menu listener and the header
     * callbacks change it in place, and onPause saves it.
     */
    public Profile profile;
    public LinearLayout headerLayout;
    public DragSortListView dragList;
    public ActionListAdapter actionAdapter;
    public SortableAdapter floatManager;
    public EditTextField nameField;
    public CheckRowView ruleHeader;
    /**
     * Set just before the profile is deleted so that onPause does not save it again.
     */
    public boolean profileDeleted;
    /**
     * Set when an ad closes while the window is not visible; onResumeFragments then does the
     * deferred refresh and scroll.
     */
    public boolean refreshPending;
    /**
     * Name returned by the add-action result and kept across recreation; while non-null, refreshes
     * also schedule EditProfileScrollTask.
     */
    public String lastAddedAction;
    /**
     * -1 means no row; selectAction records the tapped row here, and a non-negative value restored
     * in onCreate launches a scroll coroutine once the window is resumed.
     */
    public int lastAddedPosition = -1;
    public ShowcaseFragment sheet;
    public DragController dragController;

    /**
     * items is a read-only view of profile.actions, so the profile owns the list and refreshItems
     * must run after each change to resize the per-row flag arrays.
     */
    public static final class ActionListAdapter extends BaseAdapter {
        public final EditProfileWnd owner;
        public final LayoutInflater inflater;
        public final Profile profile;
        public boolean[] enabledFlags;
        public List<BaseAction> items;
        /**
         * True for rows whose action is unavailable; a click on such a row opens the action's menu
         * item instead of the action.
         */
        public boolean[] hasActions;

        public ActionListAdapter(EditProfileWnd wnd, Profile prof) {
            owner = wnd;
            inflater = LayoutInflater.from(owner);
            profile = prof;
            refreshItems();
        }

        @Override
        public int getCount() {
            // Reports no rows while the activity is finishing or being recreated; getItem and
            // removeItem use this count as their bound too.
            return (!owner.isFinishing() && !owner.isChangingConfigurations()) ? items.size() : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Out-of-range positions are reported as disabled instead of throwing.
            if (position < 0 || position >= enabledFlags.length) {
                return false;
            }
            return enabledFlags[position];
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public BaseAction getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return items.get(position);
        }

        /** {@inheritDoc} */
        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so an action's id changes when rows are reordered
            // or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retval;
            // A row is inflated only when no recycled view is given; a null action leaves the view
            // as it was.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.btn_row_view, parent, false);
                convertView.setBackgroundResource(0);
            }
            retval = convertView;
            BaseAction action = getItem(position);
            if (null != action) {
                action.bindView(owner, position, owner, retval, profile);
            }
            return retval;
        }

        public void removeItem(int position) {
            // The first check uses the adapter count, which is zero while finishing, so nothing is
            // removed then; the second check is against the profile's own list size.
            if (position < 0 || position >= getCount()) {
                return;
            }
            Profile prof = profile;
            BaseAction item;
            boolean overflow = position < 0 || position >= prof.actions.size();
            if (overflow) {
                item = null;
            } else {
                item = prof.actions.get(position);
            }
            if (null != item) {
                // The action's link to the profile is cleared before it leaves the list; the flags
                // are rebuilt even when nothing was removed.
                item.profile = null;
                prof.actions.remove(position);
                prof.dirty = true;
            }
            refreshItems();
        }

        public void refreshItems() {
            items = Collections.unmodifiableList(profile.actions);
            enabledFlags = new boolean[items.size()];
            hasActions = new boolean[items.size()];
            int idx = 0;
            for (BaseAction item : items) {
                // Items flagged with 0x10000 are never clickable
                boolean isDummy = (65536 == (item.getPriority() & 0x10000));
                hasActions[idx] = false;
                if (isDummy) {
                    enabledFlags[idx] = false;
                } else if (item.isAvailable()) {
                    enabledFlags[idx] = true;
                } else {
                    MenuItem2 menuItem = item.getMenuItem();
                    hasActions[idx] = true;
                    enabledFlags[idx] = menuItem.isSpecial();
                }
                ++idx;
            }
        }
    }

    public static final class cuz extends ExcludeAppsDialog {
        public static final int NO_RESULT = 0;
    }

    public static final class UsageInfoDialog extends MessageDialogFragment {
        public static final int DEFAULT_FLAGS = 0;
    }

    /**
     * Opens the editor for result with request code 100. The scene transition, and the
     * transition-name extra it needs, are used only when shared elements are given and the boolean
     * resource is false.
     */
    public static void start(ProfileListFragment fragment, long profileId, String transitionName, Pair... sharedElements) {
        FragmentActivity activity = fragment.requireActivity();
        Intent intent = new Intent(activity, EditProfileWnd.class);
        intent.putExtra(EXTRA_PROFILE_ID, profileId);
        if (sharedElements != null && !activity.getResources().getBoolean(2131034115)) {
            intent.putExtra(EXTRA_TRANSITION_NAME, transitionName);
            fragment.startActivityForResult(intent, 100,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements).toBundle());
            return;
        }
        fragment.startActivityForResult(intent, 100, null);
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    /**
     * Stores the row position for the later scroll, then forwards the click to the listener of the
     * row's view holder; tags that are not a ListItemHolder are ignored.
     */
    public static void selectAction(EditProfileWnd wnd, BaseAction action, View anchor, int position) {
        wnd.lastAddedPosition = position;
        ListItemViewHolder vh = (ListItemViewHolder) anchor.getTag();
        if (vh instanceof ListItemHolder) {
            ListItemViewHolder.OnItemClickListener listener = vh.clickListener;
            if (null != listener) {
                listener.onItemClick(vh);
            }
        }
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Refreshes the flags for the newly added action, moves to the last row and keeps
                // the returned name for the later scroll; this is skipped if the adapter was never
                // built.
                if (resultCode == RESULT_OK) {
                    if (null != actionAdapter) {
                        actionAdapter.refreshItems();
                        int count = dragList.getCount();
                        if (count >= 1) {
                            dragList.setSelection(count - 1);
                        }
                        String name;
                        if (null != data) {
                            name = data.getStringExtra(AddActionsWnd.EXTRA_NAME);
                        } else {
                            name = null;
                        }
                        lastAddedAction = name;
                    }
                }
                break;
            case 500:
                // Only redraws the rows; the flag arrays are not rebuilt here.
                refreshActions();
                break;
            default:
                if (null != actionAdapter) {
                    for (BaseAction action : actionAdapter.items) {
                        if (action.handleActivityResult(requestCode, resultCode, data)) {
                            // Dispatching to items until someone handles this
                            break;
                        }
                    }
                }
                break;
        } // switch
        // The base class is called after the local handling for every request code.
        super.onActivityResultFragments(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_btn_detail_wnd);

        // Bottom space for the navigation bar is added only when the transparent bar is in use.
        if (ShowTransparentNavigationBar(requireView(R.id.edit_profile_root), null)) {
            com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(2131296337)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.list_detail)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.fab)));
        }

        SetSupportActionBar(R.id.toolbar);

        // A missing id reads as 0, and both that and an id with no stored profile close the window
        // before any view is set up.
        final long profileId = getIntent().getLongExtra(EXTRA_PROFILE_ID, 0);
        if (0 == profileId) {
            finish();
            return;
        }

        if (null != savedInstanceState) {
            lastAddedAction = savedInstanceState.getString(STATE_LAST_ADDED_ACTION);
            lastAddedPosition = savedInstanceState.getInt(STATE_LAST_ADDED_POSITION, -1);
        }

        final String transitionName = getIntent().getStringExtra(EXTRA_TRANSITION_NAME);

        CoreApp.InstanceHolder.getInstance();
        profile = ProfileManager.Holder.INSTANCE.findProfileById(profileId);
        if (null == profile) {
            finish();
            return;
        }
        // The OK result holding the profile id is set up front, so the caller gets it whenever the
        // window closes.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROFILE_ID, profileId));

        if (null != transitionName) {
            // The entry transition waits until StartTransitionTask runs on the first pre-draw, as
            // set up further down.
            postponeEnterTransition();
        }

        final LayoutInflater inflater = LayoutInflater.from(EditProfileWnd.this);

        requireView(R.id.fab).setOnClickListener(new OpenActionsListener(this));

        dragList = (DragSortListView) requireView(R.id.list_detail);
        dragList.setFloatAlpha(0.8f);
        dragList.setDivider(null);
        dragList.setOnItemClickListener(EditProfileWnd.this);
        dragList.setOnItemLongClickListener(EditProfileWnd.this);

        // The header is added as a non-selectable list header, which is why list positions are
        // reduced by getHeaderViewsCount before they index actions.
        LinearLayout headerView = new LinearLayout(EditProfileWnd.this);
        headerView.setOrientation(LinearLayout.VERTICAL);

        nameField = new EditTextField(this, this, headerView);
        nameField.setTitle(getString(R.string.prof_name));

        headerView.addView(inflater.inflate(R.layout.divider, headerView, false));

        ruleHeader = new CheckRowView(this, this, headerView);
        ruleHeader.setTitle(getString(R.string.rule_switch));
        ruleHeader.setText3(getString(R.string.rule_settings));
        ruleHeader.setClickListener(EditProfileWnd.this);
        if (null != transitionName) {
            ViewCompat.setTransitionName(ruleHeader.container, transitionName);
        }

        View hiddenArea = inflater.inflate(R.layout.hidden_drop_area, headerView, false);
        TextView txtView1 = (TextView) ViewUtils.requireViewById(hiddenArea, R.id.text1);
        TextView txtView2 = (TextView) ViewUtils.requireViewById(hiddenArea, R.id.text2);
        ViewUtils.requireViewById(hiddenArea, R.id.remove_icon).setVisibility(View.VISIBLE);
        headerView.addView(hiddenArea);
        txtView1.setText(getString(R.string.drop_area_label));

        nameField.setText(profile.name);
        updateHeader();
        headerLayout = headerView;
        // The header and the footer are added before setAdapter, since ListView on older platform
        // versions accepts headers only before an adapter is set.
        dragList.addHeaderView(headerView, null, false);

        blBaseGgFrgWnd.AddFooterViewForFab(this, dragList);

        actionAdapter = new ActionListAdapter(EditProfileWnd.this, profile);
        dragList.setAdapter(actionAdapter);

        // Drag handling uses the same adapter, so drops and removals act on the profile's list
        // through its listeners.
        floatManager = new SortableAdapter(EditProfileWnd.this, dragList, actionAdapter);
        dragList.setFloatViewManager(floatManager);
        dragList.setDropListener(new ActionDropListener(this));

        dragController = new DragController(dragList, new ActionRemoveListener(this));
        dragList.setOnScrollListener(new ProfileScrollListener(this));
        dragList.setOnTouchListener(new EditProfileTouchListener(this));

        if (lastAddedPosition >= 0) {
            LifecycleScopes.launchInLifecycle(this, Lifecycle.State.RESUMED, new ScrollToLastActionCoroutine(this, null));
        }

        RequiredPermissionsFrg.show(this, 0L, profileId);

        if (null != transitionName) {
            ViewUtils2.whenPreDrawn(getWindow().getDecorView(), new StartTransitionTask(this));
        }

        sheet = ShowcaseFragment.Companion.obtainFragment(this);
        // Results of the copy dialog started by ActionMenuListener come back under the dialog's
        // class name.
        getSupportFragmentManager().setFragmentResultListener(EditProfileWnd.cuz.class.getName(), this,
                new EditProfileResultListener(this));
    }

    @Override
    public final void onPriorityChanged(int iconId, boolean enabled, int color) {
        profile.enabled = enabled;
        profile.dirty = true;
        profile.iconRes = iconId;
        profile.dirty = true;
        profile.color = color;
        profile.dirty = true;
        updateHeader();
    }

    @Override
    public final String getPagePath() {
        return "/Profile/" + "Edit";
    }

    @Override
    public final void onPositive(String msgId) {
        // Only the "dlg_del_rule" confirmation deletes, and it then calls deleteProfile without
        // asking again.
        if ("dlg_del_rule".equals(msgId)) {
            deleteProfile(false);
        }
    }

    @Override
    public final void onNegative(String msgId) {
    }

    @Override
    public final void onFlowCompleted() {

    }

    @Override
    public final void onResult(boolean hasAll) {

    }

    @Override
    public final void onAdDismissed() {
        // A refresh is done now only if the window is visible; otherwise it is deferred to
        // onResumeFragments.
        if (IsVisible()) {
            refreshActions();
            if (null != lastAddedAction && null != dragList) {
                ViewUtils2.whenLaidOut(dragList, new EditProfileScrollTask(EditProfileWnd.this));
            }
        } else {
            refreshPending = true;
        }
    }

    @Override
    public final void setAdActive(boolean enabled) {
        // Registration happens only when the flag is true; onDestroy unregisters.
        if (enabled) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_LAST_ADDED_ACTION, lastAddedAction);
        outState.putInt(STATE_LAST_ADDED_POSITION, lastAddedPosition);
    }

    @Override
    public final void onPause() {
        if (null != profile) {
            profile.editing = false;
        }
        if (null != profile && !profileDeleted) {
            // A blank name is replaced by the unnamed label before saving. Example: "  " trims to
            // "" and becomes prof_unnamed.
            String name = nameField.getText().toString().trim();
            if (0 == name.length()) {
                name = getString(R.string.prof_unnamed);
            }
            profile.setName(name);
            profile.save();
            ActionProfileNotifier.notifyProfileChanged(profile);
        }
        // Header views are detached only when the window is closing or being recreated.
        if (null != headerLayout && headerLayout.isAttachedToWindow()
                && (isFinishing() || isChangingConfigurations())) {
            headerLayout.removeAllViews();
        }
        super.onPause();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        if (null != profile) {
            profile.editing = true;
        }
        if (refreshPending) {
            refreshPending = false;
            refreshActions();
            if (null != lastAddedAction && null != dragList) {
                ViewUtils2.whenLaidOut(dragList, new EditProfileScrollTask(EditProfileWnd.this));
            }
        }
        // Everything below runs only on the first resume of this instance: the ad, the scheduled
        // refresh and the automatic tour.
        if (1 != GetResumeFragmentsCalledCount()) {
            return;
        }
        showAd("/Ad/Profile/Edit");
        WindowRefreshHelper.scheduleRefresh(this);
        if (null != profile) {
            // The tour opens on its own only once the stored app_use_count is at least 2.
            if (PreferenceManager.getDefaultSharedPreferences(this).getInt("app_use_count", 0) >= 2) {
                sheet.requestDisplay(false);
            }
        }
    }

    @Override
    public final void onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onItemClick(ListItemViewHolder holder) {
        // Only the rule row opens the icon and colour picker.
        if (holder == ruleHeader) {
            Profile prof = profile;
            IconColorPicker.show(this, prof.enabled, prof.iconRes, prof.color);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        CoreApp.InstanceHolder.getInstance();
        List<ProfileRule> rules = RuleManager.Holder.INSTANCE.findRulesForProfile(profile, true);
        // The delete option is hidden when any rule found for this profile uses it.
        if (rules.size() != 0) {
            menu.findItem(R.id.op_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Profile prof = profile;
        if (null != prof) {
            if (itemId == R.id.op_delete) {
                deleteProfile(true);
                return true;
            } else if (itemId == R.id.op_usage_info) {
                CoreApp.InstanceHolder.getInstance();
                List<ProfileRule> rules = RuleManager.Holder.INSTANCE.findRulesForProfile(prof, false);
                StringBuilder info = new StringBuilder();
                // Lists the names of the rules using the profile, joined by ", ". Example: rules
                // "Home" and "Work" give "Home, Work"; no rules gives msg_no.
                if (rules.size() == 0) {
                    info.append(getString(R.string.msg_no));
                } else {
                    int count = 0;
                    for (ProfileRule rule : rules) {
                        if (count != 0) {
                            info.append(", ");
                        }
                        info.append(rule.name);
                        ++count;
                    }
                }
                MessageDialog.showIfAbsent(this, prof.name, getString(R.string.prof_used_by, info.toString()),
                        new UsageInfoDialog());
                return true;
            }
        }
        // Help and About are handled even when no profile is loaded.
        if (itemId == R.id.op_show_help) {
            sheet.requestDisplay(true);
            return true;
        } else if (itemId == R.id.op_about) {
            AboutWnd.start(0, -1, this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void updateHeader() {
        CheckRowView header = ruleHeader;
        boolean enabled = profile.enabled;
        header.checkBox.setChecked(enabled);
        header.container.setEnabled(enabled);
        ruleHeader.arrow.setImageResource(profile.iconRes);
        int color = ruleHeader.tint = CoroutineUtils2.withAlpha(profile.color, 1.0F);
        ruleHeader.icon.setColorFilter(color);
    }

    public final void refreshActions() {
        // Only redraws rows; after adding or removing actions, refreshItems is needed to rebuild
        // the flags.
        actionAdapter.notifyDataSetChanged();
    }

    public final void deleteProfile(boolean confirm) {
        // With confirm, nothing is deleted yet: the dialog's positive button reaches onPositive,
        // which calls back with false.
        if (confirm) {
            ConfirmDialogFragment.show(this, "dlg_del_rule", null, getString(R.string.msg_del_rule),
                    getString(R.string.op_delete), getString(android.R.string.cancel));
        } else {
            // The flag is set before finish so the pause that follows skips saving the deleted
            // profile.
            profileDeleted = true;
            finish();
            CoreApp.InstanceHolder.getInstance();
            ProfileManager.Holder.INSTANCE.deleteProfile(profile);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // findItemView returns null for header and footer rows, so these clicks are ignored.
        View anchor = findItemView(view, position);
        if (null == anchor) {
            return;
        }

        // Converts the list position to an action index. Example: with one header, list position 3
        // is action 2.
        position -= dragList.getHeaderViewsCount();
        ActionListAdapter listAdapter = actionAdapter;

        EditProfileWnd owner = listAdapter.owner;
        BaseAction action = listAdapter.getItem(position);
        if (null != action) {
            if (!listAdapter.hasActions[position]) {
                selectAction(owner, action, anchor, position);
            } else {
                MenuItem2 menuItem = action.getMenuItem();
                menuItem.open(owner);
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        View anchor = findItemView(view, position);
        if (null == anchor) {
            return false;
        }

        position -= dragList.getHeaderViewsCount();
        final ActionListAdapter listAdapter = actionAdapter;
        BaseAction action = listAdapter.getItem(position);
        if (null == action) {
            return false;
        }

        View iview = ViewUtils.requireViewById(anchor, R.id.handle_icon);
        PopupMenu menu = new PopupMenu(this, iview);
        menu.inflate(R.menu.edit_action_menu);
        Menu realMenu = menu.getMenu();
        MenuCompat.setGroupDividerEnabled(realMenu, true);
        realMenu.findItem(R.id.duplicate_item).setVisible(action.isRepeatable());
        long profileId = profile.id;
        CoreApp.InstanceHolder.getInstance();
        ProfileManager manager = ProfileManager.Holder.INSTANCE;
        int profileCount;
        // The profile count is read under the manager's list lock.
        synchronized (manager.listLock) {
            profileCount = manager.profiles.size();
        }
        // Copying is offered only if another profile can still take this action
        boolean visible;
        // Example: editing profile 1 where profiles 2 and 3 both already hold a non-repeatable
        // action's key hides Copy.
        if (1 >= profileCount) {
            visible = false;
        } else if (action.isRepeatable()) {
            visible = true;
        } else {
            String refKey = action.getKey();
            visible = false;
            for (Profile prof : manager.getProfiles()) {
                if (prof.id == profileId) {
                    continue;
                }
                BaseAction refAct = prof.findAction(refKey);
                if (null == refAct) {
                    visible = true;
                    break;
                }
            }
        }
        if (!visible) {
            realMenu.findItem(R.id.copy_item).setVisible(false);
        }
        menu.setOnMenuItemClickListener(new ActionMenuListener(this, action, anchor, position));
        // A failure while showing the popup is ignored, and the long click still counts as
        // consumed.
        try {
            menu.show();
        } catch (Exception ignore) {
        }
        return true;
    }

    public final View findItemView(View view, int position) {
        // Rows are wrapped in DragSortItemView, so its first child is the inflated row whose tag
        // holds the view holder.
        position -= dragList.getHeaderViewsCount();
        if (position < 0 || position >= actionAdapter.getCount()) {
            return null;
        }
        if (view instanceof DragSortItemView) {
            view = ((DragSortItemView) view).getChildAt(0);
        }
        return view;
    }

    public final View findShownAnchor() {
        // Gives the first child whose image_row_view is shown; tour steps 1 and 2 use it as their
        // target and are skipped when no such row exists.
        final int count = dragList.getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            View view = dragList.getChildAt(idx);
            if (null != view) {
                View anchor = view.findViewById(R.id.image_row_view);
                if (null != anchor && anchor.isShown()) {
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public final int decideDisplay(ShowcaseFragment fm, int order, boolean activated) {
        boolean shown;
        // Order 0 targets the add button and orders 1 and 2 target the first shown row. The method
        // returns 3 when the target was shown, 2 when it was not, and 1 for any order beyond 2.
        if (0 == order) {
            shown = TapTargetHelper.showTapTarget(this, activated, "add_action",
                    getView(R.id.fab), getString(R.string.tt_t_add_action),
                    getString(R.string.tt_d_add_action),
                    true, 17, fm);
        } else if (1 == order) {
            View view = findShownAnchor();
            if (null != view) {
                shown = TapTargetHelper.showTapTarget(this, activated, "reorder_action",
                        view.findViewById(R.id.image_row_view), getString(R.string.tt_t_reorder_action),
                        getString(R.string.tt_d_reorder_action),
                        true, 17, fm);
            } else {
                shown = false;
            }
        } else if (2 == order) {
            View view = findShownAnchor();
            if (null != view) {
                shown = TapTargetHelper.showTapTarget(this, activated, "remove_action",
                        view.findViewById(2131297269), getString(R.string.tt_t_remove_action),
                        getString(R.string.tt_d_remove_action),
                        true, Gravity.START | Gravity.CENTER_VERTICAL, fm);
            } else {
                shown = false;
            }
        } else {
            return 1;
        }
        if (shown) {
            return 3;
        } else {
            return 2;
        }
    }
}
