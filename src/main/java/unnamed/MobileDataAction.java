/*
 * Reacts to a value change by broadcasting the mobile-data-connected action through ConnRecv, with
 * a null SSID and a false flag.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.ConnRecv;


public final class MobileDataAction extends ThrottledUpdater
{
  @Override
  public final void onValueChanged()
  {
    ConnRecv.sendActionWithSsid(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.ap.conn.MobileDataConnected", null, false);
  }
}
