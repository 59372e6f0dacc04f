/*
 * List row holder that edits a PlayTracksAction's mode through a single-choice dialog. bind
 * preselects the option that matches the current mode. onSelected writes the chosen value back and
 * sets the owning Profile's dirty flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class FloatSliderHolder extends SingleChoiceDialog {
    @Override
    public final void bind(BaseAction data, Profile dataItem) {
        super.bind(data, dataItem);

        final PlayTracksAction action = (PlayTracksAction) currentItem;
        select(indexOfValue(action.mode));
    }

    @Override
    public final void onSelected(int which) {
        final PlayTracksAction action = (PlayTracksAction) currentItem;
        action.mode = valueAt(which);
        dataItem.dirty = true;
    }

    public FloatSliderHolder(Context context, LifecycleOwner holderOwner, View itemView) {
        super(context, holderOwner, itemView);
    }
}
