/*
 * A MobileDataListener for the given app that adds nothing of its own.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class CoreAppWorker extends MobileDataSetting.MobileDataListener {
   public CoreAppWorker(CoreApp app) {
       super(app);
   }
}
