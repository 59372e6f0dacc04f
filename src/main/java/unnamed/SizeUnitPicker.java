/*
 * Single-choice dialog that edits the networkMode of a RadioNetworkAction. bind checks the entry
 * that matches the current mode, and onSelected writes the chosen value back and marks the data
 * item dirty. getUnitLabels builds the four labels the dialog shows.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.Locale;

public final class SizeUnitPicker extends SingleChoiceDialog {
	/**
	 * Builds four labels of network generations, each a suffix of the one before: 5G/4G/3G/2G,
	 * then 4G/3G/2G, 3G/2G and 2G alone (the modes of TelephonyUtil2.toPreferredNetworkMode).
	 */
	public static CharSequence[] getUnitLabels(Context context) {
		// Only the 2G name differs between the branches; phone type 2 (CDMA) names it 1x.
		if (TelephonyUtil2.getPhoneType() == 2) {
			Locale locale = Locale.US;
			String first = context.getString(2131887093);
			String second = context.getString(2131887092);
			String third = context.getString(2131887091);
			String unit = context.getString(2131887089);
			// With strings a, b and c and a last string d, the array is a/b/c/d, b/c/d, c/d and d,
			// in that index order.
			return new CharSequence[] {
				StringConcat.build(new StringBuilder().append(first).append("/").append(second).append("/").append(third), "/", unit), 
				context.getString(2131887092) + "/" + context.getString(2131887091) + "/" + context.getString(2131887089), 
				StringConcat.concat(context.getString(2131887091), "/", context.getString(2131887089)), 
				context.getString(2131887089)
			};
		} else {
			Locale locale = Locale.US;
			String first = context.getString(2131887093);
			String second = context.getString(2131887092);
			String third = context.getString(2131887091);
			String unit = context.getString(2131887090);
			return new CharSequence[] {
				StringConcat.build(new StringBuilder().append(first).append("/").append(second).append("/").append(third), "/", unit), 
				context.getString(2131887092) + "/" + context.getString(2131887091) + "/" + context.getString(2131887090), 
				StringConcat.concat(context.getString(2131887091), "/", context.getString(2131887090)), 
				context.getString(2131887090)
			};
		}
	}

	public SizeUnitPicker(Context context, LifecycleOwner lifecycleOwner, View anchorView) {
		super(context, lifecycleOwner, anchorView);
	}

	@Override
	public final void bind(BaseAction action, Profile profile) {
		super.bind(action, profile);
		// The current item must be a RadioNetworkAction or the cast throws; its stored mode picks
		// which entry is checked when the dialog opens.
		this.select(this.indexOfValue(((RadioNetworkAction)this.currentItem).networkMode));
	}

	@Override
	public final void onSelected(int index) {
		RadioNetworkAction action = (RadioNetworkAction)this.currentItem;
		action.networkMode = this.valueAt(index);
		// The chosen value is written straight into the action and the data item's dirty flag is
		// set, so the change is recorded as soon as an entry is picked.
		this.dataItem.dirty = true;
	}

}
