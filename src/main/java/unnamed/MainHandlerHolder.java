/*
 * Holds one LooperHandler, built once at class load from the looper supplied by
 * LooperHolder.GLOBAL_HOLDER.
 */
package unnamed;

import android.os.Looper;

public final class MainHandlerHolder {
	public static final LooperHandler mainHandler;

	static {
		Looper looper = LooperHolder.GLOBAL_HOLDER.getLooper();
		mainHandler = new LooperHandler(looper);
	}
}
