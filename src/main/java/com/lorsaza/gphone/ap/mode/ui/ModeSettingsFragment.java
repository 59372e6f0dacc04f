/*
 * Edits a NotyCategory: the target app (package name and label), one notification channel, and
 * optional priority, vibration and light overrides. onViewCreated loads the fields, parses
 * settingsJson into check boxes, spinners and switches, then calls reloadChannels. reloadChannels
 * fills the channel spinner from NotyListenerSrvc and enables or disables the controls.
 * onActivityResult accepts a picked app for request code 100 and reloads the channels when the
 * package changes. onPause writes everything back, storing only overrides whose check box is both
 * enabled and checked as JSON keys "i", "v" and "l".
 */
package com.lorsaza.gphone.ap.mode.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.BaseFragment2;
import unnamed.ClickActionListener;
import unnamed.CollectionUtil;
import unnamed.CompanionDevices;
import unnamed.LazyFragmentView;
import unnamed.LazyProvider;
import unnamed.LazyValue;
import unnamed.CheckedVisibilityListener;
import unnamed.ToggleClickListener2;
import unnamed.ModeCheckedListener;
import unnamed.NotyCategory;
import unnamed.PropertyAccessor;
import unnamed.Reflection;
import unnamed.SwitchingInvoker;
import unnamed.ToggleClickListener;
import unnamed.ValueFuture;
import unnamed.ValueUtils;
import unnamed.ViewUtils;
import unnamed.GeoUtils;
import unnamed.VisibilityToggleListener;

public final class ModeSettingsFragment extends BaseFragment2 {
	public static final Companion companion;

	public static final ValueFuture<Object>[] PROPERTIES;

	public final LazyValue settings = new LazyValue(new SwitchingInvoker(0, this));

	/**
	 * An empty packageName means no app is chosen; reloadChannels then disables the editor and the
	 * app button shows R.string.ug.
	 */
	public String packageName = "";
	public String appLabel = "";
	/**
	 * Holds the selected channel's displayed name, not a channel id: the spinner lists
	 * channel.getName() values, and onItemSelected stores the chosen item text here.
	 */
	public String channelId = "";
	public final LazyFragmentView pickAppButton = GeoUtils.createProducer(R.id.mx);
	public final LazyFragmentView channelSpinner = GeoUtils.createProducer(R.id.ba);
	public final LazyFragmentView editPriorityCheck = GeoUtils.createProducer(R.id.c7);

	public final LazyValue priorityLabels;
	/**
	 * The spinner position maps to a stored priority by index: position 0 gives 3, 1 gives 2, 2
	 * gives 1, 3 gives 0, and 4 gives 4. The priorityLabels entries are shown in the same
	 * positional order.
	 */
	public final Integer[] priorityValues;

	{
		priorityLabels = new LazyValue(new LazyProvider(1, this));
		priorityValues = new Integer[]{3, 2, 1, 0, 4};
	}

	public final LazyFragmentView prioritySpinner = GeoUtils.createProducer(R.id.ul);
	public final LazyFragmentView editVibrationCheck = GeoUtils.createProducer(R.id.c_);
	public final LazyFragmentView vibrationGroup = GeoUtils.createProducer(R.id.vq);
	public final LazyFragmentView vibrationSwitch = GeoUtils.createProducer(R.id.vp);
	public final LazyFragmentView editLightCheck = GeoUtils.createProducer(R.id.c5);
	public final LazyFragmentView lightGroup = GeoUtils.createProducer(R.id.it);
	public final LazyFragmentView lightSwitch = GeoUtils.createProducer(R.id.is);

	/**
	 * Enables or disables the editor except the app button, so an app can still be picked while
	 * the rest is off. Each override's inner control is on only when z is true and its own check
	 * box is checked.
	 */
	public final void updateEnabled(boolean z) {
		((Spinner) this.channelSpinner.getView(this, PROPERTIES[1])).setEnabled(z);
		editPriorityCheck().setEnabled(z);
		prioritySpinner().setEnabled(editPriorityCheck().isChecked() && z);
		editVibrationCheck().setEnabled(z);
		ViewUtils.setEnabledDeep((ViewGroup) this.vibrationGroup.getView(this, PROPERTIES[5]), editVibrationCheck().isChecked() && z);
		editLightCheck().setEnabled(z);
		ViewUtils.setEnabledDeep((ViewGroup) this.lightGroup.getView(this, PROPERTIES[8]), editLightCheck().isChecked() && z);
	}

