/*
 * Reacts to volume-change broadcasts. When a broadcast carries both a stream type and a new
 * volume, it removes any pending post of the monitor's notifier task and posts it again 250 ms
 * later with a flag telling whether the volume rose.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VolumeChangeReceiver extends BroadcastReceiver {
	public final VolumeMonitor controller;

	public VolumeChangeReceiver(VolumeMonitor volumeRb) {
		super();
		controller = volumeRb;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String EXTRA_PREV_VOLUME_STREAM_VALUE;
		String EXTRA_VOLUME_STREAM_TYPE;
		String EXTRA_VOLUME_STREAM_VALUE;
		Context context2 = context;

		EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";

		if (context2 != null) {
			if (intent != null) {
				EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
				// Integer.MIN_VALUE marks an absent extra; a broadcast missing the stream type or
				// the new volume is ignored.
				var stream = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -2147483648);
				EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";

				var newVolume = intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, -2147483648);
				boolean bool;
				// A missing previous value reads as MIN_VALUE, so any present new volume counts as
				// a rise.
				if (newVolume > intent.getIntExtra(EXTRA_PREV_VOLUME_STREAM_VALUE, -2147483648)) {
					bool = true;
				} else {
					bool = false;
				}
				if (stream != -2147483648) {
					if (newVolume != -2147483648) {
						VolumeMonitor.Notifier volumeRb = VolumeChangeReceiver.this.controller.notifier;

						var handler = BooleanFlag.DISABLED;

						handler.removeCallbacks(volumeRb.task);
						handler.postDelayedWithToken(volumeRb.task, bool, 250L);
					}
				}
			}
		}
	}
}
