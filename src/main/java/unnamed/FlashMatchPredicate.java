/*
 * Decides whether a queued flash task matches a stored name: a task whose name equals the pattern
 * (nulls compared safely) is cancelled and yields true, and any other task is resumed and yields
 * false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import com.lorsaza.gphone.ap.wnd.ScreenFlashWnd;

public final class FlashMatchPredicate implements Function1<Object, Boolean> {

   public final String pattern;

   public FlashMatchPredicate(String pattern) {
      this.pattern = pattern;
   }

   @Override
   public final Boolean invoke(Object flash) {
      String current = ScreenFlashWnd.currentAppName;
      // The argument must be a FlashTask, or the cast throws ClassCastException.
      boolean matches = ValueUtils.equalsNullSafe(((ScreenFlashWnd.FlashTask) flash).name, this.pattern);
      if (matches) {
         ((ScreenFlashWnd.FlashTask) flash).cancel();
      } else {
         ((ScreenFlashWnd.FlashTask) flash).resume();
      }

      return matches;
   }
}