	/**
	 * 振动和灯光选项仅在已选应用, 且未编辑优先度或优先度为 3 或 4 时可用.
	 */
	public final void refreshDependentViews() {
		// An unchecked priority box counts as OK. An out-of-range position falls back to index 0,
		// which is priority 3. For example, position 1 gives priority 2, so both the vibration and
		// light groups are disabled.
		boolean priorityOk = true;
		if (editPriorityCheck().isChecked()) {
			int pos = prioritySpinner().getSelectedItemPosition();
			int priority = pos >= 0 && pos < this.priorityValues.length ? this.priorityValues[pos] : this.priorityValues[0];
			priorityOk = priority == 3 || priority == 4;
		}
		// Requiring editPriorityCheck to be enabled ties both groups to the last updateEnabled
		// call, so a disabled editor keeps them off.
		boolean enableVibration = priorityOk && packageName.length() > 0 && editPriorityCheck().isEnabled();

		editVibrationCheck().setEnabled(enableVibration);
		ViewUtils.setEnabledDeep((ViewGroup) vibrationGroup.getView(this, PROPERTIES[5]), editVibrationCheck().isChecked() && enableVibration);

		boolean enableLight = priorityOk && packageName.length() > 0 && editPriorityCheck().isEnabled();

		editLightCheck().setEnabled(enableLight);
		ViewUtils.setEnabledDeep((ViewGroup) lightGroup.getView(this, PROPERTIES[8]), editLightCheck().isChecked() && enableLight);
	}

	public final CheckBox editVibrationCheck() {
		return (CheckBox) this.editVibrationCheck.getView(this, PROPERTIES[4]);
	}

	public final CheckBox editLightCheck() {
		return (CheckBox) this.editLightCheck.getView(this, PROPERTIES[7]);
	}

