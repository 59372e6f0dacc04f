/*
 * Base host activity that calls StatusBarCompat.setStatusBarColor with 0 right after the
 * superclass onCreate.
 */
package unnamed;

import android.os.Bundle;

public abstract class BaseActivity2 extends HostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, 0);
    }
}
