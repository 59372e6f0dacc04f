/*
 * Relays NFC adapter state change broadcasts to SysRecv as a new explicit broadcast with an
 * app-specific action. It ignores other actions and any call missing an intent, a context or
 * resources.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseSwitch;
import unnamed.IntentUtils;

/**
 * A broadcast receiver to observe nfc adapter state changed.
 */
public final class NfcRecv extends BaseSwitch {
	public static NfcRecv instance;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent == null || context == null || context.getResources() == null) {
			return;
		}
		if(!"android.nfc.action.ADAPTER_STATE_CHANGED".equals(intent.getAction())) {
			return;
		}

		// The explicit component limits delivery to SysRecv, and the new action tells it what
		// changed; extras of the incoming intent are not carried over.
		Intent sysIt = new Intent(context, SysRecv.class);
		sysIt.setAction("com.lorsaza.gphone.ap.srvc.NfcOptionChanged");
		IntentUtils.sendBroadcastSafely(context, sysIt);
	}
}