	/**
	 * With no package this returns before refreshDependentViews. When
	 * CompanionDevices.isAvailable() is false it disables the controls but still falls through to
	 * refreshDependentViews.
	 */
	public final void reloadChannels() {
		((Button) this.pickAppButton.getView(this, PROPERTIES[0])).setText(this.packageName.length() == 0 ? getString(R.string.ug) : this.appLabel);
		if (this.packageName.length() == 0) {
			updateEnabled(false);
			return;
		} else if (!CompanionDevices.isAvailable()) {
			updateEnabled(false);
		} else {
			Context context = getContext();
			Spinner spinner = (Spinner) this.channelSpinner.getView(this, PROPERTIES[1]);
			String str = this.packageName;
			List<NotificationChannel> channels;
			// Without a service instance, when the call returns null, or when it throws, the list
			// stays empty and the controls are disabled.
			if (NotyListenerSrvc.instance != null) {
				try {
					channels = NotyListenerSrvc.instance.getNotificationChannels(str, android.os.Process.myUserHandle());
					if (channels == null) {
						channels = new ArrayList<NotificationChannel>();
					}
				} catch (Exception ex) {
					channels = new ArrayList<NotificationChannel>();
				}
			} else {
				channels = new ArrayList<NotificationChannel>();
			}
			if (!channels.isEmpty()) {
				ArrayList<CharSequence> arrayList = new ArrayList<CharSequence>();
				for (NotificationChannel channel : channels) {
					arrayList.add(channel.getName());
				}
				ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, arrayList);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(arrayAdapter);
				// If the saved channelId is not among the names, position 0 is selected and
				// channelId becomes the first name. For example, a stored "Alerts" with channels
				// [Chat, Calls] becomes "Chat".
				int indexOf = arrayList.indexOf(channelId);
				if (indexOf < 0) {
					channelId = arrayList.get(0).toString();
				}
				if (indexOf < 0) {
					indexOf = 0;
				}
				spinner.setSelection(indexOf);
				updateEnabled(true);
			} else {
				updateEnabled(false);
			}
		}
		this.refreshDependentViews();
	}

	@Override
	public final void onPause() {
		// JSONObject.put declares JSONException; the catch passes any Throwable on unchanged
		// through sneakyThrow instead of wrapping it.
		try {
			NotyCategory settings = (NotyCategory) this.settings.getValue();
			String str = this.packageName;
			String str2 = this.appLabel;
			settings.packageName = str;
			settings.appLabel = str2;
			settings.channelId = this.channelId;

			// A checked but disabled box is dropped from the JSON. For example, priority checked
			// at position 4 plus vibration enabled, checked and switched on gives keys i=4 and
			// v=true, while nothing checked gives "{}".
			boolean editPriority = editPriorityCheck().isEnabled() && editPriorityCheck().isChecked();
			int pos = this.prioritySpinner().getSelectedItemPosition();
			int priority;
			if (pos >= 0 && pos < this.priorityValues.length){
				priority = this.priorityValues[pos];
			}else{
				priority = this.priorityValues[0];
			}

			boolean editVibration = editVibrationCheck().isEnabled() && editVibrationCheck().isChecked();
			boolean vibration = ((CompoundButton) this.vibrationSwitch.getView(this, PROPERTIES[6])).isChecked();
			boolean editLight = editLightCheck().isEnabled() && editLightCheck().isChecked();
			boolean light = ((CompoundButton) this.lightSwitch.getView(this, PROPERTIES[9])).isChecked();
			JSONObject jSONObject = new JSONObject();
			if (editPriority) {
				jSONObject.put("i", priority);
			}
			if (editVibration) {
				jSONObject.put("v", vibration);
			}
			if (editLight) {
				jSONObject.put("l", light);
			}
			settings.settingsJson = jSONObject.toString();
			super.onPause();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.elp, viewGroup, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		Context context = getContext();
		this.packageName = ((NotyCategory) this.settings.getValue()).packageName;
		this.appLabel = ((NotyCategory) this.settings.getValue()).appLabel;
		this.channelId = ((NotyCategory) this.settings.getValue()).channelId;
		String settingsJson = ((NotyCategory) this.settings.getValue()).settingsJson;
		JSONObject optJSONObject;
		try {
			// An empty or unparsable string yields an empty object, so every override starts
			// unchecked. A null settingsJson ends up the same way, because its length() call sits
			// inside the try.
			if (settingsJson.length() == 0) {
				optJSONObject = new JSONObject();
			} else {
				optJSONObject = new JSONObject(settingsJson);
			}
		} catch (Exception e) {
			optJSONObject = new JSONObject();
		}
		// Whether a key is present, not its value, decides if its check box starts checked. A
		// missing "i" defaults the priority to 3, and a missing "v" or "l" defaults to false.
		boolean has = optJSONObject.has("i");
		int optInt = optJSONObject.optInt("i", 3);
		boolean has2 = optJSONObject.has("v");
		boolean optBoolean = optJSONObject.optBoolean("v", false);
		boolean has3 = optJSONObject.has("l");
		boolean optBoolean2 = optJSONObject.optBoolean("l", false);

		ValueFuture<Object> prv_0 = PROPERTIES[0];
		((Button) this.pickAppButton.getView(this, prv_0)).setOnClickListener(new ClickActionListener(1, this));

		ValueFuture<Object> prv_1 = PROPERTIES[1];
		((Spinner) this.channelSpinner.getView(this, prv_1)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
				String itemAtPosition = (String) adapterView.getItemAtPosition(i);
				ModeSettingsFragment.this.channelId = itemAtPosition;
			}

			@Override
			public final void onNothingSelected(AdapterView<?> adapterView) {
				// 没用
			}
		});
		CompoundButton editPriority = (CompoundButton) this.editPriorityCheck();
		editPriority.setChecked(has);
		editPriority.setOnCheckedChangeListener(new ModeCheckedListener(this));
		Spinner prioritySpinner = (Spinner) this.prioritySpinner();
		ArrayAdapter<String> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, (List) this.priorityLabels.getValue());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		prioritySpinner.setAdapter(adapter);
		// A negative index, meaning a stored priority not in priorityValues, falls back to
		// position 0, which is priority 3.
		int index = CollectionUtil.indexOf(optInt, this.priorityValues);
		prioritySpinner.setSelection(index >= 0 ? index : 0);
		prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j)
		{
			ModeSettingsFragment.this.refreshDependentViews(); // 优先度改变时刷新视图
		}

			@Override
			public final void onNothingSelected(AdapterView<?> adapterView) {
				// 没用
			}
		});
		CompoundButton editVibration = (CompoundButton) this.editVibrationCheck();
		editVibration.setChecked(has2);
		editVibration.setOnCheckedChangeListener(new VisibilityToggleListener(this));

		ViewGroup vibrationGroup = (ViewGroup) this.vibrationGroup.getView(this, PROPERTIES[5]);
		// This enables the group from the JSON key alone; reloadChannels at the end recomputes it
		// from the app, the channel list and the priority.
		ViewUtils.setEnabledDeep(vibrationGroup, has2);

		vibrationGroup.setOnClickListener(new ToggleClickListener(this));

		((CompoundButton) this.vibrationSwitch.getView(this, PROPERTIES[6])).setChecked(optBoolean);
		CompoundButton editLight = (CompoundButton) this.editLightCheck();
		editLight.setChecked(has3);
		editLight.setOnCheckedChangeListener(new CheckedVisibilityListener(this));
		ViewGroup lightGroup = (ViewGroup) this.lightGroup.getView(this, PROPERTIES[8]);
		ViewUtils.setEnabledDeep(lightGroup, has3);
		lightGroup.setOnClickListener(new ToggleClickListener2(this));
		((CompoundButton) this.lightSwitch.getView(this, PROPERTIES[9])).setChecked(optBoolean2);
		// Runs last so it sees the loaded packageName and can override the enabled states set
		// above.
		this.reloadChannels();
	}

	public final Spinner prioritySpinner() {
		return (Spinner) this.prioritySpinner.getView(this, PROPERTIES[3]);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with RESULT_OK and both lists non-empty is handled. The first
		// entries give the package name and label. Picking the same package again leaves the label
		// and channel untouched.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> selected = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
			ArrayList<String> labels = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
			if (selected != null && !selected.isEmpty()
					&& labels != null && !labels.isEmpty()) {
				String newPkg = selected.get(0);
				String newLabel = labels.get(0);
				// 只有应用变了才更新
				if (!ValueUtils.equalsNullSafe(this.packageName, newPkg)) {
					this.packageName = newPkg;
					this.appLabel = newLabel;
					// 重新加载渠道列表
					this.reloadChannels();
				}
			}
		}
	}

	public final CheckBox editPriorityCheck() {
		return (CheckBox) this.editPriorityCheck.getView(this, PROPERTIES[2]);
	}

	// 不声明受检异常地原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates as is and the
		// declared RuntimeException is never returned.
		throw (T) thrown;
	}

	public static final class Companion {
	}

	static {
		PropertyAccessor btnPickApp = new PropertyAccessor(ModeSettingsFragment.class, "m_btnPickApp", "getM_btnPickApp()Landroid/widget/Button;");
		Reflection.factory.getClass();
		// Each getView call uses these positions: 0 app button, 1 channel spinner, 2 priority
		// check, 3 priority spinner, 4 vibration check, 5 vibration group, 6 vibration switch, 7
		// light check, 8 light group, 9 light switch.
		PROPERTIES = new ValueFuture[]{btnPickApp, new PropertyAccessor(ModeSettingsFragment.class, "m_spChannel", "getM_spChannel()Landroid/widget/Spinner;"), new PropertyAccessor(ModeSettingsFragment.class, "m_cbEditPriority", "getM_cbEditPriority()Landroid/widget/CheckBox;"), new PropertyAccessor(ModeSettingsFragment.class, "m_spPriority", "getM_spPriority()Landroid/widget/Spinner;"), new PropertyAccessor(ModeSettingsFragment.class, "m_cbEditVibration", "getM_cbEditVibration()Landroid/widget/CheckBox;"), new PropertyAccessor(ModeSettingsFragment.class, "m_vgVibrationGroup", "getM_vgVibrationGroup()Landroid/view/ViewGroup;"), new PropertyAccessor(ModeSettingsFragment.class, "m_swVibration", "getM_swVibration()Landroid/widget/CompoundButton;"), new PropertyAccessor(ModeSettingsFragment.class, "m_cbEditLight", "getM_cbEditLight()Landroid/widget/CheckBox;"), new PropertyAccessor(ModeSettingsFragment.class, "m_vgLightGroup", "getM_vgLightGroup()Landroid/view/ViewGroup;"), new PropertyAccessor(ModeSettingsFragment.class, "m_swLight", "getM_swLight()Landroid/widget/CompoundButton;")};
		companion = new Companion();
	}

}
