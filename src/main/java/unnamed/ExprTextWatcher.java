/*
 * TextWatcher for the rule expression editor window. After every text change it asks the window to
 * update its back callback; the before and on-change hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsaza.gphone.ap.trigger.ui.EditExprForRulesWnd;

public final class ExprTextWatcher implements TextWatcher{
   public final EditExprForRulesWnd wnd;

   public ExprTextWatcher(EditExprForRulesWnd wnd){
      super();
      this.wnd = wnd;
   }

   @Override
   public final void afterTextChanged(Editable s){
      wnd.updateBackCallback();
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after){}

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count){}
}
