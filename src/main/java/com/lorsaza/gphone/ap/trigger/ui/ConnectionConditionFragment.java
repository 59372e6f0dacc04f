/*
 * Edits a cell-tower connection condition taken from the hosting ConfigConditionWnd, using four
 * radio buttons and two buttons that open the tower list editor. The radio buttons encode two
 * flags, connected and anyDevice: onCheckedChanged writes them into the condition, and
 * setSelection mirrors them back onto the buttons. The device buttons force a specific-device
 * choice and start EditCellTowerListWnd with request code 100. onActivityResult then stores the
 * returned towers and refreshes both labels. config is set only in onActivityCreated.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lorsaza.gphone.ap.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BaseFragment2;
import unnamed.CellTowerConnCond;
import unnamed.LazyFragmentView;
import unnamed.GeoUtils;
import unnamed.PropertyAccessor;
import unnamed.ValueFuture;

public final class ConnectionConditionFragment extends BaseFragment2
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Each view is read through getView with the delegates entry at the same position, 0 to 5 in
     * declaration order. Reordering either list would pair a field with the wrong descriptor.
     */
    public final LazyFragmentView
            rbConnAny = GeoUtils.createProducer(R.id.bt_radio_all_1),
            rbConnSpecified = GeoUtils.createProducer(R.id.bt_radio_all_2),
            rbDisconnSpecified = GeoUtils.createProducer(R.id.bt_radio_other),
            rbNotConn = GeoUtils.createProducer(R.id.radio_selected),
            btnConnDevices = GeoUtils.createProducer(R.id.bt_btn_customize_1),
            btnDisconnDevices = GeoUtils.createProducer(R.id.bt_btn_customize_2);
    /**
     * This is the host activity's own condition object, not a copy, so writes here change that
     * condition directly.
     */
    public CellTowerConnCond config;
    /**
     * True while setSelection is changing button states, so the onCheckedChanged calls that this
     * triggers are ignored instead of rewriting config mid-update.
     */
    public boolean updating;

    public static final ValueFuture<Object>[] delegates;
    public static final Companion Companion;

    static {
        delegates = new ValueFuture[]{
                new PropertyAccessor(ConnectionConditionFragment.class, "m_rbConnAny", "getM_rbConnAny()Landroid/widget/RadioButton;"),
                new PropertyAccessor(ConnectionConditionFragment.class, "m_rbConnSpecified", "getM_rbConnSpecified()Landroid/widget/RadioButton;"),
                new PropertyAccessor(ConnectionConditionFragment.class, "m_rbDisconnSpecified", "getM_rbDisconnSpecified()Landroid/widget/RadioButton;"),
                new PropertyAccessor(ConnectionConditionFragment.class, "m_rbNotConn", "getM_rbNotConn()Landroid/widget/RadioButton;"),
                new PropertyAccessor(ConnectionConditionFragment.class, "m_btnConnDevices", "getM_btnConnDevices()Landroid/widget/Button;"),
                new PropertyAccessor(ConnectionConditionFragment.class, "m_btnDisconnDevices", "getM_btnDisconnDevices()Landroid/widget/Button;"),
        };
        Companion = new Companion();
    }

    public ConnectionConditionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492943, container, false);
    }

    public RadioButton getRbConnAny() {
        return (RadioButton) rbConnAny.getView(this, delegates[0]);
    }

    public RadioButton getRbConnSpecified() {
        return (RadioButton) rbConnSpecified.getView(this, delegates[1]);
    }

    public RadioButton getRbDisconnSpecified() {
        return (RadioButton) rbDisconnSpecified.getView(this, delegates[2]);
    }

    public RadioButton getRbNotConn() {
        return (RadioButton) rbNotConn.getView(this, delegates[3]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getRbConnAny().setOnCheckedChangeListener(this);
        getRbConnSpecified().setOnCheckedChangeListener(this);
        getRbNotConn().setOnCheckedChangeListener(this);
        getRbDisconnSpecified().setOnCheckedChangeListener(this);
        ((Button) btnConnDevices.getView(this, delegates[4])).setOnClickListener(this);
        ((Button) btnDisconnDevices.getView(this, delegates[5])).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a ConfigConditionWnd whose condition is a CellTowerConnCond; otherwise
        // these casts throw ClassCastException.
        config = (CellTowerConnCond) ((ConfigConditionWnd) requireActivity()).condition;
        final String summary = config.getDeviceSummary();
        ((Button) btnConnDevices.getView(this, delegates[4])).setText(summary);
        ((Button) btnDisconnDevices.getView(this, delegates[5])).setText(summary);
        setSelection(config.connected, config.anyDevice);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a newly checked button decides the flags; unchecks and the changes made by
        // setSelection are ignored.
        if (updating || !isChecked)
            return;
        final int id = buttonView.getId();
        // The mapping is: ConnAny sets both flags, ConnSpecified sets connected only, NotConn sets
        // anyDevice only, and DisconnSpecified sets neither. For example, checking NotConn yields
        // connected=false and anyDevice=true.
        final boolean connected = (id == getRbConnAny().getId()
                || id == getRbConnSpecified().getId());
        final boolean anyDevice = (id == getRbConnAny().getId()
                || id == getRbNotConn().getId());

        config.connected = connected;
        config.anyDevice = anyDevice;
        // setSelection unchecks the other three buttons so that exactly one stays checked.
        setSelection(connected, anyDevice);
    }

    /**
     * Checks exactly one of the four radio buttons for the given flag pair and unchecks the rest,
     * with updating set so the listener skips these changes. allDevices carries the anyDevice
     * value.
     */
    public void setSelection(boolean connected, boolean allDevices) {
        updating = true;
        if (connected) {
            if (allDevices) {
                getRbConnAny().setChecked(true);
                getRbConnSpecified().setChecked(false);
            } else {
                getRbConnAny().setChecked(false);
                getRbConnSpecified().setChecked(true);
            }
            getRbNotConn().setChecked(false);
            getRbDisconnSpecified().setChecked(false);
        } else {
            getRbConnAny().setChecked(false);
            getRbConnSpecified().setChecked(false);
            if (allDevices) {
                getRbNotConn().setChecked(true);
                getRbDisconnSpecified().setChecked(false);
            } else {
                getRbNotConn().setChecked(false);
                getRbDisconnSpecified().setChecked(true);
            }
        }
        updating = false;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        boolean connected;
        // The connected-devices button selects connected with specific devices, and the
        // disconnected one selects not-connected with specific devices; any other view is ignored.
        if (id == ((Button) btnConnDevices.getView(this, delegates[4])).getId())
            connected = true;
        else if (id == ((Button) btnDisconnDevices.getView(this, delegates[5])).getId())
            connected = false;
        else
            return;

        config.connected = connected;
        // Opening the tower list implies a specific-device choice, so anyDevice is cleared before
        // the editor starts.
        config.anyDevice = false;
        setSelection(connected, false);

        final String EXTRA_CELL_TOWERS = EditCellTowerListWnd.EXTRA_CELL_TOWERS;
        List<String> cellTowers = config.devices;
        // Passes a copy of the tower list, or null when none is set, and waits on request code 100
        // for the result.
        startActivityForResult(new Intent(getActivity(), EditCellTowerListWnd.class)
                .putStringArrayListExtra(EXTRA_CELL_TOWERS,
                        cellTowers == null ? null : new ArrayList<>(cellTowers)), 100, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 100 are always consumed here. A non-OK result leaves config
        // unchanged and never reaches the superclass.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                final String EXTRA_CELL_TOWERS = EditCellTowerListWnd.EXTRA_CELL_TOWERS;
                Collection<String> cellTowers;
                if (data != null)
                    cellTowers = data.getStringArrayListExtra(EXTRA_CELL_TOWERS);
                else
                    cellTowers = null;
                final CellTowerConnCond config = this.config;
                // An empty or missing list is stored as null, otherwise as a copy, so this path
                // never leaves an empty list in config.
                config.devices = cellTowers == null || cellTowers.isEmpty()
                        ? null
                        : new ArrayList<>(cellTowers);
                final String summary = config.getDeviceSummary();
                ((Button) btnConnDevices.getView(this, delegates[4])).setText(summary);
                ((Button) btnDisconnDevices.getView(this, delegates[5])).setText(summary);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static final class Companion {
    }
}
