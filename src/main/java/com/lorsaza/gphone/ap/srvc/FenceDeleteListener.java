/*
 * Completion callback for an Awareness fence-removal update. It logs success, or the failure with
 * its exception, together with the removed ids. It then releases the shared BgPlaySrvc wake lock
 * and wakes the thread waiting on the lock object from deleteFences.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collection;

import unnamed.DiagnosticLog;

public final class FenceDeleteListener implements OnCompleteListener<Void> {
	public final Context app;
	public final Collection collection;
	public final Object lock;

	public FenceDeleteListener(CoreApp app, Collection collection, Object lock) {
		this.app = app;
		this.collection = collection;
		this.lock = lock;
	}

	@Override
	public final void onComplete(Task<Void> aResult) {
		if (aResult.isSuccessful()) {
			StringBuilder msg = new StringBuilder(64);
			msg.append("del aw-alarm #");
			msg.append(collection);
			DiagnosticLog.logInfo(app, msg.toString());
		} else {
			Exception ex = aResult.getException();
			// A failed task with no exception is not logged.
			if (ex != null) {
				StringBuilder msg = new StringBuilder(64);
				msg.append("del aw-alarm #");
				msg.append(collection);
				msg.append(" err");
				DiagnosticLog.logError(app, msg.toString(), ex);
			}
		}
		// Release and notify run on success and failure alike, so the waiting caller is woken
		// either way.
		BgPlaySrvc.releaseWakeLock();
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
