/*
 * Two-entry dropdown that edits an on/off flag, which subclasses read and write through isEnabled
 * and setEnabled. Both modes differ only in their labels and use the codes {1,0}, so the first
 * entry means enabled and the second disabled. bind shows the flag, and onItemSelected writes the
 * chosen code back and marks the data item dirty.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ChoiceDropdown extends SingleChoiceDialog2{
	public final int mode;

	public ChoiceDropdown(Context context, LifecycleOwner lifecycle, View anchor, int m){
		super(context,lifecycle,anchor);
		mode = m;
		switch(m){
			case 1:{
				items = new CharSequence[]{
					context.getString(2131886375),
					context.getString(2131886317)
				};
				itemCodes = new int[]{1,0};
				selectItem(0);
				break;
			}
			default:{
				items = new CharSequence[]{
					context.getString(2131886980),
					context.getString(2131886971)
				};
				itemCodes = new int[]{1,0};
				selectItem(0);
				break;
			}
		}
	}

	public abstract boolean isEnabled();
	public abstract void setEnabled(boolean enabled);

	/**
	 * Returns the index of the first code equal to value, or 0 if none matches; with codes {1,0},
	 * value 0 gives index 1.
	 */
	private int itemIndexOfValue(int value){
		int[] arr = itemCodes;
		int i = 0;
		for(int j = 0, n = arr.length; j < n; ++j){
			if(value == arr[j]){
				i = j;
				break;
			}
		}
		return (i < 0)? 0: i;
	}

	@Override
	public void bind(Condition condition, ProfileRule rule){
		switch(mode){
			case 1:
				super.bind(condition, rule);
				selectItem(itemIndexOfValue((isEnabled()? 1: 0)));
				break;
			case 0:
			default:
				super.bind(condition, rule);
				selectItem(itemIndexOfValue((isEnabled()? 1: 0)));
				break;
		}
	}

	@Override
	public void onItemSelected(int index) {
		switch(mode){
			case 1:
				int v = 0;
				// An out-of-range index falls back to the first code, 1, so it enables the flag.
				if(index >= 0 && index < itemCodes.length){
					v = itemCodes[index];
				}else{
					v = itemCodes[0];
				}
				setEnabled((v == 1));
				dataItem.dirty = true;
				break;
			case 0:
			default:
				int v2 = 0;
				if(index >= 0 && index < itemCodes.length){
					v2 = itemCodes[index];
				}else{
					v2 = itemCodes[0];
				}
				setEnabled((v2 == 1));
				dataItem.dirty = true;
				break;
		}
	}
}
