/*
 * Supplies the RuleStateCond being edited. invoke reads the condition from the fragment's host
 * activity, which must be an attached ConfigConditionWnd whose condition is a RuleStateCond.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.RuleStateCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;

public final class RuleStateSupplier implements Producer {
   public final RuleEditorFragment holder;

   public RuleStateSupplier(RuleEditorFragment fragment) {
      this.holder = fragment;
   }

   @Override
   public final Object invoke() {
      RuleEditorFragment.Companion companion = RuleEditorFragment.COMPANION;
      return (RuleStateCond)((ConfigConditionWnd)this.holder.requireActivity()).condition;
   }
}
