/*
 * Edits one Bluetooth condition, a BtConnectionAction taken from the settings LazyValue.
 * onViewCreated copies its connect, disconnectAll and deviceName values into two radio groups and
 * two device-name buttons. It also wires both buttons to a PickBtDeviceDialogFragment, whose
 * result comes back through onDevicePicked and is kept in deviceName. onPause reads the radio
 * groups and deviceName back into the same object. Every view lookup passes the PROPERTIES entry
 * whose index matches that field.
 */
package com.lorsaza.gphone.ap.mode.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.trigger.ui.PickBtDeviceDialogFragment;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

import unnamed.BaseFragment2;
import unnamed.BtConnectionAction;
import unnamed.GeoUtils;
import unnamed.LazyFragmentView;
import unnamed.LazyValue;
import unnamed.OptionCheckedListener;
import unnamed.PropertyAccessor;
import unnamed.Reflection;
import unnamed.SwitchingInvoker;
import unnamed.ValueFuture;

/**
 * Settings screen for a Bluetooth connect or disconnect condition; it reads BtConnectionAction into radio
 * groups and device-name buttons, and writes them back on save.
 */
public final class BtConnectionFragment extends BaseFragment2 implements PickBtDeviceDialogFragment.Callback
{
	/**
	 * Index order is fixed by the static block: 0 connect/disconnect group, 1 connect radio, 2
	 * connect name button, 3 disconnect radio, 4 disconnect-options group, 5 disconnect-device
	 * radio, 6 disconnect name button, 7 disconnect-all radio.
	 */
	public static final ValueFuture<Object>[] PROPERTIES;
	public static final Companion companion;

	/**
	 * Holds the raw device name, which may be empty or even null after a pick; only the button
	 * text falls back to a placeholder, never this field.
	 */
	public String deviceName = "";
	public final LazyFragmentView connDisconnOpts = GeoUtils.createProducer(R.id.mf);
	public final LazyFragmentView rbConn = GeoUtils.createProducer(R.id.ma);
	public final LazyFragmentView btnConnDeviceName = GeoUtils.createProducer(R.id.ms);
	public final LazyFragmentView rbDisconn = GeoUtils.createProducer(R.id.p9);
	public final LazyFragmentView disconnOpts = GeoUtils.createProducer(R.id.pd);
	public final LazyFragmentView rbDisconnDevice = GeoUtils.createProducer(R.id.pa);
	public final LazyFragmentView btnDisconnDeviceName = GeoUtils.createProducer(R.id.pb);
	public final LazyFragmentView rbDisconnAll = GeoUtils.createProducer(R.id.a4);
	/**
	 * onViewCreated reads from this same BtConnectionAction instance and onPause writes into it.
	 */
	public final LazyValue settings = new LazyValue(new SwitchingInvoker(0, this));

	public final Button disconnDeviceButton()
	{
		return (Button)this.btnDisconnDeviceName.getView((Object)this, PROPERTIES[6]);
	}

	/**
	 * Stores the name as given, then shows the R.string.n2 placeholder on both buttons when it is
	 * null or empty. For example, picking "" leaves deviceName empty while both buttons show the
	 * placeholder.
	 */
	@Override
	public final void onDevicePicked(String s)
	{
		this.deviceName = s;
		if((s == null) || (s.length() == 0))
			s = this.getString(R.string.n2);

		((Button) btnConnDeviceName.getView(this, PROPERTIES[2])).setText((CharSequence)s);
		disconnDeviceButton().setText((CharSequence)s);
	}

