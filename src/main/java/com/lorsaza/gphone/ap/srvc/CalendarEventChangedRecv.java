/*
 * Forwards each calendar PROVIDER_CHANGED broadcast to SysRecv as a CalendarProviderChange action
 * with no extras, and drops any other action or an intent without a usable context.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseSwitch;
import unnamed.IntentUtils;

/**
 * A broadcast receiver to observe calendar provider changed.
 */
public final class CalendarEventChangedRecv extends BaseSwitch {
	public static CalendarEventChangedRecv instance;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent == null || context == null || context.getResources() == null) {
			return;
		}
		if(!"android.intent.action.PROVIDER_CHANGED".equals(intent.getAction())) {
			return;
		}

		// A new intent is built, so the incoming intent's data is not passed on.
		Intent sysIt = new Intent(context, SysRecv.class);
		sysIt.setAction("com.lorsaza.gphone.ap.srvc.CalendarProviderChange");
		IntentUtils.sendBroadcastSafely(context, sysIt);
	}
}
