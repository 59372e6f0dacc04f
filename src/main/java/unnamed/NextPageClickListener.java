/*
 * Click listener that moves the main window forward one step by calling goToStep with its current
 * mStep plus one.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.main.MainWnd;

public final class NextPageClickListener implements View.OnClickListener {
    public final MainWnd wnd;

    public NextPageClickListener(MainWnd mainWnd) {
        this.wnd = mainWnd;
    }

    @Override
    public final void onClick(View view) {
        MainWnd mainWnd = this.wnd;
        mainWnd.goToStep(mainWnd.mStep + 1);
    }
}
