/*
 * Edits a DockCondition through a dialog. A click loads the condition's pluggedIn flag into a
 * radio group and its dockState bits into two checkboxes: bit 1 is the date box and bit 2 is the
 * location box. Pressing OK writes both values back, marks the data item dirty and refreshes the
 * summary. The checked-change listener keeps at least one box ticked when the user changes them,
 * and updatingUi stops it from reacting to changes the code makes itself.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;

public final class ItemFilterDialog extends ActionSection implements CompoundButton.OnCheckedChangeListener {
	public RadioGroup typeGroup;
	public CheckBox dateBox;
	public boolean updatingUi;
	public CheckBox locationBox;

	public ItemFilterDialog(Context context, LifecycleOwner activity, View activeView) {
		super(context, activity, activeView);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		int id = compoundButton.getId();

		// Runs only when the user unticks date or location and both boxes end up unticked; date is
		// then ticked again, with the flag set so this nested change is ignored.
		if (!this.updatingUi && !z && (id == this.dateBox.getId() || id == this.locationBox.getId()) &&
		 !this.dateBox.isChecked() && !this.locationBox.isChecked()) {
			this.updatingUi = true;
			this.dateBox.setChecked(true);
			this.updatingUi = false;
		}
	}

	@Override
	public final void onItemClick(ListItemViewHolder mlistItem) {
		// Nothing is shown unless the host window is usable and the network check passes.
		if (isHostWindowValid() && checkNetworkOrWarn()) {
			DockCondition cond = (DockCondition) this.currentItem;
			View dialogView = LayoutInflater.from(this.context).inflate(R.layout.wnd_dock_data_filter, null, false);
			this.typeGroup = (RadioGroup) ViewUtils.findViewByIdSafe(dialogView, 2131297041);
			this.dateBox = (CheckBox) ViewUtils.findViewByIdSafe(dialogView, R.id.rdread_data);
			this.locationBox = (CheckBox) ViewUtils.findViewByIdSafe(dialogView, R.id.rdread_loc);
			this.dateBox.setOnCheckedChangeListener(this);
			this.locationBox.setOnCheckedChangeListener(this);
			int readMode = cond.dockState;
			boolean vibrate = cond.pluggedIn;
			// The flag stays set while the stored values load, so a dockState of 0 shows both
			// boxes unticked and does not correct them.
			this.updatingUi = true;
			this.typeGroup.check(vibrate ? R.id.rdread_vibrate_always : R.id.rdread_vibrate_none);
			// For example, dockState 3 ticks both boxes, 1 ticks only date and 2 ticks only
			// location.
			this.dateBox.setChecked(1 == (readMode & 1));
			this.locationBox.setChecked(2 == (readMode & 2));
			this.updatingUi = false;

			DialogFactory.createDialogBuilder(this.context).setTitle(getTitle()).setView(dialogView).setPositiveButton(
			 android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					final int state;

					// OK is pressed some time after the dialog opens, so the data item and the
					// window are checked again before anything is written.
					if ((ItemFilterDialog.this.dataItem != null) && ItemFilterDialog.this.isHostWindowValid()) {
						final DockCondition act = (DockCondition) ItemFilterDialog.this.currentItem;

						// Rebuilds the mask from the boxes: date adds 1 and location adds 2, so
						// both ticked gives 3.
						state = (dateBox.isChecked() ? 1 : 0) | (0 | (locationBox.isChecked() ? 2 : 0));

						boolean pluggedIn = (typeGroup.getCheckedRadioButtonId() == R.id.rdread_vibrate_always);

						act.dockState = state;
						act.pluggedIn = pluggedIn;
						ItemFilterDialog.this.dataItem.dirty = true;
						ItemFilterDialog.this.setSummary(act.getSummary());
					}
				}
			}).setNegativeButton(android.R.string.cancel, null).show();
			return;
		}
	}
}
