/*
 * On/off choice dialog bound to a SwitchAction, where the On item stores value 1 and Off stores 0.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class ToggleChoicePreference extends SingleChoiceDialog {


    public ToggleChoicePreference(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
        setItems(new CharSequence[] {
                        context.getString(R.string.on),
                        context.getString(R.string.off)}
                , new int[] {
                        1, 0
                });
    }




    @Override
    public final void bind(BaseAction currentItem, Profile dataItem) {
        super.bind(currentItem, dataItem);
        SwitchAction action = (SwitchAction) this.currentItem;
        // Maps the action's boolean to 1 or 0 and selects the item holding that value, so an
        // action with on false selects Off.
        select(indexOfValue(action.on ? 1 : 0));
    }




    @Override
    public final void onSelected(int which) {
        ((SwitchAction) this.currentItem).on = valueAt(which) == 1;
        // Marks the owning profile as changed so the edit is not treated as unchanged.
        dataItem.dirty = true;
    }
}
