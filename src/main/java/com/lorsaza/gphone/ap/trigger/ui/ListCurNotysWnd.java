package com.lorsaza.gphone.ap.trigger.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;

import java.util.ArrayList;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;
import unnamed.NotificationUtils2;

/**
 * Lists the notifications now in the status bar, one summary a row ("app notification, title,
 * text"), so the user can see what spoken notifications would read.
 */
public final class ListCurNotysWnd extends HostActivity {
    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/ListCurNotys";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayList<String> rows = new ArrayList<>();
        SimpleStatusBarNotification[] notys = NotyListenerSrvc.readActiveNotifications();
        if (notys != null) {
            for (SimpleStatusBarNotification sbn : notys) {
                String summary = NotificationUtils2.buildNotificationSummary(this, sbn);
                if (summary != null) {
                    rows.add(summary);
                }
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
