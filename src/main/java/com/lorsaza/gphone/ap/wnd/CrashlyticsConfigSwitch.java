/*
 * Saves a boolean switch under the key udc in the _Crashlytics cache and commits it, then sets
 * crash collection to the opposite of that value.
 */
package com.lorsaza.gphone.ap.wnd;

import android.content.Context;

import unnamed.BoolUtils;
import unnamed.CacheManager;
import unnamed.CrashlyticsHelper;
import unnamed.MmkvPrefs;
import unnamed.SettingsItem;
import unnamed.TwoArgFunction;

/** Stores the switch value and turns crash collection on or off accordingly. */
public final class CrashlyticsConfigSwitch implements TwoArgFunction {
    @Override
    public final Object invoke2(Object ctx, Object value) {
        Context context = (Context) ctx;
        boolean isTrue = BoolUtils.isTrue((Boolean) value);
        SettingsItem cache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_Crashlytics");
        MmkvPrefs.Editor editor = cache.new Editor();
        editor.putBoolean("udc", isTrue);
        editor.commit(true);
        // The stored flag is the inverse of the collection state: value true saves udc=true and
        // disables collection, and value false enables it.
        CrashlyticsHelper.setCollectionEnabled(context, !isTrue);
        return null;
    }
}