	@Override
	public final void onPause()
	{
		// connect is true only when the checked id equals rbConn's id, so any other id, including
		// no selection, saves as disconnect. disconnectAll likewise needs rbDisconnAll checked,
		// and a null deviceName is saved as "". The inherited dirty flag is set on every pause,
		// whether or not anything changed.
		BtConnectionAction btSettings = (BtConnectionAction)settings.getValue();
		int nId = ((blRadioGroup) this.connDisconnOpts.getView(this, PROPERTIES[0])).checkedId;
		btSettings.connect = nId == ((RadioButton) rbConn.getView(this, PROPERTIES[1])).getId();
		int i = ((blRadioGroup)disconnOpts.getView(this, PROPERTIES[4])).checkedId;
		btSettings.disconnectAll = i == ((RadioButton) rbDisconnAll.getView(this, PROPERTIES[7])).getId();
		java.lang.String str = this.deviceName;
		btSettings.deviceName = str == null ? "" : str;
		this.dirty = true;
		super.onPause();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		return layoutInflater.inflate(R.layout.e3, viewGroup, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		((blRadioGroup) connDisconnOpts.getView(this, PROPERTIES[0])).onCheckedChangeListener = new OptionCheckedListener(this);
		blRadioGroup radioGroup = (blRadioGroup) connDisconnOpts.getView(this, PROPERTIES[0]);
		blRadioGroup connGroup = radioGroup;
		int id = ((BtConnectionAction) settings.getValue()).connect ?
				((RadioButton) rbConn.getView(this, PROPERTIES[1])).getId() :
				((RadioButton) rbDisconn.getView(this, PROPERTIES[3])).getId();
		connGroup.check(id);

		blRadioGroup disconnGroup = ((blRadioGroup) disconnOpts.getView(this, PROPERTIES[4]));
		// A false disconnectAll selects the per-device radio, which onPause reads back as false,
		// so the value round-trips unchanged.
		int disconnId = ((BtConnectionAction) settings.getValue()).disconnectAll ?
				((RadioButton) rbDisconnAll.getView(this, PROPERTIES[7])).getId() :
				((RadioButton) rbDisconnDevice.getView(this, PROPERTIES[5])).getId();
		disconnGroup.check(disconnId);

		String name = ((BtConnectionAction) settings.getValue()).deviceName;
		// The stored name is copied as is, possibly null or empty, so an unchanged screen saves
		// back the same value, with null becoming "".
		this.deviceName = name;
		if (name == null || name.length() == 0) {
			name = getString(R.string.n2);
		}
		((Button) btnConnDeviceName.getView(this, PROPERTIES[2])).setText(name);
		disconnDeviceButton().setText(name);

		// One listener instance serves both name buttons, so either one opens the same device
		// picker.
		// The picked name comes back through onDevicePicked (this fragment is the dialog's parent).
		View.OnClickListener listener = v -> PickBtDeviceDialogFragment.show(this, getChildFragmentManager(), false);
		((Button) btnConnDeviceName.getView(this, PROPERTIES[2])).setOnClickListener(listener);
		disconnDeviceButton().setOnClickListener(listener);
	}

	static {
		PropertyAccessor rgConnDisconnOpts = new PropertyAccessor(BtConnectionFragment.class, "m_rgConnDisconnOpts", "getM_rgConnDisconnOpts()Lcom/lorsaza/gphone/base/widget/constraint/blRadioGroup;");
		Reflection.factory.getClass();
		// Each getView call relies on the position of its accessor in this array, so inserting or
		// reordering an entry shifts every index used above.
		PROPERTIES = new ValueFuture[]{rgConnDisconnOpts, new PropertyAccessor(BtConnectionFragment.class, "m_rbConn", "getM_rbConn()Landroid/widget/RadioButton;"), new PropertyAccessor(BtConnectionFragment.class, "m_btnConnDeviceName", "getM_btnConnDeviceName()Landroid/widget/Button;"), new PropertyAccessor(BtConnectionFragment.class, "m_rbDisconn", "getM_rbDisconn()Landroid/widget/RadioButton;"), new PropertyAccessor(BtConnectionFragment.class, "m_rgDisconnOpts", "getM_rgDisconnOpts()Lcom/lorsaza/gphone/base/widget/constraint/blRadioGroup;"), new PropertyAccessor(BtConnectionFragment.class, "m_rbDisconnDevice", "getM_rbDisconnDevice()Landroid/widget/RadioButton;"), new PropertyAccessor(BtConnectionFragment.class, "m_btnDisconnDeviceName", "getM_btnDisconnDeviceName()Landroid/widget/Button;"), new PropertyAccessor(BtConnectionFragment.class, "m_rbDisconnAll", "getM_rbDisconnAll()Landroid/widget/RadioButton;")};
		companion = new Companion();
	}

	public static final class Companion {
	}
}
