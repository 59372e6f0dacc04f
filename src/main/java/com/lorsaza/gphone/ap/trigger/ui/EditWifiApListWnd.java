/*
 * Edits an ordered list of Wi-Fi network names kept in the ssids field, which the adapter reads
 * directly for each row. The list comes from the starting intent or, after recreation, from the
 * saved state. Reordering and swipe deletion are handed to listener objects that receive this
 * activity. Adding opens PickWifiApWnd with request code 100, and onActivityResultFragments
 * appends its answer. finish reports RESULT_OK however the window is closed.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.DragController;
import unnamed.HostActivity;
import unnamed.ScrollStateListener2;
import unnamed.SortableAdapter;
import unnamed.WifiApTouchListener;

/**
 * Editable, drag-sortable list of Wi-Fi network names; a row swiped away is deleted and the add
 * button picks a network with PickWifiApWnd. The list always goes back to the caller.
 */
public final class EditWifiApListWnd extends HostActivity {
    /**
     * One key serves the starting intent, the result intent and the saved state.
     */
    public static final String EXTRA_SSIDS = EditWifiApListWnd.class.getName() + ".ssids";

    /**
     * The adapter reads this list and the picker result appends to it. After any change the
     * adapter must be notified, or the rows go stale.
     */
    public ArrayList<String> ssids;
    public DragSortListView listView;
    public SsidAdapter adapter;
    public SortableAdapter dragController;
    public DragController scrollController;

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/EditWifiApList";
    }

    @Override
    public final void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SSIDS, ssids));
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnd_edit_wifi_ap_list);
        SetSupportActionBar(R.id.toolbar);
        // Saved state is taken over the intent, so edits made before recreation are not replaced
        // by the list first passed in.
        ssids = savedInstanceState == null ? getIntent().getStringArrayListExtra(EXTRA_SSIDS)
                : savedInstanceState.getStringArrayList(EXTRA_SSIDS);
        // A caller that passed no list gets an empty one, so later contains and add calls never
        // meet null.
        if (ssids == null) {
            ssids = new ArrayList<>();
        }
        listView = findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new SsidAdapter();
        listView.setAdapter(adapter);
        dragController = new SortableAdapter(this, listView, adapter);
        listView.setFloatViewManager(dragController);
        listView.setDropListener(new WifiApDragListener(this));
        // The same controller is also handed to the scroll listener below, so scrolling and swipe
        // deletion share one object.
        scrollController = new DragController(listView, new WifiApDeleteListener(this));
        listView.setOnScrollListener(new ScrollStateListener2(scrollController));
        listView.setOnTouchListener(new WifiApTouchListener(this));
        findViewById(R.id.add_fab).setOnClickListener(v -> {
            // The names already in the list are passed so the picker can mark them.
            Intent intent = new Intent(EditWifiApListWnd.this, PickWifiApWnd.class);
            intent.putExtra(PickWifiApWnd.EXTRA_ASSIGNED_SSIDS, ssids.toArray(new String[0]));
            // Code 100 must match the check in onActivityResultFragments.
            startActivityForResult(intent, 100);
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live list is saved, with its unsaved adds and reorders, so onCreate restores it and
        // does not reread the intent.
        outState.putStringArrayList(EXTRA_SSIDS, ssids);
    }

    @Override
    public final void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                String ssid = data.getStringExtra(PickWifiApWnd.EXTRA_SELECTED_SSID);
                // Blank picks and names already present are dropped. For example, picking a name
                // that is already listed leaves the list and its order unchanged.
                if (!TextUtils.isEmpty(ssid) && !ssids.contains(ssid)) {
                    ssids.add(ssid);
                    adapter.notifyDataSetChanged();
                }
            }
            // Request 100 is consumed here whatever its result code; other request codes go to the
            // base class.
            return;
        }
        super.onActivityResultFragments(requestCode, resultCode, data);
    }

    public final class SsidAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ssids.size();
        }

        @Override
        public Object getItem(int position) {
            return ssids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id changes when rows are reordered or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sortable_text_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.item_text)).setText(ssids.get(position));
            return convertView;
        }
    }
}
