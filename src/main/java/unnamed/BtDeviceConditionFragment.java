/*
 * Lets the user edit a Bluetooth connection condition owned by the hosting ConfigConditionWnd,
 * using four radio buttons and two customize buttons. onActivityCreated reads the condition and
 * copies its connected and anyDevices flags into the radios. Each user pick writes both flags
 * back, and then updateRadios redraws all four radios under the mUpdatingRadios guard. The
 * customize buttons also open the device-list editor, whose reply replaces the device names and
 * the button texts.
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

import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditBtDeviceListWnd;

import java.util.ArrayList;

/**
 * Bluetooth connected or disconnected with which devices.
 */
public class BtDeviceConditionFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    public Button mBtnCustomize1, mBtnCustomize2;
    public BluetoothConnectionCondition mCondition;
    public RadioButton mRbAll1, mRbAll2;
    public RadioButton mRbSelected, mRbOther;

    /**
     * Set while the radio buttons are checked programmatically.
     */
    public boolean mUpdatingRadios;

    /**
     * Only the newly checked button carries meaning, so unchecks and the setChecked calls made by
     * updateRadios are skipped.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (mUpdatingRadios || !checked) {
            return;
        }

        final int compButtonId = compoundButton.getId();
        // Each radio stands for one flag pair: mRbAll1 is connected/any, mRbAll2 is connected/not
        // any, mRbSelected is not connected/any, and mRbOther is not connected/not any.
        final boolean connected = ((compButtonId == mRbAll1.getId()) || (compButtonId == mRbAll2.getId()));
        final boolean anyDevices = ((compButtonId == mRbAll1.getId()) || (compButtonId == mRbSelected.getId()));
        mCondition.connected = connected;
        mCondition.anyDevices = anyDevices;
        updateRadios(connected, anyDevices);
    }

    @Override
    public final void onClick(final View view) {
        final int viewId = view.getId();
        // mBtnCustomize1 selects connected with specific devices, the same pair as mRbAll2.
        // mBtnCustomize2 selects disconnected with specific devices, the same pair as mRbOther.
        final boolean connected = (viewId == mBtnCustomize1.getId());
        final boolean anyDevices = false;
        if (!connected && (viewId != mBtnCustomize2.getId())) {
            return;
        }
        mCondition.connected = connected;
        mCondition.anyDevices = anyDevices;
        updateRadios(connected, anyDevices);
        // The current names are passed to the editor so it opens with the existing list, and the
        // reply arrives in onActivityResult.
        EditBtDeviceListWnd.launch(this, mCondition.deviceNames);
    }

    /**
     * Sets all four radios explicitly so exactly one ends up checked; for example, connected false
     * with anyDevices true leaves only mRbSelected checked.
     */
    public final void updateRadios(final boolean connected, final boolean anyDevices) {
        mUpdatingRadios = true;
        if (connected) {
            if (anyDevices) {
                mRbAll1.setChecked(true);
                mRbAll2.setChecked(false);
            } else {
                mRbAll1.setChecked(false);
                mRbAll2.setChecked(true);
            }
            mRbSelected.setChecked(false);
            mRbOther.setChecked(false);
        } else {

            mRbAll1.setChecked(false);
            mRbAll2.setChecked(false);

            if (anyDevices) {
                mRbSelected.setChecked(true);
                mRbOther.setChecked(false);
            } else {
                mRbSelected.setChecked(false);
                mRbOther.setChecked(true);
            }
        }
        mUpdatingRadios = false;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCondition = (BluetoothConnectionCondition)((ConfigConditionWnd) requireActivity()).condition;
        // Without a condition, the views keep their layout state and no flags are shown.
        if (mCondition == null) {
            return;
        }

        final String devicesText = mCondition.getDevicesText();
        mBtnCustomize1.setText(devicesText);
        mBtnCustomize2.setText(devicesText);

        updateRadios(mCondition.connected, mCondition.anyDevices);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 100 is handled here, and any other code goes to the superclass.
        if (requestCode == 100) {
            final ArrayList<String> deviceNames = data == null ? null : data.getStringArrayListExtra(EditBtDeviceListWnd.extraDeviceNames);
            if (deviceNames != null) {
                // A missing extra, null data or an empty list all set the names to null, so the
                // condition never stores an empty list; a non-empty list is copied.
                if (deviceNames.size() != 0) {
                    mCondition.deviceNames = new ArrayList<>(deviceNames);
                } else {
                    mCondition.deviceNames = null;
                }
            } else {
                mCondition.deviceNames = null;
            }
            final String devicesText = mCondition.getDevicesText();
            mBtnCustomize1.setText(devicesText);
            mBtnCustomize2.setText(devicesText);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(2131492943, container, false);

        mRbAll1 = (RadioButton) ViewUtils.findViewByIdSafe(rootView, 2131296523);
        mRbAll2 = (RadioButton) ViewUtils.findViewByIdSafe(rootView, 2131296528);
        mBtnCustomize1 = (Button) ViewUtils.findViewByIdSafe(rootView, 2131296525);
        mRbSelected = (RadioButton) ViewUtils.findViewByIdSafe(rootView, 2131296959);
        mRbOther = (RadioButton) ViewUtils.findViewByIdSafe(rootView, 2131296606);
        mBtnCustomize2 = (Button) ViewUtils.findViewByIdSafe(rootView, 2131296604);

        mRbAll1.setOnCheckedChangeListener(this);
        mRbAll2.setOnCheckedChangeListener(this);
        mRbSelected.setOnCheckedChangeListener(this);
        mRbOther.setOnCheckedChangeListener(this);

        mBtnCustomize1.setOnClickListener(this);
        mBtnCustomize2.setOnClickListener(this);
        return rootView;
    }
}
