/*
 * Adds nothing to PhoneInputRow; it passes its context, lifecycle owner and parent ViewGroup
 * straight to the superclass.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleView extends PhoneInputRow {
    public LifecycleView(Context context, LifecycleOwner lifecycleOwner, ViewGroup viewGroup) {
        super(context, lifecycleOwner, viewGroup);
    }
}
