/*
 * Returns the stored ":f" array for a work name, or a new empty array.
 */
package com.lorsaza.gphone.base.work

import org.json.JSONArray

suspend fun getHistoricalEnqueueTimes(workName: String): JSONArray {
    val jo = WorkData.Data2.loadData(workName)
    val array = jo.optJSONArray(":f") ?: JSONArray()
    return array
}
