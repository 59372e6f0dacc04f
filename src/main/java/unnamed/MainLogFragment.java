/*
 * Shows log entries in an expandable list, where each inner list's first LogLine is the group
 * header and the remaining lines are its children. A headless LogLoaderFragment, found by a fixed
 * tag, reads the lines on its worker under the Toaster class lock. It caches the result and passes
 * it to updateLogs, which copies it into this fragment's groups and refreshes the adapter. Bus
 * events schedule a reload one second later, and menu items toggle expand-all, open the log
 * window, clear the log or force a reload. The expand flag survives recreation through the saved
 * instance state.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.AppLogWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;

public final class MainLogFragment extends BaseAction2 implements ViewActionListener {
    /**
     * Bundle key for the expand-all flag, built from the class name plus a suffix.
     */
    public static final String KEY_EXPANDED = MainLogFragment.class.getName() + ".ea";
    public ExpandableListView listView;
    /**
     * Adapter data: each inner list holds a header at index 0 followed by its child lines. The
     * whole list is replaced on every updateLogs call.
     */
    public final ArrayList<ArrayList<Toaster.LogLine>> groups = new ArrayList<>();
    public LogExpandableAdapter adapter;
    /**
     * State of the expand-all menu action, toggled in onOptionsItemSelected and saved under
     * KEY_EXPANDED.
     */
    public boolean expanded;
    /**
     * Created once in onCreate. It is posted on the list view for delayed reloads and also serves
     * as the token removed from the view's message queue.
     */
    public Runnable refreshRunnable;

    public static final class GroupViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView valueView;
        public TextView summaryView;
    }

    public static final class ChildViewHolder {
        public TextView textView;
    }

    /**
     * Child positions are shifted by one because index 0 of each inner list is the header. For
     * example, an inner list of 3 lines shows one header and 2 children, with child 0 being
     * element 1.
     */
    public final class LogExpandableAdapter extends BaseExpandableListAdapter {

        public final LayoutInflater inflater;
        public final int highlightColor;
        public final ColorStateList defaultTextColor;

        public LogExpandableAdapter(FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
            final int[] ary = ColorRes.attrBuffer;
            // Completed lines are drawn in the theme's secondary color, with a fixed fallback
            // color when the attribute can't be resolved.
            highlightColor = MaterialColors.getColor(activity, R.attr.colorSecondary, 0xFF808080);
            // Picks the platform's dark or light primary text color list to match night mode, for
            // lines that are not complete.
            final int textColor = ThemeUtils.isNightMode(activity) ?
                    android.R.color.primary_text_dark : android.R.color.primary_text_light;
            defaultTextColor = ResourcesCompat.getColorStateList(activity.getResources(), textColor, activity.getTheme());
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are display only and cannot be selected.
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Bounds are checked against getChildrenCount, so a position past the children, or any
            // position in a header-only group, yields null instead of throwing.
            final int cc = getChildrenCount(groupPosition);
            if (childPosition < 0 || childPosition >= cc)
                return null;
            return groups.get(groupPosition).get(childPosition + 1);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            final ChildViewHolder vh;
            // Inflates the row once and stores its TextView in a holder on the tag; recycled views
            // reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nav_detail_item, parent, false);
                vh = new ChildViewHolder();
                convertView.setTag(vh);
                vh.textView = convertView.findViewById(R.id.tv_detail);
            } else {
                vh = (ChildViewHolder) convertView.getTag();
            }

            final Toaster.LogLine lline = (Toaster.LogLine) getChild(groupPosition, childPosition);
            vh.textView.setText(null == lline ? null : lline.payload);
            // Complete lines get the highlight color and others the default color; when the line
            // is null the text is cleared and the color is left as is.
            if (null != lline) {
                if (lline.complete) {
                    vh.textView.setTextColor(highlightColor);
                } else {
                    vh.textView.setTextColor(defaultTextColor);
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Out-of-range groups and header-only groups have zero children. Otherwise the count
            // is size minus the header, e.g. 4 lines give 3 children.
            if (groupPosition < 0 || groupPosition >= groups.size())
                return 0;
            final ArrayList<Toaster.LogLine> al = groups.get(groupPosition);
            if (al.size() <= 1)
                return 0;
            return al.size() - 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            final ArrayList<ArrayList<Toaster.LogLine>> al = groups;
            if (groupPosition < 0 || groupPosition >= al.size())
                return null;
            // Precondition: every inner list has at least one element, otherwise get(0) throws.
            return al.get(groupPosition).get(0);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nav_app_item, parent, false);
                vh = new GroupViewHolder();
                convertView.setTag(vh);
                vh.iconView = convertView.findViewById(R.id.iv_icon);
                vh.titleView = convertView.findViewById(R.id.tv_detail);
                vh.valueView = convertView.findViewById(R.id.tv_app_name);
                vh.summaryView = convertView.findViewById(R.id.tv_ver_name);
            } else {
                vh = (GroupViewHolder) convertView.getTag();
            }

            final Toaster.LogLine lline = (Toaster.LogLine) getGroup(groupPosition);
            // Groups without children hide the chevron with INVISIBLE, which keeps its space in
            // the row. Otherwise the icon shows expand-more when open and chevron-right when
            // closed.
            if (getChildrenCount(groupPosition) == 0) {
                vh.iconView.setVisibility(View.INVISIBLE);
            } else {
                vh.iconView.setVisibility(View.VISIBLE);
                vh.iconView.setImageResource(isExpanded ? R.drawable.ic_expand_more_24px :
                        R.drawable.ic_chevron_right_24px);
            }
            // The header line fills three fields: payload as the title, argument as the value and
            // command as the summary; only the title is recolored by the complete flag.
            vh.titleView.setText(null == lline ? null : lline.payload);
            vh.valueView.setText(null == lline ? null : lline.argument);
            vh.summaryView.setText(null == lline ? null : lline.command);
            if (null != lline) {
                if (lline.complete) {
                    vh.titleView.setTextColor(highlightColor);
                } else {
                    vh.titleView.setTextColor(defaultTextColor);
                }
            }
            return convertView;
        }
    }

    /**
     * Headless loader kept in the fragment manager under a fixed tag. It runs the log read on its
     * worker and keeps the last result in cachedGroups, so later non-forced loads can reuse it.
     */
    public static final class LogLoaderFragment extends AsyncTaskActivity<Object, Void, Object> {
        public ArrayList<ArrayList<Toaster.LogLine>> cachedGroups;

        /**
         * Handles three cases. With no loader yet, it adds one, whose onInit starts the worker.
         * With force, it replaces the loader with a fresh one, but only while host is resumed.
         * Otherwise it pushes the cached groups to host, or does nothing if the first read hasn't
         * finished.
         */
        public static void loadLogs(MainLogFragment host, boolean force) {
            final FragmentActivity activity = host.getActivity();
            // Returns quietly when host has no activity or fragment manager, for example when it
            // is detached.
            if (null == activity)
                return;

            FragmentManager fm = host.getFragmentManager();
            if (null == fm)
                return;
            // An IllegalStateException from the lookup or a commit ends the call silently and the
            // load is skipped.
            try {
                String tag = "fvy$dao";
                LogLoaderFragment fragment = (LogLoaderFragment) fm.findFragmentByTag(tag);
                if (null == fragment) {
                    Fragment created = new LogLoaderFragment();
                    // The target fragment is how onPostExecute finds the host that receives the
                    // result.
                    created.setTargetFragment(host, 0);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(0, created, tag);
                    FragmentTransactions.commitSafelyForResult(activity, ft);
                } else if (force) {
                    // Forced reloads are dropped unless host is resumed, so a refresh that fires
                    // while paused does nothing.
                    final boolean removeOld = host.isResumed();
                    if (removeOld) {
                        Fragment created = new LogLoaderFragment();
                        created.setTargetFragment(host, 0);
                        FragmentTransaction ft = fm.beginTransaction();
                        // Removing the old loader and adding the new one in a single transaction
                        // keeps one fragment under the tag.
                        ft.remove(fragment);
                        ft.add(0, created, tag);
                        FragmentTransactions.commitSafelyForResult(activity, ft);
                    }
                } else {
                    ArrayList<ArrayList<Toaster.LogLine>> groups = fragment.cachedGroups;
                    if (null != groups) {
                        updateLogs(host, groups);
                    }
                }
            } catch (IllegalStateException ignore) {
            }
        }

        @Override
        public Object doInBackground(Object[] ary) {
            final CoreApp app = CoreApp.InstanceHolder.getInstance();
            final ArrayList<ArrayList<Toaster.LogLine>> groups = new ArrayList<>();
            // Lines are read while holding the Toaster class lock, the same lock
            // onPrepareOptionsMenu takes to read fbkT. GroupParser fills the fresh list built for
            // this read.
            synchronized (Toaster.class) {
                Toaster.Holder.INSTANCE.handler.readLines(app, new GroupParser(groups));
            }
            return groups;
        }

        @Override
        public void onInit() {
            // Starts the background read; its result arrives in onPostExecute.
            worker.execute();
        }

        @Override
        public void onPostExecute(Object obj) {
            // The result is cached before delivery so a non-forced loadLogs can reuse it; delivery
            // is skipped when the target fragment is gone.
            cachedGroups = (ArrayList<ArrayList<Toaster.LogLine>>) obj;
            MainLogFragment main = (MainLogFragment) getTargetFragment();
            if (null != main) {
                updateLogs(main, cachedGroups);
            }
        }
    }

    /**
     * Copies the contents of groups into main's own list rather than keeping the reference,
     * notifies the adapter and shows the list. The list update is skipped while the view or
     * adapter is missing, but the options menu is still invalidated.
     */
    public static void updateLogs(MainLogFragment main,
                                  ArrayList<ArrayList<Toaster.LogLine>> groups) {
        final ArrayList<ArrayList<Toaster.LogLine>> lgList = main.groups;
        if (null != main.listView && null != main.adapter) {
            lgList.clear();
            lgList.addAll(groups);
            main.adapter.notifyDataSetChanged();
            main.setListShown(true, true);

            final int cc = groups.size();
            // Selects the newest group, the last one; e.g. 5 groups select index 4. An empty
            // result skips this step, since index -1 would be invalid.
            if (cc >= 1) {
                main.listView.setSelectedGroup(cc - 1);
            }
        }

        final Activity activity = main.getActivity();
        if (null != activity) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Debounces reloads: each event cancels any pending refresh and reposts it, so a burst of
     * events causes one reload 1000 ms after the last event. Nothing is scheduled once the view is
     * gone.
     */
    public void onEventMainThread(SharedHolder holder) {
        if (null != listView && null != refreshRunnable) {
            listView.removeCallbacks(refreshRunnable);
            listView.postDelayed(refreshRunnable, 1000);
        }
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void onAttach(View rootView) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_log, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Items in the inflated menu that don't apply to the log screen are hidden.
        MenuItem mi = menu.findItem(R.id.mi_uninstall_disable);
        if (null != mi) {
            mi.setVisible(false);
        }
        mi = menu.findItem(R.id.mi_uninstall_stop);
        if (null != mi) {
            mi.setVisible(false);
        }
        mi = menu.findItem(R.id.mi_expand);
        if (null != mi) {
            final boolean verboseLog;
            final Toaster toaster = Toaster.Holder.INSTANCE;
            // fbkT is read under the Toaster class lock that also guards log reads. When it is
            // set, the expand item is hidden; otherwise its title and icon show the action the
            // next tap will perform.
            synchronized (Toaster.class) {
                verboseLog = toaster.fbkT;
            }
            if (verboseLog) {
                mi.setVisible(false);
            } else {
                mi.setVisible(true);
                mi.setTitle(expanded ? R.string.collapse : R.string.expand);
                mi.setIcon(expanded ? R.drawable.ic_collapse_24px :
                        R.drawable.ic_expand_24px);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentActivity activity = getActivity();
        if (null == activity)
            return false;

        switch (item.getItemId()) {
            case R.id.mi_expand:
                // Flips the flag and applies it to every group that has children, then invalidates
                // the menu so the title and icon swap.
                expanded = !expanded;
                applyExpandState(expanded);
                getActivity().invalidateOptionsMenu();
                return false;
            case R.id.mi_view_log:
                final Intent intent = new Intent(activity, AppLogWnd.class);
                activity.startActivity(intent);
                break;
            case R.id.mi_clear_log:
                // Holds the DiagnosticLog class lock while the entry is written. When Logger2 is
                // ready, primaryLogger writes only if it exists and isPrimaryEnabled is false;
                // otherwise fallbackLogger writes.
                synchronized (DiagnosticLog.class) {
                    if (Logger2.isReady()) {
                        final boolean auxAvailable =
                                null != Logger2.primaryLogger && !Logger2.isPrimaryEnabled();
                        if (auxAvailable) {
                            Logger2.primaryLogger.writeLogFile(activity);
                        } else {
                            Logger2.fallbackLogger.writeLogFile(activity);
                        }
                    }
                    DiagnosticLog.logInfo(activity, "main log cleared");
                }
                // The log is reset after the lock is released.
                Toaster.resetLog(activity);
                break;

            case R.id.mi_refresh_log:
                try {
                    // Reloads only while resumed and the window is valid; any exception from the
                    // reload is swallowed.
                    if (isResumed() && !BaseFragmentWnd.IsWndInvalid(getActivity())) {
                        LogLoaderFragment.loadLogs(this, true);
                    }
                } catch (Exception ignore) {
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Changes only groups that have children and are not already in the target state. For example,
     * with ea true a collapsed group with 2 children expands, and a header-only group is skipped.
     * Returns early when the list has no adapter yet.
     */
    private void applyExpandState(boolean ea) {
        ensureListView();
        ExpandableListAdapter adp = ((ExpandableListView) super.listView).getExpandableListAdapter();
        if (null == adp)
            return;
        ensureListView();
        ExpandableListView elv = (ExpandableListView) super.listView;
        int cc = adp.getGroupCount();
        for (int i = 0; i < cc; ++i) {
            if (adp.getChildrenCount(i) <= 0)
                continue;

            boolean isExpanded = elv.isGroupExpanded(i);
            if (ea && !isExpanded) {
                elv.expandGroup(i);
            } else if (!ea && isExpanded) {
                elv.collapseGroup(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same guard as the refresh menu item and forces a new loader, so the lines are
        // read again rather than taken from the cache.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                final MainLogFragment main = MainLogFragment.this;
                try {
                    if (main.isResumed() && !BaseFragmentWnd.IsWndInvalid(main.getActivity())) {
                        LogLoaderFragment.loadLogs(main, true);
                    }
                } catch (Exception ignore) {
                }
            }
        };

        // Lifecycle-bound bus registration is what delivers events to onEventMainThread.
        setHasOptionsMenu(true);
        BusRegistry.registerLifecycle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the expand flag is persisted; log data comes back from the loader's cache or a new
        // read.
        outState.putBoolean(KEY_EXPANDED, expanded);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ensureListView must run before super.listView is read. The cast requires the layout's
        // list to be an ExpandableListView, which is kept in listView for the rest of this class.
        ensureListView();
        ViewCompat.setNestedScrollingEnabled(listView = (ExpandableListView) super.listView, true);
        // A 16dp bottom padding with clipping disabled lets rows scroll through the padded area,
        // so the last row can clear the bottom edge.
        listView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(16));
        listView.setClipToPadding(false);

        listView.setDivider(null);
        listView.setChildDivider(null);
        // The built-in group indicator is removed because getGroupView draws its own chevron.
        listView.setGroupIndicator(null);
        listView.setFastScrollEnabled(true);
        listView.setScrollBarStyle(ExpandableListView.SCROLLBARS_OUTSIDE_OVERLAY);

        listView.setEmptyView(ViewUtils.findViewByIdSafe(getView(), R.id.tv_empty_log));

        adapter = new LogExpandableAdapter(getActivity());
        ensureListView();
        ((ExpandableListView) super.listView).setAdapter(adapter);
        // The list starts hidden until updateLogs calls setListShown(true, true).
        setListShown(false, true);

        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addWhenStarted(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(listView));

        expanded = false;
        if (null != savedInstanceState) {
            // Defaults to collapsed when there is no saved state.
            expanded = savedInstanceState.getBoolean(KEY_EXPANDED, false);
        }

        // Non-forced load: an existing loader's cached groups are reused, for example after
        // recreation; otherwise a loader is created.
        LogLoaderFragment.loadLogs(this, false);
    }

    @Override
    public void onDestroyView() {
        // Pending refreshes are removed along with the view, so onEventMainThread stops scheduling
        // reloads once the view is gone. The runnable is kept for a view made again later, since
        // onCreate does not run again.
        if (null != listView) {
            listView.removeCallbacks(refreshRunnable);
            listView = null;
        }

        super.onDestroyView();
    }
}
