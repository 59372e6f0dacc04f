/*
 * Wraps WorkManager enqueueing. Each enqueue method first starts a background write of the enqueue
 * time under the work's name, then enqueues, and reports failures instead of throwing them. The
 * unique variants build a WorkContinuationImpl directly on the given WorkManagerImpl, and the
 * periodic one always uses REPLACE for an existing work of the same name. getWorkManagerImpl falls
 * back to initializing WorkManager with a default configuration. findUniqueWorkInfo uses
 * queryWorkInfos to pick one pending or running work for a unique name.
 */
package com.lorsaza.gphone.base.work

import android.content.Context
import androidx.concurrent.futures.await
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseApp

object WorkManagerHelper {

    @JvmStatic
    fun enqueueUniqueWork(
        workManager: WorkManagerImpl,
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        work: OneTimeWorkRequest
    ) {
        try {
            // The time write is launched and not awaited, so it may complete after the work is
            // already enqueued.
            setLastEnqueueTime(uniqueWorkName)
            WorkContinuationImpl(
                workManager,
                uniqueWorkName,
                existingWorkPolicy,
                listOf(work)
            ).enqueue()
        } catch (ex: Throwable) {
            BaseApp.AppAccess.reportException("failed to enqueue unique work, $uniqueWorkName", ex)
        }
    }

    @JvmStatic
    fun enqueueUniquePeriodicWork(
        workManager: WorkManagerImpl,
        uniqueWorkName: String,
        periodicWork: PeriodicWorkRequest
    ) {
        try {
            setLastEnqueueTime(uniqueWorkName)
            WorkContinuationImpl(
                workManager,
                uniqueWorkName,
                ExistingWorkPolicy.REPLACE,
                listOf(periodicWork)
            ).enqueue()
        } catch (ex: Throwable) {
            BaseApp.AppAccess.reportException("failed to enqueue unique periodic work, $uniqueWorkName", ex)
        }
    }

    @JvmStatic
    fun enqueueWork(workManager: WorkManagerImpl, work: OneTimeWorkRequest) {
        try {
            // Plain work has no unique name, so one is taken from its tags; an empty result skips
            // the time record.
            val ntagFmt = WorkerNameFormatter.firstTag("", work.tags)
            if (ntagFmt.isNotEmpty()) {
                setLastEnqueueTime(ntagFmt)
            }
            workManager.enqueue(listOf(work))
        } catch (ex: Throwable) {
            BaseApp.AppAccess.reportException("failed to enqueue work, ${work.tags}", ex)
        }
    }

    @JvmStatic
    fun getWorkManagerImpl(context: Context): WorkManagerImpl {
        try {
            return WorkManagerImpl.getInstance(context)
        } catch (ise: IllegalStateException) {
            // not initialized yet: initialize with a default configuration
            WorkManagerImpl.initialize(context, Configuration.Builder().build())
            return WorkManagerImpl.getInstance(context)
        }
    }

    private fun setLastEnqueueTime(workName: String) {
        try {
            // Fire-and-forget: the coroutine is tied to no caller's lifecycle, and the timestamp
            // is taken when it runs, not when this method is called.
            GlobalScope.launch(Dispatchers.IO) {
                val too = System.currentTimeMillis()

                WorkData.ioScope.runInIo {
                    setLastEnqueueTimeCoroutine(workName, too)
                }
            }
        } catch (ioe: IOException) {
        }
    }

    @JvmStatic
    suspend fun findUniqueWorkInfo(workManager: WorkManagerImpl, workName: String): WorkInfo? {
        // Succeeded, failed and cancelled work are excluded, so null means nothing of this name is
        // pending or running.
        val statuses = listOf(
            WorkInfo.State.ENQUEUED,
            WorkInfo.State.BLOCKED,
            WorkInfo.State.RUNNING
        )

        val wq: WorkQuery?

        wq = with (WorkQuery.Builder) {
            this.fromUniqueWorkNames(listOf(workName))
                .addStates(statuses)
                .build()
        }

        val wis = queryWorkInfos(workManager, wq)
        if (wis.isNullOrEmpty()) {
            return null
        }

        // prefer an enqueued work, then a blocked one
        if (wis.size > 1) {
            // Example: states [RUNNING, BLOCKED] find nothing in the first loop, and the second
            // loop returns the BLOCKED entry. With only RUNNING entries, wis[0] is returned.
            for (wi in wis) {
                if (wi.state == WorkInfo.State.ENQUEUED) {
                    return wi
                }
            }
            for (wi in wis) {
                if (wi.state == WorkInfo.State.BLOCKED) {
                    return wi
                }
            }
        }

        // A single result is returned whatever its state.
        return wis[0]
    }

    @JvmStatic
    suspend fun queryWorkInfos(manager: WorkManager, query: WorkQuery): List<WorkInfo>? {
        val wi: List<WorkInfo>

        try {
            // await suspends until the ListenableFuture completes; any exception from the query
            // yields null.
            wi = manager.getWorkInfos(query).await()
        } catch (ce: Exception) {
            return null
        }

        // An empty list is also mapped to null, so callers need only a null check.
        if (wi.isEmpty()) {
            return null
        }

        return wi
    }
}
