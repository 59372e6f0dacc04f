/*
 * A WebView for a subscription notice. It enables JavaScript and pinch zoom without on-screen
 * controls, registers itself as its own page listener, and starts SubsNoticeLoadCoroutine in the
 * view's scope once it is attached to a window. Under a dark theme, it injects a stylesheet link
 * to the dark CSS asset. It enables the owner's back callback only while the page can go back.
 */
package com.lorsaza.gphone.ap.wnd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.lorsaza.gphone.base.widget.blNoLeakWebView;

import unnamed.BackPressCallback;
import unnamed.ColorRes;
import unnamed.CoroutineUtils2;
import unnamed.SubsNoticeLoadCoroutine;
import unnamed.ViewScopes;

public final class SubsNoticeWebView extends blNoLeakWebView implements blNoLeakWebView.PageListener {

    public SubsNoticeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);
        // A failure to apply these settings is ignored, and construction continues.
        try {
            WebSettings ws = getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setBuiltInZoomControls(true);
            ws.setDisplayZoomControls(false);
        } catch (Exception e) {
        }
        mPageListeners.add(this);

        final var self = this;
        // If the view is already attached, loading starts now. Otherwise a listener starts it on
        // the first attach and then removes itself, so reattaching does not start a second load.
        if (isAttachedToWindow()) {
            CoroutineUtils2.startAsyncDefault(ViewScopes.getViewScope(self), null, null, new SubsNoticeLoadCoroutine(self, null), 3);
        } else {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                        @Override
                        public final void onViewAttachedToWindow(View v) {
                            // Start loading once attached.
                            self.removeOnAttachStateChangeListener(this);
                            CoroutineUtils2.startAsyncDefault(ViewScopes.getViewScope(self), null, null,
                                    new SubsNoticeLoadCoroutine(self, null), 3);
                        }
                        @Override
                        public final void onViewDetachedFromWindow(View v) {}
                    });
        }
    }

    @Override
    public final void onPageStarted() {}

    @Override
    public final void updateBackCallback() {
        // With no owner callback set, there is nothing to update.
        OnBackPressedCallback cb = mOwnerCallback;
        if (cb != null) {
            cb.setEnabled(canGoBack());
        }
    }

    @Override
    public final void applyDarkStyle(WebView view) {
        // The dark stylesheet is injected only when isLightTheme returns false; evaluateJavascript
        // failing falls back to loadUrl with the same script.
        if (!ColorRes.isLightTheme(getContext())) {
            try {
                evaluateJavascript("javascript:var ss=document.createElement('link');ss.type='text/css';ss.rel='stylesheet';ss.href='file:///android_asset/main_dark.css';document.getElementsByTagName('head')[0].appendChild(ss);",
                        null);
            } catch (Exception e) {
                loadUrl("javascript:var ss=document.createElement('link');ss.type='text/css';ss.rel='stylesheet';ss.href='file:///android_asset/main_dark.css';document.getElementsByTagName('head')[0].appendChild(ss);");
            }
        }
    }

    /**
     * The owner assigns this callback. updateBackCallback only toggles whether it is enabled.
     */
    public BackPressCallback mOwnerCallback;
}
