/*
 * Saves a boolean switch under the key udrc in the _RemoteConfig cache and commits it, and applies
 * no other setting.
 */
package com.lorsaza.gphone.ap.wnd;

import android.content.Context;

import unnamed.BoolUtils;
import unnamed.CacheManager;
import unnamed.MmkvPrefs;
import unnamed.SettingsItem;
import unnamed.TwoArgFunction;

/** Stores the switch value in the remote config preferences. */
public final class RemoteConfigSwitch implements TwoArgFunction {
    @Override
    public final Object invoke2(Object ctx, Object value) {
        Context context = (Context) ctx;
        boolean isTrue = BoolUtils.isTrue((Boolean) value);
        SettingsItem cache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_RemoteConfig");
        MmkvPrefs.Editor editor = cache.new Editor();
        editor.putBoolean("udrc", isTrue);
        // The value is saved only after this commit, and the key name has to match what readers of
        // the _RemoteConfig cache look up.
        editor.commit(true);
        return null;
    }
}
