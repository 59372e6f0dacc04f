/*
 * Base activity that, after HostActivity's onCreate has run, passes color value 0 to
 * StatusBarCompat.setStatusBarColor.
 */
package unnamed;

import android.os.Bundle;

public abstract class BaseActivity3 extends HostActivity {
    @Override // unnamed.HostActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarCompat.setStatusBarColor(this, 0);
    }
}
