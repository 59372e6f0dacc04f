/*
 * isAvailable has a side effect: it navigates the SubsNoticeWebView one page back when its history
 * allows, and returns true only then.
 */
package unnamed;

import android.webkit.WebView;

import com.lorsaza.gphone.ap.wnd.SubsNoticeWebView;

public final class SubsNoticeBackHandler extends Availability {
   public final SubsNoticeWebView webView;

   public SubsNoticeBackHandler(SubsNoticeWebView view) {
      super();
      this.webView = view;
   }

   @Override
   public final boolean isAvailable() {
      WebView view = this.webView;
      if (view.canGoBack()) {
         view.goBack();
         return true;
      } else {
         return false;
      }
   }
}
