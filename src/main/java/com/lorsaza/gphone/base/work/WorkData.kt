/*
 * Keeps each work name's history as one JSON string in a preferences DataStore, keyed by that
 * name. Callers load the object, change an array in it and save the whole object back, so a load
 * and its save form one read-modify-write step. The record helpers take the current time before
 * handing the write to ioScope.
 */
package com.lorsaza.gphone.base.work

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID
import kotlin.math.min
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.WorkDataStoreHolder

object WorkData : WorkDataStoreHolder() {

    val ioScope = IoScope()

    object Data2 {
        suspend fun loadData(workName: String): JSONObject {
            val jo: JSONObject?

            val value = scopeLazy.getValue().first()
            val key = stringPreferencesKey(workName)

            // A null value is handled like a missing key: an empty object is returned.
            val js: String? = value?.get(key)
            if (js != null) {
                jo = try {
                    JSONObject(js)
                } catch (ex: Throwable) {
                    JSONObject()
                }

                // These keys are stripped on every load, so saving a loaded object writes it back
                // without them.
                jo.remove(":s")
                jo.remove(":e")
                jo.remove(":r")
            } else {
                jo = JSONObject()
            }

            return jo
        }

        suspend fun saveData(workName: String, json: JSONObject) {
            dataStore.edit(setTopWriter(workName, json))
        }

        suspend fun recordEnqueueTime(workName: String, enqueueId: UUID) {
            val too = System.currentTimeMillis()
            ioScope.runInIo { setLastDoWorkFinishTime(workName, enqueueId, too)}
        }

        suspend fun recordDoWorkStart(workName: String, workerUuid: UUID) {
            val too = System.currentTimeMillis()
            ioScope.runInIo {
                setLastDoWorkStartTime(workName, workerUuid, too)
            }
        }

        // Shifts the existing records back by one and puts the new record first, keeping at most maxRecordCount.
        @Throws(JSONException::class)
        fun prependRecord(enqueueId: UUID, enqueueTime: Long, doneTime: Long, history: JSONArray): JSONArray {
            val maxRecordCount = 5
            // For a history of length 2 the loop runs i=2,1: put(2, get(1)), then put(1, get(0)).
            // Index 0 then gets the new record, giving length 3. The passed array is changed in
            // place.
            for (i in min(maxRecordCount - 1, history.length()) downTo 1) {
                val recordPrev = history.get(i - 1)
                history.put(i, recordPrev)
            }

            val jo = JSONObject()
            jo.put("i", enqueueId.toString())
            jo.put("s", enqueueTime)
            jo.put("f", doneTime)
            history.put(0, jo)

            return history
        }
    }
}
