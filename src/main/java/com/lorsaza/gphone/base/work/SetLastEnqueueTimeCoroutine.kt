/*
 * Pushes an enqueue time onto the front of the work's stored ":f" history and saves it; errors
 * other than cancellation or IO are reported, never thrown.
 */
package com.lorsaza.gphone.base.work

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.math.min
import org.json.JSONArray
import unnamed.BaseApp

/**
 * Puts time first in the ":f" enqueue history, keeping at most 5 entries like the ":w" records.
 */
suspend fun setLastEnqueueTimeCoroutine(workName: String, time: Long) {
    try {
        val jo = WorkData.Data2.loadData(workName)

        val history = jo.optJSONArray(":f") ?: JSONArray()
        val maxRecordCount = 5
        // Shifts from the back so nothing is overwritten early: with [a, b] it writes b at 2, then
        // a at 1, giving [time, a, b]; at five entries the last one is overwritten and lost.
        for (i in min(maxRecordCount - 1, history.length()) downTo 1) {
            history.put(i, history.get(i - 1))
        }
        history.put(0, time)
        jo.put(":f", history)
        WorkData.Data2.saveData(workName, jo)
    } catch (ex: Throwable) {
        if (ex !is CancellationException && ex !is IOException) {
            BaseApp.AppAccess.reportException("failed to set last enqueue time for work, $workName", ex)
        }
    }
}

