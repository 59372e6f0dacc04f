/*
 * Producer that wraps the owner's main window in a new WndFactory2. The window is read at each
 * invoke call and may be null.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.MainWnd;

public final class MainWndFactory implements Producer {
    public final MainWndHost owner;

    public MainWndFactory(MainWndHost mainWndHost) {
        this.owner = mainWndHost;
    }

    @Override // unnamed.Producer
    public final Object invoke() {
        MainWnd mainWnd = this.owner.mainWnd;
        return new MainWndHost.WndFactory2(mainWnd == null ? null : mainWnd);
    }
}
