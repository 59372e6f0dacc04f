/*
 * Reads the stored ":w" history for a work name and splits each record's "s" and "f" values into
 * two lists, where the same index means the same record.
 */
package com.lorsaza.gphone.base.work

import org.json.JSONArray
import unnamed.Pair2

suspend fun getHistoricalDoWorkTimes(workName: String): Pair2<ArrayList<Long/*start time*/>, ArrayList<Long/*done time*/>> {
    val startTimeArray = ArrayList<Long>()
    val doneTimeArray = ArrayList<Long>()

    val jo = WorkData.Data2.loadData(workName)
    val array = jo.optJSONArray(":w") ?: JSONArray()
    for (i in 0 until array.length()) {
        val jco = array.getJSONObject(i)
        // A missing field becomes 0, so both lists always keep the same length.
        val startTime = jco.optLong("s", 0)
        startTimeArray.add(startTime)
        val doneTime = jco.optLong("f", 0)
        doneTimeArray.add(doneTime)
    }

    return Pair2(startTimeArray, doneTimeArray)
}
