package com.lorsaza.gphone.base.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.util.concurrent.CancellationException
import unnamed.BaseApp
import unnamed.Logger2

/**
 * Base of the app's one-off coroutine workers: logs retries and reports a failing run instead of
 * letting it escape; subclasses do their work in doWorkSuspend.
 */
abstract class blBaseCoroutineWorker(
    context: Context, parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    abstract suspend fun doWorkSuspend(): Result

    override suspend fun doWork(): Result {
        val name = WorkerNameFormatter.firstTag(javaClass.simpleName, tags)
        if (0 != runAttemptCount) {
            Logger2.logText(applicationContext, "worker ${name}(#${id}) ${runAttemptCount} run attempt")
        }
        return try {
            doWorkSuspend()
        } catch (e: Throwable) {
            if (e is CancellationException) {
                Logger2.logText(applicationContext, "worker ${name}(#${id}) cancelled")
                throw e
            }
            BaseApp.AppAccess.reportException("worker ${name}(#${id}) error", e)
            Result.failure()
        }
    }
}
