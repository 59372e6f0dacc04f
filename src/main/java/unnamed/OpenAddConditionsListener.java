/*
 * Click handler on the rule editing window that opens AddConditionsWnd for the rule being edited,
 * passing its id as an extra and waiting for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.AddConditionsWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;

public final class OpenAddConditionsListener implements View.OnClickListener {

    public final EditRuleWnd ruleWindow;




    public OpenAddConditionsListener(EditRuleWnd ruleWindow) {
        this.ruleWindow = ruleWindow;
    }


    @Override
    public final void onClick(View view) {
        EditRuleWnd wnd = this.ruleWindow;
        ProfileRule rule = wnd.rule;
        // Clicks before the window has a rule do nothing.
        if (rule != null) {
            long ruleId = rule.ruleId;
            String extraKey = AddConditionsWnd.RULE_ID_EXTRA;
            Intent intent = new Intent(wnd, AddConditionsWnd.class);
            intent.putExtra(AddConditionsWnd.RULE_ID_EXTRA, ruleId);
            // Request code 100 is returned with the result to EditRuleWnd, which can tell this
            // launch apart from others by it.
            wnd.startActivityForResult(intent, 100);
        }
    }
}
