/*
 * Edits a Wi-Fi condition owned by the hosting condition window. Four radio buttons encode two
 * flags, connected and anyDevice. Two buttons open the SSID list editor, whose result replaces the
 * condition's SSID list and refreshes both buttons' summary text. The updating flag keeps the
 * checks that updateRadioButtons makes in code from feeding back into onCheckedChanged.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditWifiApListWnd;

import java.util.ArrayList;

public class WifiApListFragment extends BaseFragment2 implements RadioButton.OnCheckedChangeListener, Button.OnClickListener{
	public RadioButton rbAll;
	public RadioButton rbSome;
	public RadioButton rbNone;
	public RadioButton rbNoneAlt;
	public Button btnSelect;
	public Button btnEdit;
	public WifiApState state;
	public boolean updating;

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Ignores unchecks, and ignores the check changes that updateRadioButtons makes itself.
		if(updating || !isChecked){
			return;
		}
		int id = compoundButton.getId();
		// rbAll sets both flags, rbSome sets only connected, rbNone sets only anyDevice, and
		// rbNoneAlt sets neither; the group is then redrawn so that exactly one button stays
		// checked.
		state.connected = (id == rbAll.getId() || id == rbSome.getId());
		state.anyDevice = (id == rbAll.getId() || id == rbNone.getId());
		updateRadioButtons(state.connected, state.anyDevice);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// btnSelect opens the editor with connected set to true and btnEdit with it set to false;
		// both clear anyDevice first so the radio group matches the list-based mode.
		boolean pick = (id == btnSelect.getId());
		if(pick || id == btnEdit.getId()){
			state.connected = pick;
			state.anyDevice = false;
			updateRadioButtons(pick, false);
			ArrayList<String> ssids = state.ssids;
			Intent intent = new Intent(getActivity(), EditWifiApListWnd.class);
			// A null SSID list is sent to the editor as an empty list.
			intent.putStringArrayListExtra(EditWifiApListWnd.EXTRA_SSIDS, ssids == null ? new ArrayList<>() : ssids);
			startActivityForResult(intent, 100, null);
		}
	}

	/**
	 * Checks exactly one of the four buttons: when enabled it picks rbAll or rbSome, otherwise
	 * rbNone or rbNoneAlt, with matchAll choosing the first of each pair.
	 */
	public final void updateRadioButtons(boolean enabled, boolean matchAll){
		// Set around the setChecked calls so that onCheckedChanged skips the events they fire.
		updating = true;
		if(enabled){
			if(matchAll){
				rbAll.setChecked(true);
				rbSome.setChecked(false);
			}else{
				rbAll.setChecked(false);
				rbSome.setChecked(true);
			}
			rbNone.setChecked(false);
			rbNoneAlt.setChecked(false);
		}else{
			rbAll.setChecked(false);
			rbSome.setChecked(false);
			if(matchAll){
				rbNone.setChecked(true);
				rbNoneAlt.setChecked(false);
			}else{
				rbNone.setChecked(false);
				rbNoneAlt.setChecked(true);
			}
		}
		updating = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The state is the host activity's condition object, so edits made here change it
		// directly; the host must be a ConfigConditionWnd holding a WifiApState.
		state = (WifiApState)((ConfigConditionWnd)getActivity()).condition;
		final String summary = state.getSummary();
		btnSelect.setText(summary);
		btnEdit.setText(summary);
		updateRadioButtons(state.connected, state.anyDevice);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the SSID editor launched from onClick; an empty or missing list is stored
		// as null, and any other list is stored as a copy.
		if(requestCode == 100){
			final ArrayList<String> ssids;
			if(data != null){
				ssids = data.getStringArrayListExtra(EditWifiApListWnd.EXTRA_SSIDS);
			}else{
				ssids = null;
			}
			if(ssids != null && ssids.size() != 0){
				state.ssids = new ArrayList<>(ssids);
			}else{
				state.ssids = null;
			}
			final String summary = state.getSummary();
			btnSelect.setText(summary);
			btnEdit.setText(summary);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(2131492943, container, false);
		rbAll = (RadioButton)ViewUtils.findViewByIdSafe(view, R.id.bt_radio_all_1);
		rbSome = (RadioButton)ViewUtils.findViewByIdSafe(view, R.id.bt_radio_all_2);
		btnSelect = (Button)ViewUtils.findViewByIdSafe(view, R.id.bt_btn_customize_1);
		rbNone = (RadioButton)ViewUtils.findViewByIdSafe(view, R.id.radio_selected);
		rbNoneAlt = (RadioButton)ViewUtils.findViewByIdSafe(view, R.id.bt_radio_other);
		btnEdit = (Button)ViewUtils.findViewByIdSafe(view, R.id.bt_btn_customize_2);
		rbAll.setOnCheckedChangeListener(this);
		rbSome.setOnCheckedChangeListener(this);
		rbNone.setOnCheckedChangeListener(this);
		rbNoneAlt.setOnCheckedChangeListener(this);
		btnSelect.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		return view;
	}
}
