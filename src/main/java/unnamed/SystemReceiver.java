package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.srvc.SysRecv;

/**
 * The local-broadcast receiver SysRecv registers for BgSrvc's in-app actions; it hands each one to
 * SysRecv.dispatchAction like the system receiver does.
 */
public final class SystemReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SysRecv.dispatchAction(context, this, intent);
    }
}
