/*
 * Completion callback for an awareness activity snapshot. On success it walks from the response to
 * the recognition result to the most probable activity, stopping at any null. It then saves the
 * activity type with the uptime captured when the request was made. On failure, shouldRetry is
 * given fixFlags and the exception and decides whether to run a callback that calls fetchActivity
 * again with 1. Every path ends by releasing the wake lock and notifying lock.
 */
package com.lorsaza.gphone.ap.srvc;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.ApiCallbacks;
import unnamed.DiagnosticLog;

/**
 * Stores the most probable detected activity with the time of the request; a failed first attempt
 * may be retried once. Then releases the wake lock and wakes the thread blocked in fetchActivity.
 */
public final class ActivityResultListener implements OnCompleteListener<DetectedActivityResponse> {
	public final BgPlaySrvc.AwarenessManager manager;
	/**
	 * Taken when the request was issued and stored with the result, instead of the completion
	 * time.
	 */
	public final long uptime;
	/**
	 * Passed unchanged to shouldRetry, which interprets it.
	 */
	public final int fixFlags;
	/**
	 * Monitor the requesting thread waits on; it must be the same object that thread synchronizes
	 * on.
	 */
	public final Object lock;

	public ActivityResultListener(BgPlaySrvc.AwarenessManager manager, long uptime, int fixFlags, Object lock) {
		this.manager = manager;
		this.uptime = uptime;
		this.fixFlags = fixFlags;
		this.lock = lock;
	}

	@Override
	public final void onComplete(Task<DetectedActivityResponse> aResult) {
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		if (aResult.isSuccessful()) {
			final DetectedActivityResponse rsp = aResult.getResult();
			final ActivityRecognitionResult result = rsp == null ? null : rsp.getActivityRecognitionResult();
			final DetectedActivity activity = result == null ? null : result.getMostProbableActivity();
			if (activity != null) {
				BgPlaySrvc.saveActivity(app, activity.getType(), uptime);
			}
		} else {
			final Exception ex = aResult.getException();
			final boolean retried = BgPlaySrvc.AwarenessManager.shouldRetry(fixFlags, ex, new ApiCallbacks.ApiCallback() {
				@Override
				public void start() {
					BgPlaySrvc.AwarenessManager.fetchActivity(manager, 1);
				}
			});
			// A retried failure is not logged here, and a failure without an exception is not
			// logged at all.
			if (!retried && ex != null) {
				DiagnosticLog.logError(app, "get cur activity err", ex);
			}
		}
		// Runs after success and failure alike, before the waiting thread is woken.
		BgPlaySrvc.releaseWakeLock();
		// notifyAll requires holding the monitor; without the synchronized block it throws
		// IllegalMonitorStateException.
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
