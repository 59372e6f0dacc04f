/*
 * Dialog whose show is skipped when its unwrapped context is an Activity that
 * blBaseGgFrgWnd.IsWndInvalid reports as invalid; any exception thrown while showing is swallowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class SafeDialog extends AppCompatDialog {
    @Override
    public final void show() {
        Context context = BaseFragmentWnd.unwrapContext(getContext());
        if (!(context instanceof Activity) || !blBaseGgFrgWnd.IsWndInvalid(context)) {
            try {
                super.show();
            } catch (Exception e) {
            }
        }
    }

    public SafeDialog(Context context, int theme) {
        super(context, theme);
    }
}
