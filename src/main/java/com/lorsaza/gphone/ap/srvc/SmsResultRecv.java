package com.lorsaza.gphone.ap.srvc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DiagnosticLog;
import unnamed.TextFormats;

/**
 * Receives the sent and delivered reports of the SMS parts that SendSmsAction sends, and writes
 * them to the app log.
 */
public final class SmsResultRecv extends BroadcastReceiver {
    public static final String ACTION_SENT = "com.lorsaza.gphone.ap.srvc.SmsSent";
    public static final String ACTION_DELIVERED = "com.lorsaza.gphone.ap.srvc.SmsDelivered";

    /** Report of the part with index {@code part} of {@code text} sent to {@code number}. */
    public static PendingIntent sentIntent(Context context, String number, String text, int part) {
        return resultIntent(context, ACTION_SENT, number, text, part);
    }

    public static PendingIntent deliveredIntent(Context context, String number, String text, int part) {
        return resultIntent(context, ACTION_DELIVERED, number, text, part);
    }

    public static PendingIntent resultIntent(Context context, String action, String number, String text, int part) {
        Intent intent = new Intent(action, null, context, SmsResultRecv.class);
        intent.putExtra("n", number);
        intent.putExtra("m", text);
        intent.putExtra("p", part);
        // Each part gets its own request code so that its extras are not replaced by another's.
        return PendingIntent.getBroadcast(context, part, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String what = ACTION_DELIVERED.equals(intent.getAction()) ? "delivered" : "sent";
        int code = getResultCode();
        DiagnosticLog.logInfo(context, "sms " + what + " to " + TextFormats.ellipsize(6, intent.getStringExtra("n"))
                + " part " + intent.getIntExtra("p", 0)
                + (code == Activity.RESULT_OK ? ": ok" : ": error " + code));
    }
}
