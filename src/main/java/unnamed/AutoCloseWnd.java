/*
 * Activity base that builds a delegate and finishes at once, reporting result code 2. onCreate
 * sets a bare FrameLayout as the content view. When a transparent navigation bar is shown and a
 * theme colour exists, it sets the status bar colour to 0. It then creates the close handler,
 * calls the subclass's createDelegate and finishes. CloseHandler offers a second route: message
 * 100 clears any queued duplicates and finishes the window.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class AutoCloseWnd extends blBaseGgFrgWnd {
    public CloseHandler closeHandler;

    @Override
    public final AdContainer CreateAdManager() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(2);
        var v = new FrameLayout(this);
        setContentView(v);
        if (ShowTransparentNavigationBar(v, v) && SolarUtils.getThemeColor(this) != 0) {
            StatusBarCompat.setStatusBarColor(this, 0);
        }
        closeHandler = new CloseHandler(this);

        createDelegate();
        // Result 2 is set again after createDelegate, so it replaces any result set during that
        // call before finish runs.
        setResult(2);
        finish();
        SetBackPressToCloseWndDisabled(true);
    }

    public abstract BaseDelegate createDelegate();

    /**
     * 收到消息 100 时关闭窗口。
     */
    public static final class CloseHandler extends ActivityBase.WeakHandler {
        public CloseHandler(blBaseGgFrgWnd wnd) {
            super(wnd);
        }

        @Override
        public final void handleDeferred(Message msg) {
            // Only message 100 closes the window. A null activity leaves nothing to close.
            if (msg.what == 100) {
                var wnd = (AutoCloseWnd) getActivity();
                if (wnd != null) {
                    // Removing the other queued 100 messages keeps them from calling finish a
                    // second time.
                    wnd.closeHandler.removeMessages(100);
                    wnd.setResult(2);
                    wnd.finish();
                }
            }
        }
    }

    public static abstract class BaseDelegate extends BaseFragment2 {

    }
}
