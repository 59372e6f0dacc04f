package com.lorsaza.gphone.ap.mode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AbstractNotyAction;
import unnamed.StringConcat;
import unnamed.ActionRegistry;
import unnamed.AdContainer;
import unnamed.BaseAction;
import unnamed.CheckableItemAdapter;
import unnamed.DefaultAdManager;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.AdActivityHost;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.SearchMenuHelper;
import unnamed.WindowRefreshHelper;

/**
 * A wnd to list all actions and create a new action based on user selection.
 */
public final class AddActionsWnd extends HostActivity implements AdActivityHost.InterstitialListener {

    public static final String EXTRA_NAME;
    public static final String EXTRA_PID;
    public Button confirmButton;
    public ActionsListFragment listFragment;
    public Profile profile;

    /**
     * List fragment that shows the actions the user can add to the current profile and tracks
     * which rows are checked.
     */
    public static final class ActionsListFragment extends AbstractNotyAction {

        public ActionsAdapter adapter;
        public SearchMenuHelper actionMode;
        public ArrayList<BaseAction> actions;

        /**
         * Called by #onCreate.
         */
        public final void loadActions(Bundle saveInstanceState) {
            // The list is replaced on every call, so a missing profile leaves it empty and never
            // null.
            actions = new ArrayList<BaseAction>();

            Activity activity = getActivity();
            Profile profile = ((AddActionsWnd) activity).profile;

            // With no profile the adapter is never created, and later reads of adapter would fail.
            if (profile == null) {
                return;
            }

            ensureListView();
            listView.setDivider(null);
            setEmptyText(getString(R.string.l_no_action));

            Context context = CoreApp.InstanceHolder.getInstance();
            Map<String, BaseAction> map = ActionRegistry.ACTIONS;
            List<BaseAction> list = ActionRegistry.listActions(false);

            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                BaseAction action = (BaseAction) itr.next();
                Object existing = profile.findAction(action.getKey());
                // An action is listed if the profile does not have it yet, or if it may stand
                // more than once in a profile.
                if ((existing == null) || action.isRepeatable()) {
                    actions.add(action);
                }
            }

            adapter = new ActionsAdapter(requireActivity(), actions);
            // Checked rows are restored from the saved state, so the selection survives
            // recreation.
            adapter.restoreCheckedIds(saveInstanceState);
            setListAdapter(adapter);

            setListShown(true, true);
        }

        @Override
        public final void onActivityCreated(Bundle saveInstanceState) {
            // Errors thrown by loadActions are logged and an empty list is shown, so the fragment
            // still creates its action mode when loading fails.
            super.onActivityCreated(saveInstanceState);
            try {
                loadActions(saveInstanceState);
            } catch (Exception e) {
                Log.e("AddActionsWnd", "Failed to load actions", e);
                if (adapter == null) {
                    actions = new ArrayList<BaseAction>();
                    adapter = new ActionsAdapter(requireActivity(), actions);
                    setListAdapter(adapter);
                }
            }

            setHasOptionsMenu(true);
        }

        @Override
        public final void onViewStateRestored(Bundle saveInstanceState) {
            super.onViewStateRestored(saveInstanceState);

            AddActionsWnd addActionsWnd = (AddActionsWnd) getActivity();
            // Confirm is enabled only while at least one row is checked.
            addActionsWnd.confirmButton.setEnabled(0 < adapter.checkedIds.size());
        }

        @Override
        public final void onSaveInstanceState(Bundle saveInstanceState) {
            ActionsAdapter adapter1 = adapter;

            // Checked ids are saved under "srp" as list positions, so the list must be rebuilt in
            // the same order for them to mean the same actions.
            ArrayList p = new ArrayList(adapter1.checkedIds);
            saveInstanceState.putIntegerArrayList("srp", (ArrayList<Integer>) p);
        }

        @Override
        public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
            menuInflater.inflate(R.menu.search, menu);

