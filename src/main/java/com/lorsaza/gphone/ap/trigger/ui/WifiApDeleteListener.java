/*
 * Removes swiped entries from the Wi-Fi access point window's SSID list and refreshes its adapter;
 * removal is vetoed while the scroll controller reports activity.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.DragController;

public final class WifiApDeleteListener implements DragController.RemoveListener {
    public final EditWifiApListWnd host;

    public WifiApDeleteListener(EditWifiApListWnd host) {
        this.host = host;
    }

    @Override
    public void onRemove(int[] indexes) {
        if (indexes.length > 0) {
            final EditWifiApListWnd host = this.host;
            for (int index : indexes) {
                // Indexes outside the list are skipped instead of throwing.
                if (index < 0 || index >= host.ssids.size())
                    continue;
                host.ssids.remove(index);
            }
            host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canRemove(int index) {
        final EditWifiApListWnd host = this.host;
        // Only positions below the adapter count qualify, and only while activeCount is zero or
        // less.
        return host.scrollController.activeCount <= 0 && index < host.adapter.getCount();
    }
}
