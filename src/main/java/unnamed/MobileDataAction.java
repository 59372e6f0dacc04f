/*
 * When the watched value changes, broadcasts the mobile-data-connected action through ConnRecv
 * with no SSID and the flag false.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.ConnRecv;

import java.util.Random;

public final class MobileDataAction extends ThrottledUpdater
{
  @Override
  public final void onValueChanged()
  {
    Random random = CoreApp.random;
    ConnRecv.sendActionWithSsid(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.ap.conn.MobileDataConnected", null, false);
  }
}
