/*
 * Edits a RebootAction's reboot flag: bind selects the entry whose value is 1 when reboot is set
 * and 2 otherwise. A selection sets reboot only for value 1 and marks the data item dirty.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class ToggleDropdown extends SingleChoiceDialog{
	public ToggleDropdown(Context context, LifecycleOwner lifecycle, View anchor){
		super(context,lifecycle,anchor);
	}

	@Override
	public void bind(BaseAction baseAction, Profile profile){
		super.bind(baseAction, profile);
		select(indexOfValue(((RebootAction)currentItem).reboot? 1: 2));
	}

	@Override
	public void onSelected(int tp){
		((RebootAction)currentItem).reboot = (valueAt(tp) == 1);
		dataItem.dirty = true;
	}
}
