/*
 * Click handler that appends a blank rule state to the editor's list, refreshes the list, and
 * opens the editor on the new entry.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.trigger.condition.RuleStateCond;

import java.util.ArrayList;

public final class RuleAddClickListener implements View.OnClickListener {

   public final RuleEditorFragment host;

   public RuleAddClickListener(RuleEditorFragment host) {
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      RuleEditorFragment fragment = this.host;
      fragment.notLogicChanged = true;
      ArrayList states = fragment.ruleStates;
      states.add(new RuleStateCond.RuleState());
      // The new state is always last, so with three states already present it lands at index 3.
      // The adapter is notified before editStateAt, so that row exists when editing opens.
      int i = states.size() - 1;
      fragment.getAdapter().notifyDataSetChanged();
      fragment.editStateAt(i);
   }
}
