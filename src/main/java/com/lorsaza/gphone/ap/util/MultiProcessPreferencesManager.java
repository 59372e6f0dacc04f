/*
 * Supplies JSON-backed preference stores by name. The name voice_reminder_global maps to the
 * shared VoiceReminderPrefs instance, and any other name maps to a ContextCache store under the
 * jpref key. openPreferences passes the same mapping as a factory to
 * PreferencesRegistry.getInstance and is synchronized on the class.
 */
package com.lorsaza.gphone.ap.util;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.ContextCache;
import unnamed.JsonPrefs;
import unnamed.PreferencesRegistry;
import unnamed.VoiceReminderPrefs;

public final class MultiProcessPreferencesManager extends PreferencesRegistry {
    public static final int DEFAULT_INDEX = 0;

    @NonNull
    public static synchronized PreferencesRegistry.PreferencesHandle openPreferences(@NonNull Context context,
                                                                                     @NonNull String name) {
        return PreferencesRegistry.getInstance(context, name,
                (ctx, prefName) -> {
                    // The factory uses the context and name the registry passes in, and mirrors
                    // the mapping in getPrefs.
                    if ("voice_reminder_global".equals(prefName)) {
                        return VoiceReminderPrefs.prefs;
                    } else {
                        return ContextCache.getOrCreate(ctx,
                                "jpref",
                                prefName);
                    }
                });
    }

    @NonNull
    @Override
    public JsonPrefs getPrefs(@NonNull String name) {
        // Uses the registry's own context for the cached stores.
        Context context = getContext();
        if ("voice_reminder_global".equals(name)) {
            return VoiceReminderPrefs.prefs;
        } else {
            return ContextCache.getOrCreate(context,
                    "jpref",
                    name);
        }
    }
}
