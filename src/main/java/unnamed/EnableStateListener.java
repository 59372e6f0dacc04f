/*
 * On an item action, reads the name field's checkbox and enables or disables the expression field,
 * action button, status text and help text to match. It then refreshes the window's back callback.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.ui.EditExprForRulesWnd;

public final class EnableStateListener implements ListItemViewHolder.ItemActionListener {
    public final EditExprForRulesWnd wnd;

    public EnableStateListener(EditExprForRulesWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onAction(TitledView view) {
        final EditExprForRulesWnd editExprForRulesWnd = this.wnd;
        final boolean checked = editExprForRulesWnd.nameField.checkBox.isChecked();
        editExprForRulesWnd.expressionField.setViewEnabled(checked);
        editExprForRulesWnd.actionButton.setEnabled(checked);
        editExprForRulesWnd.statusText.setEnabled(checked);
        editExprForRulesWnd.helpText.setEnabled(checked);
        // Called last, after all four views have their new enabled state.
        editExprForRulesWnd.updateBackCallback();
    }
}
