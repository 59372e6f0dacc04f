/*
 * Records the start of a worker run. It loads the work's JSON, puts a record holding the UUID, the
 * start time and a done time of 0 at the front of ":w", and saves the object back.
 */
package com.lorsaza.gphone.base.work

import unnamed.BaseApp

import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import org.json.JSONArray

suspend fun setLastDoWorkStartTime(workName: String, uuid: UUID, time: Long) {
    try {
        val jo = WorkData.Data2.loadData(workName)

        val array = jo.optJSONArray(":w") ?: JSONArray()
        jo.put(":w", WorkData.Data2.prependRecord(uuid, time, 0, array))
        WorkData.Data2.saveData(workName, jo)
    } catch (ex: Throwable) {
        // Cancellation and I/O failures are dropped silently; anything else is reported.
        if (ex !is CancellationException && ex !is IOException) {
            BaseApp.AppAccess.reportException("failed to set last do work time for for work, $workName", ex)
        }
    }
}
