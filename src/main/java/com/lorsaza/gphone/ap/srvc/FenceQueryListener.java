/*
 * Completion callback for an Awareness fence query. On success it puts the response's
 * FenceStateMap in the first slot of the shared array so queryFenceStates can return it; on
 * failure it logs the exception. In both cases it releases the shared wake lock and notifies the
 * waiting thread.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.google.android.gms.awareness.fence.FenceQueryResponse;
import com.google.android.gms.awareness.fence.FenceStateMap;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import unnamed.DiagnosticLog;

public final class FenceQueryListener implements OnCompleteListener<FenceQueryResponse> {
	public final FenceStateMap[] maps;
	public final Context app;
	public final Object lock;

	public FenceQueryListener(FenceStateMap[] maps, CoreApp app, Object lock) {
		this.maps = maps;
		this.app = app;
		this.lock = lock;
	}

	@Override
	public final void onComplete(Task<FenceQueryResponse> aResult) {
		if (aResult.isSuccessful()) {
			FenceQueryResponse rsp = aResult.getResult();
			if (rsp != null) {
				FenceStateMap map = rsp.getFenceStateMap();
				Preconditions.checkNotNull(map);
				map.getFenceKeys();
				// The slot stays null when the task fails or has no response, and
				// removeFencesFromIntent then skips deletion.
				maps[0] = map;
			}
		} else {
			Exception ex = aResult.getException();
			if (ex != null) {
				DiagnosticLog.logError(app, "get states of aw-alarms err", ex);
			}
		}
		BgPlaySrvc.releaseWakeLock();
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
