/*
 * Keeps the scope and app given at creation; refreshLicense asks LicWnd to update the license
 * state for that app.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.LicWnd;

public final class LicenseRefresher {
  public final Features scope;
  public final CoreApp context;

  public LicenseRefresher(Features scope, CoreApp context) {
    this.scope = scope;
    this.context = context;
  }

  public final void refreshLicense() {
    LicWnd.updateLicenseState(this.context, null);
  }
}
