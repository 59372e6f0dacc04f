/*
 * Handles the broadcast sent when this app's own package is replaced. It may log a line built from
 * a string resource, then enqueues one SelfPkgUpdatedWorker run through WorkManager.
 */
package com.lorsaza.gphone.base.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import com.lorsaza.gphone.base.work.WorkManagerHelper;

import unnamed.DiagnosticLog;
import unnamed.Logger2;

final public class blSelfPkgRecvV12 extends BroadcastReceiver {
	public blSelfPkgRecvV12() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Resources are checked because a string is read from them below. A missing context,
		// intent or resources ends the call silently.
		if (intent == null || context == null || context.getResources() == null) {
			return;
		}
		String act = intent.getAction();
		if (act == null) {
			return;
		}
		if (!act.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
			return;
		}

		// The replacement is logged only when the primary log backend exists.
		if (Logger2.primaryLogger != null) {
			String ver = "app replaced-v" + context.getString(2131886203);
			DiagnosticLog.logInfo(context, ver);
		}

		// No requirements are set, so WorkManager may run the work as soon as it schedules it.
		Constraints constraints = new Constraints.Builder()
				.build();

		// The tag is the worker's simple class name, so the queued work can be looked up or
		// cancelled by that name.
		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SelfPkgUpdatedWorker.class)
				.addTag(SelfPkgUpdatedWorker.class.getSimpleName())
				.setConstraints(constraints)
				.build();

		WorkManagerHelper.enqueueWork(WorkManagerHelper.getWorkManagerImpl(context), workRequest);
	}
}
