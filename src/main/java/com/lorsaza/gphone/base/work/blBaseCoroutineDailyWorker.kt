/*
 * Base for daily background work on WorkManager: doWork runs the subclass's performWork on the
 * default coroutine context, logging repeat attempts and reporting failures. Start and enqueue
 * times go to WorkData through fire-and-forget launches on IoDispatchers. After a successful run,
 * it cancels pending work under the same unique name and builds the next DailyWorkRequest. That
 * request is handed to the subclass's enqueueNext.
 */
package com.lorsaza.gphone.base.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseApp
import unnamed.CoroutineContexts
import unnamed.DailyWorkRequest
import unnamed.IoDispatchers
import unnamed.Logger2

/**
 * 每日独立后台任务。
 *
 *  - 执行成功后，取消同名的待运行任务，并调度运行下一天的任务；
 */
abstract class blBaseCoroutineDailyWorker(
    context: Context, parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    /**
     * Declared to return Result.Success, so doWork only reaches a non-success result through a
     * thrown exception.
     */
    abstract suspend fun performWork(): Result.Success

    abstract suspend fun enqueueNext(context: Context, request: DailyWorkRequest)

    override suspend fun doWork(): Result {
        val tags = tags
        val name = WorkerNameFormatter.firstTag(javaClass.simpleName, tags)
        // runAttemptCount is 0 on the first run, so only retries are logged.
        if (0 != runAttemptCount) {
            Logger2.logText(
                applicationContext,
                "worker ${name}(#${id}) ${runAttemptCount} run attempt"
            )
        }
        // Launched and not awaited, so this record may still be running after doWork has returned.
        IoDispatchers.INSTANCE.launch(CoroutineContexts.defaultContext) {
            WorkData.Data2.recordDoWorkStart(name, id)
        }
        val r: Result = Result.retry()
        val r2 = try {
            withContext(CoroutineContexts.defaultContext) {
                performWork()
            }
        } catch (e: Throwable) {
            // Cancellation is logged as text rather than passed to reportException as an error.
            if (e is CancellationException) {
                Logger2.logText(applicationContext, "worker ${name}(#${id}) cancelled")
            } else {
                BaseApp.AppAccess.reportException("worker ${name}(#${id}) error", e)
            }

            IoDispatchers.INSTANCE.launch(CoroutineContexts.defaultContext) {
                WorkData.Data2.recordEnqueueTime(name, id)
            }

            // r is built as a retry result and is never changed, so a failed or cancelled run
            // is retried and does not schedule the next day's run.
            if (r is Result.Success) {
                IoDispatchers.INSTANCE.launch(CoroutineContexts.defaultContext) {
                    delay(100L)
                    cancelAndReschedule(name)
                }
            }

            return r
        }

        IoDispatchers.INSTANCE.launch(CoroutineContexts.defaultContext) {
            WorkData.Data2.recordEnqueueTime(name, id)
        }

        if (r2 is Result.Success) {
            IoDispatchers.INSTANCE.launch(CoroutineContexts.defaultContext) {
                // This block runs after doWork has already returned r2, waiting 100 ms before
                // cancelling and rescheduling.
                delay(100L)
                cancelAndReschedule(name)
            }
        }

        return r2
    }

    private suspend fun cancelAndReschedule(name: String) {
        val workManager = WorkManagerHelper.getWorkManagerImpl(applicationContext)

        // 取消同名且仍在排队或阻塞中的任务
        val infos = WorkManagerHelper.queryWorkInfos(
            workManager,
            WorkQuery.Builder.fromUniqueWorkNames(listOf(name))
                .addStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED))
                .build(),
        )
        // A null or empty query result skips cancellation and goes straight to building the next
        // request.
        if (!infos.isNullOrEmpty()) {
            for (info in infos) {
                workManager.cancelWorkById(info.id)
            }
        }

        // The long comes from the input key and falls back to -1 when the key is absent.
        DailyWorkRequest(
            javaClass,
            inputData.getLong(":blBaseDailyWorker:.s", -1L),
        ).apply {
            schedule(inputData)
            // This worker's tags are copied onto the new builder, so the next run carries the same
            // tags.
            tags.forEach { builder.addTag(it) }
            // How the request is enqueued is left to the subclass.
            enqueueNext(applicationContext, this)
        }
    }

}
