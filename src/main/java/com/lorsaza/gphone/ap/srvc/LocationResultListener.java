/*
 * Completion callback for an awareness location snapshot. A successful response with a non-null
 * location is saved with the current wall-clock time. On failure, shouldRetry may run a callback
 * that calls fetchPlaceLocation again with 1; a failure that is not retried is logged if it
 * carries an exception. The wake lock is released and lock notified on every path.
 */
package com.lorsaza.gphone.ap.srvc;

import android.location.Location;

import com.google.android.gms.awareness.snapshot.LocationResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.ApiCallbacks;
import unnamed.DiagnosticLog;

/**
 * Stores the fetched location for place fences; a failed first attempt may be retried once. Then
 * releases the wake lock and wakes the thread blocked in fetchPlaceLocation.
 */
public final class LocationResultListener implements OnCompleteListener<LocationResponse> {
	public final BgPlaySrvc.AwarenessManager manager;
	/**
	 * Passed unchanged to shouldRetry, which interprets it.
	 */
	public final int fixFlags;
	/**
	 * Monitor the requesting thread waits on.
	 */
	public final Object lock;

	public LocationResultListener(BgPlaySrvc.AwarenessManager manager, int fixFlags, Object lock) {
		this.manager = manager;
		this.fixFlags = fixFlags;
		this.lock = lock;
	}

	@Override
	public final void onComplete(Task<LocationResponse> aResult) {
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		if (aResult.isSuccessful()) {
			final LocationResponse rsp = aResult.getResult();
			final Location loc = rsp == null ? null : rsp.getLocation();
			if (loc != null) {
				// The time stored is when the result arrived, not when the request was made.
				BgPlaySrvc.saveLocation(app, loc, System.currentTimeMillis());
			}
		} else {
			final Exception ex = aResult.getException();
			final boolean retried = BgPlaySrvc.AwarenessManager.shouldRetry(fixFlags, ex, new ApiCallbacks.ApiCallback() {
				@Override
				public void start() {
					BgPlaySrvc.AwarenessManager.fetchPlaceLocation(manager, 1);
				}
			});
			// Retried failures and failures without an exception leave no log entry.
			if (!retried && ex != null) {
				DiagnosticLog.logError(app, "get cur place fence location err", ex);
			}
		}
		// Released before the waiter is woken, on success and failure alike.
		BgPlaySrvc.releaseWakeLock();
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
