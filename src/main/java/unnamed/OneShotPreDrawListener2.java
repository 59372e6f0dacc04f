package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A {@link android.view.ViewTreeObserver.OnPreDrawListener} that removes itself from the view's
 * tree observer the first time {@link #onPreDraw()} is called and then passes the view to the
 * callback.
 */
public final class OneShotPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
  public final ViewTreeObserver observer;
  public final View view;
  public final Function2<View, Boolean> callback;

  public OneShotPreDrawListener2(View view, ViewTreeObserver observer, Function2<? super View, Boolean> callback) {
    this.view = view;
    this.observer = observer;
    this.callback = (Function2<View, Boolean>) callback;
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

    // The callback's result is returned as onPreDraw's answer, so false cancels this frame's draw.
    return callback.invoke(view);
  }
}
