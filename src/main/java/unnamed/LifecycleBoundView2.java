/*
 * Concrete ActionSection that only forwards its context, lifecycle owner and header view to the
 * parent constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleBoundView2 extends ActionSection {
  public LifecycleBoundView2(Context context, LifecycleOwner owner, View header) {
    super(context, owner, header);
  }
}
