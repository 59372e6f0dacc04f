/*
 * Click handler that opens the more-apps page with CustomTabsHelper, unless the owner's banner
 * holder reports a non-zero lastResult.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class PremiumClickListener implements View.OnClickListener {
  public final ServiceKey owner;
  public final Activity activity;

  public PremiumClickListener(ServiceKey owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    BannerAds b = owner.handle.adHolder;
    // When the holder is missing, the click still opens the page.
    if (b != null && b.lastResult != 0) {
      return;
    }

    CustomTabsHelper.openMoreApps(activity);
  }
}
