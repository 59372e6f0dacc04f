/*
 * Turns the app's own top-app-changed broadcast into an explicit broadcast to SysRecv with an
 * app-specific action. It ignores other actions and any call missing an intent, a context or
 * resources.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseSwitch;
import unnamed.IntentUtils;

/**
 * A broadcast receiver to observe top app changed, as sent by UsageStatsHelper.
 */
public class TopAppChangedRecv extends BaseSwitch {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent == null || context == null || context.getResources() == null) {
			return;
		}
		if(!"com.lorsaza.gphone.aprofile.ActionTopAppChanged".equals(intent.getAction())) {
			return;
		}

		// The explicit component limits delivery to SysRecv; extras of the incoming intent are not
		// carried over.
		Intent sysIt = new Intent(context, SysRecv.class);
		sysIt.setAction("com.lorsaza.gphone.ap.srvc.TopAppChanged");
		IntentUtils.sendBroadcastSafely(context, sysIt);
	}
}
