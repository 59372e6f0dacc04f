/*
 * Shows the rules held by the RuleManager singleton in a drag-sortable list and leaves out rules
 * marked deleteOnStop. onCreateView builds the list, adapter, float view manager and drop
 * listener. onViewCreated then adds bottom padding and a touch listener to that list, so it relies
 * on onCreateView having run first. The needsRuleReset flag survives recreation through the
 * saved-state bundle, and onPause reads it to decide whether to reschedule rules. ConditionWrapper
 * bus events, received after the lifecycle registration in onCreate, refresh the list.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.util.RunningIconView;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class RuleListFragment2 extends BaseFragment2 {
    /**
     * Prefixing the key with the class name keeps it from clashing with other keys in the same
     * state bundle.
     */
    public static final String STATE_KEY =
            RuleListFragment2.class.getName() + "ucro";
    public RuleListAdapter adapter;
    public DragSortListView listView;
    public SortableAdapter floatManager;
    // 为 true 时，onPause 会重新调度规则
    public boolean needsRuleReset;

    /**
     * The adapter is null until onCreateView runs, so an earlier event is dropped. Otherwise the
     * rules are read again and the list is redrawn.
     */
    public void onEventMainThread(ConditionWrapper event) {
        if (adapter != null) {
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusRegistry.registerLifecycle(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(RuleListFragment2.STATE_KEY, needsRuleReset);
    }

    @Override
    public final void onPause() {
        // Scheduling happens only when the flag is set, rules are enabled, and the rule_priority
        // preference is on (it counts as true when absent).
        if (needsRuleReset) {
            FragmentActivity activity = getActivity();
            if (PrefWnd.isEnableRule(activity)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                if (pref.getBoolean("rule_priority", true)) {
                    CoreApp.InstanceHolder.getInstance().getClass();
                    RuleManager.Holder.INSTANCE.getClass();
                    RuleManager.scheduleCommand();
                }
            }
        }

        super.onPause();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Context context = inflater.getContext();

        // The flag is reset first so a fresh view starts false. It is then restored from the
        // bundle when one exists, and stays false if the key is missing.
        needsRuleReset = false;
        if (savedInstanceState != null) {
            needsRuleReset = savedInstanceState.getBoolean(STATE_KEY, false);
        }

        View rootView = inflater.inflate(
                R.layout.rule_list_fragment_wnd,
                container,
                false);

        listView = (DragSortListView) ViewUtils.requireViewById(rootView, R.id.list_view);
        // The floating copy of a dragged row is drawn at 80% opacity, and list dividers are
        // removed.
        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        adapter = new RuleListAdapter(this);
        listView.setAdapter(adapter);
        // SortableAdapter is given the same list and the adapter that was just attached to it.
        floatManager = new SortableAdapter(context,
                listView, adapter);
        listView.setFloatViewManager(floatManager);
        listView.setDropListener(new ItemMoveListener(this));

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addWhenStarted(this,
                com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(listView));
        listView.setOnTouchListener(new TouchForwarder(this));
    }

    public static final class RuleListAdapter
            extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<ProfileRule> items;
        public final RuleManager ruleStore;
        /**
         * Counts the rules the last reload skipped because deleteOnStop was set; these rules are
         * counted but never shown.
         */
        public int hiddenCount;

        public RuleListAdapter(RuleListFragment2 fragment) {
            inflater = LayoutInflater.from(fragment.getContext());
            CoreApp.InstanceHolder.getInstance().getClass();
            ruleStore = RuleManager.Holder.INSTANCE;
            items = new ArrayList<>();
            reload();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final ProfileRule getItem(int position) {
            // An out-of-range position returns null instead of throwing, and getView handles that
            // case.
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public final long getItemId(int position) {
            // Ids are plain positions, so after a reorder an id follows the row slot, not the
            // rule.
            return position;
        }

        public final void reload() {
            // Clearing first makes reload a full rebuild, but callers still need
            // notifyDataSetChanged to refresh the list.
            items.clear();
            hiddenCount = 0;

            for (ProfileRule rule : ruleStore.getRules()) {
                if (rule.deleteOnStop) {
                    ++hiddenCount;
                } else {
                    items.add(rule);
                }
            }
        }

        @Override
        public final boolean areAllItemsEnabled() {
            // Every row reports itself disabled, so ListView treats none of them as clickable or
            // selectable.
            return false;
        }

        @Override
        public final boolean isEnabled(int position) {
            return false;
        }

        @Override
        public final View getView(int position, View v, ViewGroup parent) {
            final ViewHolder viewHolder;

            // A row is inflated only when no recycled view is passed in. Its child views are
            // looked up once and cached in a ViewHolder stored in the tag.
            if (v == null) {
                v = inflater.inflate(
                        R.layout.rule_list_row,
                        parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) ViewUtils.requireViewById(
                        v, R.id.primary_text);
                viewHolder.iconView = (RunningIconView) ViewUtils.requireViewById(
                        v, R.id.icon);
                viewHolder.dragHandle = ViewUtils.requireViewById(
                        v, R.id.drag_handle);

                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            TextView titleView = viewHolder.titleView;
            RunningIconView iconView = viewHolder.iconView;

            ProfileRule item = getItem(position);

            if (item != null) {
                String title = item.name;
                CoreApp app = CoreApp.InstanceHolder.getInstance();
                // The marker prefix is added when the rule ignores priority or when the
                // rule_priority preference is off. For example, ignorePriority false with the
                // preference off still gives a marked title. Only ignorePriority false with the
                // preference on leaves the name plain.
                if (!item.ignorePriority) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
                    if (!pref.getBoolean("rule_priority", true)) {
                        title = InstallerExtractor.concat("\u2295 ", title);
                    }
                } else {
                    title = InstallerExtractor.concat("\u2295 ", title);
                }
                titleView.setText(title);

                iconView.setImageResource(item.iconRes);
                iconView.setTintColor(item.color);
                // Disabled rules get the highlight flag, and invalidate redraws the icon because
                // the field is set directly. Rules without notify are dimmed to 60% opacity.
                iconView.useHighlight = !item.enabled;
                iconView.invalidate();
                iconView.setAlpha(item.notify ? 1.0F : 0.6F);
            } else {
                // With no item, the row keeps the title and icon it showed before; only the icon's
                // tag is cleared.
                iconView.setTag(null);
            }

            return v;
        }

        /**
         * Holds a row's child views so that recycled rows skip repeated lookups.
         */
        public static final class ViewHolder {
            public TextView titleView;
            public RunningIconView iconView;
            public View dragHandle;
        }
    }
}
