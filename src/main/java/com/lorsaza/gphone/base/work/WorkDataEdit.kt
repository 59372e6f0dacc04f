package com.lorsaza.gphone.base.work

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import org.json.JSONObject

/**
 * The edit block that stores json as the text under workName.
 */
fun setTopWriter(workName: String, json: JSONObject): suspend (MutablePreferences) -> Unit =
    { prefs -> prefs[stringPreferencesKey(workName)] = json.toString() }
