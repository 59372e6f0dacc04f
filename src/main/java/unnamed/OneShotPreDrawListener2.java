package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link android.view.ViewTreeObserver.OnPreDrawListener} that removes itself from the view's
 * tree observer the first time {@link #onPreDraw()} is called and then passes the view to the
 * callback.
 */
public final class OneShotPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
  public final ViewTreeObserver observer;
  public final View view;
  public final Function1<View, Unit> callback;

  public OneShotPreDrawListener2(View view, ViewTreeObserver observer, Function1<? super View, Unit> callback) {
    this.view = view;
    this.observer = observer;
    this.callback = (Function1<View, Unit>) callback;
  }

  @Override
  public final boolean onPreDraw() {
    ViewTreeObserver observer = this.observer;
    // The stored observer dies when the view's tree changes, so fall back to the view's current
    // observer before removing this listener.
    if (!observer.isAlive()) {
      observer = view.getViewTreeObserver();
    }

    // Removing from a dead observer throws, so only a live one is touched; the callback still runs
    // once either way.
    if (observer != null && observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    }

    // The frame's draw always goes ahead.
    callback.invoke(view);
    return true;
  }
}
