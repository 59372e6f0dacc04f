/*
 * Wakes every thread waiting on the TTS service's lock. It holds that monitor because notifyAll
 * requires it.
 */
package unnamed;

import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;

public final class TtsNotifier extends ApiCallbacks.ApiCallback {
	@Override
	public final void start() {
		Object lock = BgTtsSrvc.ttsLock;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
