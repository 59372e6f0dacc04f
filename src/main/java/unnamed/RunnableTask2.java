/*
 * A scheduler task that, when run, hands its stored payload to the handler's process method.
 */
package unnamed;

import kotlinx.coroutines.scheduling.Task;

public final class RunnableTask2 extends Task {
	public final CacheHolder handler;
	public final BaseApp payload;

	public RunnableTask2(CacheHolder handler, BaseApp payload) {
		this.handler = handler;
		this.payload = payload;
	}
	
	@Override
	public final void run() {
		handler.process(payload);
	}
}
