/*
 * An ActionSection built from a context, lifecycle owner and view whose bindData does nothing with
 * the holder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleBoundView extends ActionSection {
    public LifecycleBoundView(Context context, LifecycleOwner owner, View view) {
        super(context, owner, view);
    }

    @Override
    public final void bindData(ListItemViewHolder holder) {
    }
}
