/*
 * Runs getHistoricalEnqueueTimes through WorkData.ioScope's runInIo and returns its array.
 */
package com.lorsaza.gphone.base.work

import org.json.JSONArray

suspend fun getHistoricalEnqueueTimesSync(workName: String): JSONArray = WorkData.ioScope.runInIo {
    getHistoricalEnqueueTimes(workName)
}
