/*
 * Relays phone state broadcasts to SysRecv as a new explicit broadcast with an app-specific
 * action. It ignores other actions and any call missing an intent, a context or resources.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseSwitch;
import unnamed.IntentUtils;

/**
 * A broadcast receiver to observe call state changed.
 */
public final class PhoneCallRecv extends BaseSwitch {
	public static PhoneCallRecv instance;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent == null || context == null || context.getResources() == null) {
			return;
		}
		if(!"android.intent.action.PHONE_STATE".equals(intent.getAction())) {
			return;
		}

		// Only the action is forwarded, so SysRecv receives no extras from the incoming phone
		// state intent.
		Intent sysIt = new Intent(context, SysRecv.class);
		sysIt.setAction("com.lorsaza.gphone.ap.srvc.CallStateChanged");
		IntentUtils.sendBroadcastSafely(context, sysIt);
	}
}