            MenuItem menuItem = menu.findItem(R.id.search);
            SearchListener listener = new SearchListener(this);
            actionMode = new SearchMenuHelper(menu, menuItem, listener);
        }

        @Override
        public final void onListItemClick(ListView listView, View v, int position, long id) {
            adapter.toggleItemChecked(listView, position);

            AddActionsWnd addActionsWnd = (AddActionsWnd) getActivity();
            // Each toggle updates confirm so that it stays enabled exactly when one or more rows
            // are checked.
            addActionsWnd.confirmButton.setEnabled(0 < adapter.checkedIds.size());
        }
    }

    /**
     * An actions adapter to load all actions.
     */
    public static final class ActionsAdapter extends CheckableItemAdapter {

        public final FragmentActivity activity;

        public ActionsAdapter(FragmentActivity activity, ArrayList actions) {
            super(activity, actions);
            this.activity = activity;
        }

        @Override
        public final boolean isCheckable(Object item) {
            BaseAction action = (BaseAction) item;
            if (action != null) {
                return action.isAvailable();
            } else {
                return false;
            }
        }

        @Override
        public final boolean isItemEnabled(Object item) {
            BaseAction action = (BaseAction) item;
            // There is no null check here, unlike the other callbacks.
            return action.getMenuItem().isSpecial();
        }

        @Override
        public final boolean matchesFilter(Object item, String filter, Locale locale) {
            BaseAction action = (BaseAction) item;
            if (action != null) {
                // The filter is compared with the lower-cased title as given, so the caller is
                // expected to lower-case it the same way.
                return action.getTitle().toLowerCase(locale).contains(filter);
            } else {
                return false;
            }
        }

        @Override
        public final void handleItemClick(Object item) {
            BaseAction action = (BaseAction) item;
            if (action != null) {
                action.getMenuItem().open(activity);
            }
        }

        @Override
        public final String getDetailText(Object item) {
            BaseAction action = (BaseAction) item;
            Context context = activity;
            return action.getMenuItem().getTitle(context);
        }

        @Override
        public final String getSubtitle(Object item) {
            BaseAction action = (BaseAction) item;
            // Actions that still need setup show a "not configured" subtitle; configured ones show
            // none.
            if (!action.isConfigured()) {
                return activity.getString(R.string.l_action_not_configured,
                        activity.getString(R.string.l_action_category_info));
            } else {
                return null;
            }
        }
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFragments(requestCode, resultCode, data);

        // After a result comes back the rows are redrawn, since action state such as configuration
        // may have changed.
        if (listFragment != null) {
            listFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.add_actions);
        ShowTransparentNavigationBar(requireView(R.id.contentLay),
                requireView(R.id.buttonLay));

        SetSupportActionBar(R.id.toolbar);

        Intent intent = getIntent();
        long pid = intent.getLongExtra(EXTRA_PID, 0);
        // Zero is the default for a missing pid and is treated as no profile, which closes the
        // window.
        if (pid == 0) {
            finish();
            return;
        }

        Context context = CoreApp.InstanceHolder.getInstance();

        Profile profile = ProfileManager.Holder.INSTANCE.findProfileById(pid);
        if (profile == null) {
            finish();
            return;
        } else {
            this.profile = profile;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is looked up by tag first, so a recreated activity reuses the restored one
        // instead of adding a second.
        ActionsListFragment listFragment = (ActionsListFragment) fragmentManager.findFragmentByTag("ActionsListFrg");
        if (listFragment == null) {
            listFragment = new ActionsListFragment();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.add(R.id.fragLay, listFragment, "ActionsListFrg");
            FragmentTransactions.commitSafelyForResult(this, trans);
        }

        this.listFragment = listFragment;

        Button button = (Button) requireView(R.id.confirm);
        confirmButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AddActionsWnd addActionsWnd = AddActionsWnd.this;
                String actionName = null;

                ActionsListFragment actionsListFragment = addActionsWnd.listFragment;
                ActionsAdapter adapter = actionsListFragment.adapter;
                ArraySet checkedIds = adapter.checkedIds;
                int count = checkedIds.size();
                if (0 < count) {
                    Profile profile = ((AddActionsWnd) actionsListFragment.getActivity()).profile;
                    // Each checked id is an index into actions, and a new instance of that action
                    // is added to the profile, which is then marked dirty.
                    for (int i = 0; i < count; i ++) {
                        Integer checkedId = (Integer) checkedIds.valueAt(i);
                        if (checkedId != null) {
                            ArrayList list = actionsListFragment.actions;
                            int index = checkedId;
                            Object created = list.get(index);
                            BaseAction action = (BaseAction) created;
                            if (action != null) {
                                profile.addAction(action.fromJson(null));
                                profile.dirty = true;
                            }
                        }
                    }
                }

                Intent intent = new Intent();

                ArraySet checkedIds1 = addActionsWnd.listFragment.adapter.checkedIds;
                int count1 = checkedIds1.size();

                int index1 = 0;
                // the new action's key is returned only for a single selection
                if (count1 == 1) {
                    count = count1;
                    while (index1 < count) {
                        Integer checkedId = (Integer) checkedIds1.valueAt(index1);
                        if (checkedId != null) {
                            ArrayList items = addActionsWnd.listFragment.actions;
                            int id = checkedId;
                            BaseAction action = (BaseAction) items.get(id);
                            if (action == null)
                                break;

                            actionName = action.getKey();
                            break;
                        }
                        index1 ++;
                    }
                }

                if (actionName != null)
                    intent.putExtra(EXTRA_NAME, actionName);

                // -1 is Activity.RESULT_OK; the result is OK even when nothing was checked.
                addActionsWnd.setResult(-1, intent);
                addActionsWnd.finish();
            }
        });
    }

    @Override
    public final void onDestroy() {
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();

        int count = GetResumeFragmentsCalledCount();
        // Page tracking and refresh scheduling happen only on the first resume, not on every
        // return to the window.
        if (1 == count) {
            String name = "/Ad/Profile/AddActions";
            showAd(name);
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void setAdActive(boolean shown) {
        if (shown) {
            // The refresh listener is added only when an ad is shown and is removed in onDestroy.
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public final String getPagePath() {
        String s = "/Profile/AddActions";
        return s;
    }

    static {
        String name =
                AddActionsWnd.class
                        .getName();
        // Both extra keys are built from the class name, so callers must use these constants
        // rather than literals.
        EXTRA_PID = StringConcat.concat(name, ".pid");
        EXTRA_NAME = StringConcat.concat(name, ".lat");
    }
}
