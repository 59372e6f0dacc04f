/*
 * Fragment that edits the BtScanCondition held by the hosting ConfigConditionWnd. Its four radio
 * buttons encode two flags: radioFirst means available with specific devices, radioSecond
 * available with any device, radioThird not available with any device, and radioFourth not
 * available with specific devices. onCreateView must run first to bind the views, and
 * onActivityCreated then fetches the model, so model is null before that. Both buttons open
 * EditBtDeviceListWnd, and the edited list comes back through onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditBtDeviceListWnd;

import java.util.ArrayList;

/**
 * {@link BtScanCondition} config fragment
 */
public final class BtDeviceConfigFragment extends BaseFragment2 implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Assigned in onActivityCreated from the activity's condition, and changed in place by every
	 * handler.
	 */
	public BtScanCondition model;
	/**
	 * True while updateRadios calls setChecked, so the check events it fires are ignored instead
	 * of writing back to the model and re-entering updateRadios.
	 */
	public boolean updating;

	public RadioButton radioFirst, radioSecond, radioThird, radioFourth;
	public Button selectButton, editButton;

	@Override
	public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		// Unchecks are skipped, so each user selection is handled once, through the button that
		// became checked.
		if (updating || !isChecked) {
			return;
		}
		// Example: radioThird gives available=false and anyDevice=true, and updateRadios then
		// leaves only radioThird checked.
		boolean available = btn.getId() == radioSecond.getId() || btn.getId() ==
			radioFirst.getId();
		boolean anyDevice = btn.getId() == radioSecond.getId() || btn.getId() ==
			radioThird.getId();
		model.available = available;
		model.anyDevice = anyDevice;
		updateRadios(available, anyDevice);
	}

	@Override
	public final void onClick(View view) {
		// selectButton stands for available with specific devices and editButton for not available
		// with specific devices; any other view is ignored.
		boolean available = view.getId() == selectButton.getId();
		if (!available && (view.getId() != editButton.getId())) {
			return;
		}
		model.available = available;
		model.anyDevice = false;
		updateRadios(available, false);

		EditBtDeviceListWnd.launch(this, model.devices);
	}

	public final void updateRadios(boolean available, boolean anyDevice) {
		updating = true;
		if (available) {
			if (anyDevice) {
				radioSecond.setChecked(true);
				radioFirst.setChecked(false);
			} else {
				radioSecond.setChecked(false);
				radioFirst.setChecked(true);
			}
			radioThird.setChecked(false);
			radioFourth.setChecked(false);
		} else {
			radioSecond.setChecked(false);
			radioFirst.setChecked(false);
			if (anyDevice) {
				radioThird.setChecked(true);
				radioFourth.setChecked(false);
			} else {
				radioThird.setChecked(false);
				radioFourth.setChecked(true);
			}
		}
		updating = false;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ConfigConditionWnd wnd = (ConfigConditionWnd) requireActivity();
		model = (BtScanCondition) wnd.condition;
		String text = model.getDeviceSummary();
		selectButton.setText(text);
		editButton.setText(text);
		updateRadios(model.available, model.anyDevice);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 is handled here; other results go to the superclass.
		if (requestCode != 100) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		ArrayList<String> devices = data != null ? data.getStringArrayListExtra(
				EditBtDeviceListWnd.extraDeviceNames) : null;
		// A missing intent, a missing extra or an empty list all clear the device list to null
		// rather than storing an empty list.
		if (devices != null && devices.size() != 0) {
			model.devices = new ArrayList<>(devices);
		} else {
			model.devices = null;
		}
		String text = model.getDeviceSummary();
		selectButton.setText(text);
		editButton.setText(text);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cw_bt_fragment, container, false);

		radioSecond = (RadioButton) ViewUtils.requireViewById(view, R.id.button_checkbox);
		radioFirst = (RadioButton) ViewUtils.requireViewById(view,R.id.button);
		selectButton = (Button) ViewUtils.requireViewById(view, R.id.select);
		radioThird = (RadioButton) ViewUtils.requireViewById(view, R.id.button_checkbox2);
		radioFourth = (RadioButton) ViewUtils.requireViewById(view, R.id.button2);
		editButton = (Button) ViewUtils.requireViewById(view,R.id.edit);

		radioSecond.setOnCheckedChangeListener(this);
		radioFirst.setOnCheckedChangeListener(this);
		radioThird.setOnCheckedChangeListener(this);
		radioFourth.setOnCheckedChangeListener(this);

		selectButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		return view;
	}
}
