/*
 * Shows every profile from the ProfileManager singleton in a drag-sortable list. ItemAdapter holds
 * its own snapshot of the profiles and binds each one to a title and a tinted icon. onCreateView
 * wires the adapter, a SortableAdapter floating-view manager and a ReorderListener2 drop listener
 * to the list. Bus events delivered to onEventMainThread replace the snapshot and redraw the list;
 * bus registration happens in onCreate, before any view exists.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.util.RunningIconView;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class ReorderListFragment extends BaseFragment2 {
    public ItemAdapter adapter;
    public DragSortListView listView;
    public SortableAdapter floatManager;

    public static final class ItemAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ProfileManager registry;
        /**
         * A copy of the registry's profile list taken at construction; rows index into this copy,
         * not into the registry.
         */
        public final ArrayList<Profile> items;

        public ItemAdapter(ReorderListFragment fragment) {
            inflater = LayoutInflater.from(fragment.getActivity());
            CoreApp.InstanceHolder.getInstance().getClass();
            registry = ProfileManager.Holder.INSTANCE;
            items = new ArrayList<Profile>();
            items.clear();
            items.addAll(registry.getProfiles());
        }

        @Override
        public final boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Every row reports itself as disabled, so no row is selectable or clickable as a list
         * item.
         */
        @Override
        public final boolean isEnabled(int position) {
            return false;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is only the row position, so ids change when rows move.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // A new row view is inflated only when none is recycled, and its child views are
            // cached in a ViewHolder tag so later binds skip the lookups.
            if (view == null) {
                view = inflater.inflate(2131492995, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) ViewUtils.requireViewById(view, R.id.txt_title);
                holder.iconView = (RunningIconView) ViewUtils.requireViewById(view, R.id.icon);
                holder.badgeView = ViewUtils.requireViewById(view, R.id.hole_desc);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            TextView titleView = holder.titleView;
            RunningIconView iconView = holder.iconView;

            Profile item = items.get(position);
            // A null profile is not bound, so a recycled view keeps whatever it showed before.
            if (item != null) {
                titleView.setText(item.name);
                iconView.setImageResource(item.iconRes);
                iconView.setTintColor(item.color);
                // Disabled profiles are drawn at 60% opacity.
                iconView.setAlpha(item.enabled ? 1f : 0.6f);
            }

            return view;
        }

        public static final class ViewHolder {
            public TextView titleView;
            public RunningIconView iconView;
            public View badgeView;
        }
    }

    public void onEventMainThread(StateHolder event) {
        // The adapter is created in onCreateView, but bus registration already happens in
        // onCreate, so an event can arrive while the adapter is still null.
        if (adapter != null) {
            adapter.items.clear();
            adapter.items.addAll(adapter.registry.getProfiles());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        BusRegistry.registerLifecycle(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(2131492994, container, false);
        listView = (DragSortListView) ViewUtils.requireViewById(view, 2131296790);
        // The dragged row floats at 80% opacity, and the list draws no dividers.
        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        adapter = new ItemAdapter(this);
        listView.setAdapter(adapter);
        floatManager = new SortableAdapter(context, listView, adapter);
        listView.setFloatViewManager(floatManager);
        listView.setDropListener(new ReorderListener2(this));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Adds bottom padding space for the list once the fragment starts, and forwards touches on
        // the list through TouchForwarder3.
        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addWhenStarted(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(listView));
        listView.setOnTouchListener(new TouchForwarder3(this));
    }
}
