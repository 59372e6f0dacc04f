package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

/**
 * WebView whose page events go to the listeners it holds; the window showing it is found through
 * its context, so the view keeps no reference of its own to the window.
 */
public class blNoLeakWebView extends WebView {

    /** Page events for the window that shows the view. */
    public interface Listener {
        void onWebReady();

        String getPagePath();

        void onWebPause();

        void onPageFinished(WebView view);
    }

    /** Page events for the view itself. */
    public interface PageListener {
        void onPageStarted();

        void updateBackCallback();

        void applyDarkStyle(WebView view);
    }

    public final ArrayList<PageListener> mPageListeners = new ArrayList<>();

    public blNoLeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new PageClient());
    }

    /** The window listening to this view, or null when its context is none. */
    public static Listener findListener(Context context) {
        while (context != null) {
            if (context instanceof Listener) {
                return (Listener) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public static final class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (view instanceof blNoLeakWebView) {
                for (PageListener l : ((blNoLeakWebView) view).mPageListeners) {
                    l.onPageStarted();
                    l.updateBackCallback();
                }
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (view instanceof blNoLeakWebView) {
                for (PageListener l : ((blNoLeakWebView) view).mPageListeners) {
                    l.updateBackCallback();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view instanceof blNoLeakWebView) {
                for (PageListener l : ((blNoLeakWebView) view).mPageListeners) {
                    l.applyDarkStyle(view);
                    l.updateBackCallback();
                }
            }
            Listener host = findListener(view.getContext());
            if (host != null) {
                host.onPageFinished(view);
            }
        }
    }
}
