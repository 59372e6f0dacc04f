/*
 * Completion callback for a fence update request. On success it logs the request ids. On failure,
 * shouldRetry may run a callback that commits the same request and ids again with 1. If it is not
 * retried, a warning naming the ids is shown and any exception is logged. Both outcomes then
 * release the wake lock and notify lock.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;

import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.lorsaza.gphone.ap.R;

import java.util.ArrayList;

import unnamed.ApiCallbacks;
import unnamed.DiagnosticLog;
import unnamed.Toaster;

/**
 * Logs the outcome of adding awareness fences; a failed first attempt may be retried once through
 * shouldRetry. Then releases the wake lock and wakes the thread blocked in commitFences.
 */
public final class FenceAddListener implements OnCompleteListener<Void> {
	public final BgPlaySrvc.AwarenessManager manager;
	/**
	 * Fence ids used in every message and passed again on a retry.
	 */
	public final ArrayList<String> reqIds;
	public final Context app;
	public final int fixFlags;
	/**
	 * Kept so that a retry resends the identical request.
	 */
	public final FenceUpdateRequest request;
	public final Object lock;

	public FenceAddListener(BgPlaySrvc.AwarenessManager manager, ArrayList<String> reqIds, Context app,
			int fixFlags, FenceUpdateRequest request, Object lock) {
		this.manager = manager;
		this.reqIds = reqIds;
		this.app = app;
		this.fixFlags = fixFlags;
		this.request = request;
		this.lock = lock;
	}

	@Override
	public final void onComplete(Task<Void> aResult) {
		if (aResult.isSuccessful()) {
			DiagnosticLog.logInfo(app, "add aw-alarm #" + reqIds);
		} else {
			final Exception ex = aResult.getException();
			final boolean retried = BgPlaySrvc.AwarenessManager.shouldRetry(fixFlags, ex, new ApiCallbacks.ApiCallback() {
				@Override
				public void start() {
					manager.commitFences(app, reqIds, request, 1);
				}
			});
			if (!retried) {
				// The warning is shown even when there is no exception, unlike the error log below
				// it.
				Toaster.logWarning(app, R.string.fmt_aw_add_alarm_err, reqIds);
				if (ex != null) {
					DiagnosticLog.logError(app, "add aw-alarm #" + reqIds + " err", ex);
				}
			}
		}
		BgPlaySrvc.releaseWakeLock();
		// notifyAll requires holding the monitor of the same object the committing thread waits
		// on.
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
