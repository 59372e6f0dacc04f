/*
 * Runs a daily check that warns the user when profiles or enabled rules are not fully set up, and
 * re-enqueues itself for the next day. scheduleIfMissing builds the first request only when no
 * unique work named "CheckDailyWorker" exists, then hands it to enqueueDaily. enqueueDaily rolls
 * the calendar forward to a future slot and enqueues a one-time request under that unique name.
 * performWork raises the shared isRunning flag around notifyIncompleteSetup, and enqueueNext sends
 * the request back through enqueueDaily.
 */
package com.lorsaza.gphone.ap.job

import android.app.Notification
import android.content.Context
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.lorsaza.gphone.ap.R
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.ap.wnd.PrefWnd
import com.lorsaza.gphone.base.work.WorkManagerHelper
import com.lorsaza.gphone.base.work.WorkerNameFormatter
import com.lorsaza.gphone.base.work.blBaseCoroutineDailyWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ChannelNotificationBuilder
import unnamed.DailyWorkRequest
import unnamed.DiagnosticLog
import unnamed.CoroutineUtils2
import unnamed.NotificationHelper
import unnamed.NotificationHelper2
import unnamed.Pair2
import unnamed.ProfileManager
import unnamed.RuleManager

class CheckDailyWorker(ctx: Context, wp: WorkerParameters) :
    blBaseCoroutineDailyWorker(ctx, wp) {

    override suspend fun performWork(): Result.Success {
        // Cleared in the finally block, so an exception from the check still leaves the flag false
        // afterwards.
        isRunning.set(true)
        try {
            val ctx = applicationContext
            DiagnosticLog.logInfo(ctx, "CheckDailyWorker run work #${id}")

            notifyIncompleteSetup(ctx)

            DiagnosticLog.logInfo(ctx, "CheckDailyWorker run wokr done, #${id}")
        } finally {
            isRunning.set(false)
        }

        // Success is reported even when warnings were found or no notification could be built.
        return Result.Success()
    }

    /**
     * Rescheduling uses the same path as the first enqueue, so each next run keeps the unique
     * name, empty constraints and append policy.
     */
    override suspend fun enqueueNext(ctx: Context, dailyRequest: DailyWorkRequest) = enqueueDaily(ctx, dailyRequest)

    companion object {
        // Shared by every instance in the process. It is true only while performWork is running.
        val isRunning = AtomicBoolean(false)

        fun Schedule(app: CoreApp) {
            // Schedule returns before the existence check runs and gets no result or error back.
            CoroutineScope(Dispatchers.Default).launch {
                scheduleIfMissing(app)
            }
        }

        // Profiles and rules share one list, so 2 unfinished profiles and 1 enabled rule that
        // should not apply give a count of 3 in the title. Rules are checked only when enabled in
        // preferences.
        private fun notifyIncompleteSetup(ctx: Context) {
            val app = CoreApp.InstanceHolder.getInstance()
            val notReadyProfiles = ArrayList<String>()
            for (profile in ProfileManager.Holder.INSTANCE.profiles) {
                if (!profile.isSetupCompleted()) {
                    notReadyProfiles.add(profile.name)
                }
            }
            if (PrefWnd.isEnableRule(ctx)) {
                for (rule in RuleManager.Holder.INSTANCE.rules) {
                    if (rule.enabled && !rule.shouldApply()) {
                        notReadyProfiles.add(rule.name)
                    }
                }
            }
            if (notReadyProfiles.size > 0) {
                DiagnosticLog.logInfo(ctx, "profiles/rules setup not complete: $notReadyProfiles")

                // The log entry above is still written when notifications are off; only the
                // notification is skipped.
                if (!NotificationHelper2.areNotificationsEnabled(ctx)) {
                    // notification disabled
                    return
                }

                var noty: Notification? = null
                // Any failure while building leaves noty null, so nothing is shown and no error
                // surfaces.
                try {
                    val intent = NotificationHelper.createMainIntent(ctx, 0, 10)
                    val builder = ChannelNotificationBuilder(
                        ctx,
                        NotificationHelper.NotificationChannels.createChannel(ctx, "general_error")
                    )
                    builder.setColor(CoroutineUtils2.getSurfaceColor(ctx))
                    builder.setSmallIcon(R.drawable.ic_app_noty)
                    builder.setContentTitle(ctx.getString(R.string.warn_profile_not_ready, notReadyProfiles.size))
                    builder.setContentText(ctx.getString(2131886965))
                    builder.setContentIntent(intent)
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    builder.setDefaults(0)
                    builder.setAutoCancel(true)
                    builder.setOnlyAlertOnce(true)
                    val inbox = NotificationCompat.InboxStyle()
                    for ((i, item) in notReadyProfiles.withIndex()) {
                        item?.let { inbox.addLine(it) }
                        // With 7 names, lines are added for i from 0 to 4, then i + 1 reaches 5
                        // and the loop stops, while the title still reports 7.
                        if (i + 1 >= 5) {
                            // no more than 5 items.
                            break
                        }
                    }
                    builder.setStyle(inbox)
                    NotificationHelper.applyChannel(107, builder)
                    noty = builder.build()
                } catch (_: Throwable) {
                    // do nothing
                }
                noty?.let { NotificationHelper.showNoty(107, it, 0L) }
            }
        }

        suspend fun scheduleIfMissing(app: CoreApp) {
            val wm = WorkManagerHelper.getWorkManagerImpl(app)

            // A non-null lookup result for this unique name ends the call without enqueuing
            // anything.
            if (null != WorkManagerHelper.findUniqueWorkInfo(wm, "CheckDailyWorker")) {
                // already scheduled
                return
            }

            // 1000 * 60 * 60 * 2 = 7,200,000 ms, given to the request and also stored in its input
            // data under "start_time".
            val dbgStartTime = Pair2("start_time", 1000L * 60 * 60 * 2) // 2hrs
            val dailyRequest = DailyWorkRequest(CheckDailyWorker::class.java, dbgStartTime.second)
            val work = dailyRequest.builder
            work.addTag("CheckDailyWorker")
            val inputData = Data.Builder()
            dbgStartTime.let { inputData.putLong(it.first, it.second) }
            val data = inputData.build()
            work.addTag(WorkerNameFormatter.dataToJson(data))

            dailyRequest.schedule(data)

            enqueueDaily(app, dailyRequest)

            DiagnosticLog.logInfo(
                app, "CheckDailyWorker scheduled at ${
                    DateUtils.formatElapsedTime(
                        dbgStartTime.second / 1000
                    )
                }"
            )
        }

        // The constraints set here are empty, so the run waits only on the initial delay.
        private fun enqueueDaily(ctx: Context, dailyRequest: DailyWorkRequest) {
            val constraintsBuilder = Constraints.Builder()

            dailyRequest.builder.setConstraints(constraintsBuilder.build())
            val work = dailyRequest.builder

            val wm = WorkManagerHelper.getWorkManagerImpl(ctx)

            val scheduleCal = dailyRequest.calendar

            if (!dailyRequest.scheduled) {
                dailyRequest.schedule(null)
            }

            // get current time
            val curCal = Calendar.getInstance()

            // move the start time forward by days until it is no longer in the past
            while (scheduleCal.before(curCal)) {
                // Example: a slot at 02:00 today with the time now 10:00 moves to 02:00 tomorrow;
                // a slot already in the future is left as is.
                scheduleCal.add(Calendar.HOUR_OF_DAY, 24)
            }

            // Continuing the example, the delay is 16 hours; it is never negative once the loop
            // ends.
            val initialDelay = scheduleCal.timeInMillis - curCal.timeInMillis
            work.setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)

            // APPEND_OR_REPLACE chains this request after unfinished work of the same name, or
            // replaces that chain if it failed or was cancelled.
            WorkManagerHelper.enqueueUniqueWork(
                wm, "CheckDailyWorker", ExistingWorkPolicy.APPEND_OR_REPLACE,
                work.build() as OneTimeWorkRequest
            )
        }
    }
}
