/*
 * Reorders the SSID list of the Wi-Fi network editor when a row is dragged and dropped, by moving
 * the string from its old index to its new one and redrawing the adapter.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import com.mobeta.android.dslv.DragSortListView;

public final class WifiApDragListener implements DragSortListView.DropListener {

    public final EditWifiApListWnd wifiWnd;

    public WifiApDragListener(EditWifiApListWnd wifiWnd) {
        this.wifiWnd = wifiWnd;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to || null == wifiWnd.adapter) {
            return;
        }
        final int size = wifiWnd.ssids.size();
        // Out-of-range indexes leave the list unchanged but still trigger a redraw. For example,
        // with three SSIDs, a drop from 0 to 2 removes the first entry and inserts it last.
        if ((from >= 0) && (from < size) &&
                (to >= 0) && (to < size)) {
            if (from != to) {
                String ssid = wifiWnd.ssids.remove(from);
                wifiWnd.ssids.add(to, ssid);
            }
        }
        wifiWnd.adapter.notifyDataSetChanged();
    }
}
