/*
 * Base view that forwards its context, lifecycle owner and view to TitledView, then calls
 * hideExtra once construction is done.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

abstract public class BaseLifecycleView extends TitledView {
  public BaseLifecycleView(Context context, LifecycleOwner owner, View to) {
    super(context, owner, to);
    hideExtra();
  }
}
