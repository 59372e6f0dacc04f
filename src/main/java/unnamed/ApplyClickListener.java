/*
 * Handles a click by having the held EditExprForRulesWnd validate its expression, passing true,
 * and then refresh its back callback, always in that order.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditExprForRulesWnd;

public final class ApplyClickListener implements View.OnClickListener {

    public final EditExprForRulesWnd wnd;

    public ApplyClickListener(final EditExprForRulesWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onClick(final View v) {
        final String extra = EditExprForRulesWnd.EXTRA_RULE_ID;
        final EditExprForRulesWnd wnd = this.wnd;
        wnd.validateExpression(true);
        wnd.updateBackCallback();
    }
}
