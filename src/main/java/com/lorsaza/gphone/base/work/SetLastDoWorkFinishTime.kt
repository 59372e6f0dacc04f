package com.lorsaza.gphone.base.work

import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import org.json.JSONArray
import unnamed.BaseApp

/**
 * Sets the done time of uuid's record in the ":w" history; with no such record a new one with
 * start time 0 is put first. Failures are handled like in setLastDoWorkStartTime.
 */
suspend fun setLastDoWorkFinishTime(workName: String, uuid: UUID, time: Long) {
    try {
        val jo = WorkData.Data2.loadData(workName)

        val array = jo.optJSONArray(":w") ?: JSONArray()
        val id = uuid.toString()
        var record = -1
        for (i in 0 until array.length()) {
            if (id == array.optJSONObject(i)?.optString("i")) {
                record = i
                break
            }
        }
        if (record >= 0) {
            array.getJSONObject(record).put("f", time)
            jo.put(":w", array)
        } else {
            jo.put(":w", WorkData.Data2.prependRecord(uuid, 0, time, array))
        }
        WorkData.Data2.saveData(workName, jo)
    } catch (ex: Throwable) {
        if (ex !is CancellationException && ex !is IOException) {
            BaseApp.AppAccess.reportException("failed to set last done work time for work, $workName", ex)
        }
    }
}
