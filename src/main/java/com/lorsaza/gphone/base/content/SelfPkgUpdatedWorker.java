/*
 * Background task run after the package is replaced. It reads the application context and reports
 * success with no further work.
 */
package com.lorsaza.gphone.base.content;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.lorsaza.gphone.base.work.blBaseWorker;

final public class SelfPkgUpdatedWorker extends blBaseWorker {
	public SelfPkgUpdatedWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	@Override
	public final ListenableWorker.Result.Success runWork() {
		getApplicationContext();
		return new ListenableWorker.Result.Success();
	}
}
