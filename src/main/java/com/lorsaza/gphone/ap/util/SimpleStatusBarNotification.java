/*
 * Keeps a reduced, parcelable copy of a posted status-bar notification: its package, id, tag, post
 * time and a cloned Notification. The copy drops views, intents, the large icon, sound, vibration,
 * actions, the public version and every extra except the title, text and show-when keys.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, with the tag
 * preceded by a presence flag.
 */
package com.lorsaza.gphone.ap.util;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

public final class SimpleStatusBarNotification implements Parcelable {
    public final String packageName;
    public final int id;
    public final String tag;
    public final Notification notification;
    public final long postTime;

    public SimpleStatusBarNotification(StatusBarNotification orig) {
        packageName = orig.getPackageName();
        id = orig.getId();
        tag = orig.getTag();
        postTime = orig.getPostTime();
        Notification notification = orig.getNotification();
        if (notification != null) {
            // The fields below are cleared on the clone, not on the notification returned by orig.
            notification = notification.clone();
            notification.largeIcon = null;
            notification.contentView = null;
            notification.bigContentView = null;
            notification.contentIntent = null;
            notification.deleteIntent = null;
            notification.fullScreenIntent = null;
            notification.tickerView = null;
            notification.vibrate = null;
            notification.sound = null;
            notification.actions = null;

            if (notification.extras != null) {
                // Keys are collected first and removed after the loop, because removing from the
                // key set while iterating over it could throw a ConcurrentModificationException.
                ArrayList<String> removeKeys = new ArrayList<>();
                for (String key : notification.extras.keySet()) {
                    switch (key) {
                        case Notification.EXTRA_TITLE:
                        case Notification.EXTRA_TITLE_BIG:
                        case Notification.EXTRA_TEXT:
                        case Notification.EXTRA_SUB_TEXT:
                        case Notification.EXTRA_SUMMARY_TEXT:
                        case Notification.EXTRA_INFO_TEXT:
                        case Notification.EXTRA_BIG_TEXT:
                        case Notification.EXTRA_TEXT_LINES:
                        case Notification.EXTRA_SHOW_WHEN:
                            // The kept keys cover titles, body and summary texts, text lines, and
                            // whether the timestamp is shown.
                            break;
                        default:
                            removeKeys.add(key);
                            break;
                    }
                }
                for (String removeKey : removeKeys) {
                    notification.extras.remove(removeKey);
                }
            }

            notification.publicVersion = null;
            notification.headsUpContentView = null;
            // sound was set to null above, so this branch always runs and the audio attributes are
            // always dropped.
            if (notification.sound == null) {
                notification.audioAttributes = null;
            }
        }

        // Stays null when orig has no notification.
        this.notification = notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.US,
                "SimpleStatusBarNotification(pkg=%s id=%d tag=%s: %s)",
                packageName,
                id,
                tag,
                notification);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeInt(id);
        // A 1 or 0 flag comes before the tag so the reader knows whether a string follows; a null
        // tag writes only the 0.
        if (tag != null) {
            out.writeInt(1);
            out.writeString(tag);
        } else {
            out.writeInt(0);
        }
        // The notification is written without a presence flag, so parceling requires a non-null
        // notification, and the reader builds a Notification straight from the parcel.
        notification.writeToParcel(out, flags);
        // Post time is written last, after the notification's own data, and the reader takes it
        // from the same place.
        out.writeLong(postTime);
    }

    public SimpleStatusBarNotification(Parcel in) {
        packageName = in.readString();
        id = in.readInt();
        // Mirrors writeToParcel: the flag decides whether a tag string follows.
        if (0 != in.readInt()) {
            tag = in.readString();
        } else {
            tag = null;
        }
        notification = new Notification(in);
        postTime = in.readLong();
    }

    /**
     * Used by Parcel to rebuild instances through the Parcel constructor and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<SimpleStatusBarNotification> CREATOR
            = new Parcelable.Creator<SimpleStatusBarNotification>() {
        public SimpleStatusBarNotification createFromParcel(Parcel in) {
            return new SimpleStatusBarNotification(in);
        }

        public SimpleStatusBarNotification[] newArray(int size) {
            return new SimpleStatusBarNotification[size];
        }
    };
}
