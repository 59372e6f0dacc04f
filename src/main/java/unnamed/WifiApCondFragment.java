/*
 * Edits a Wi-Fi scan condition held by the hosting ConfigConditionWnd, using four radio buttons
 * and two buttons whose text shows the SSID summary. The flags available and advanced select
 * exactly one radio, and updateRadios redraws the radios from those flags. The buttons open
 * EditWifiApListWnd with the current SSID list, and onActivityResult stores the list that comes
 * back and refreshes the button text. Views are bound in onCreateView and the condition in
 * onActivityCreated, and the listeners rely on that order.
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
import com.lorsaza.gphone.ap.trigger.ui.EditWifiApListWnd;

import java.util.ArrayList;

public class WifiApCondFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public RadioButton mAllRadio;
    public RadioButton mEditAllRadio;
    public RadioButton mEditRadio;
    public Button mEditAllBtn;
    public Button mEditBtn;
    public RadioButton mSpecRadio;
    public WifiScanCondition mCond;

    /**
     * True while updateRadios sets check states, so the onCheckedChanged calls it triggers are
     * ignored instead of rewriting the condition.
     */
    public boolean mLoading;

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (mLoading) {
            return;
        }
        // Uncheck events are ignored, and only the radio that becomes checked updates the
        // condition.
        if (isChecked) {
            final int id = view.getId();
            // Each radio maps to a flag pair: mEditAllRadio gives (true, true), mEditRadio (true,
            // false), mAllRadio (false, true) and mSpecRadio (false, false). updateRadios then
            // unchecks the other three.
            final boolean isApCode = (id == mEditAllRadio.getId()) || (id == mEditRadio.getId());
            final boolean isEditMode = (id == mEditAllRadio.getId()) || (id == mAllRadio.getId());
            mCond.available = isApCode;
            mCond.advanced = isEditMode;
            updateRadios(isApCode, isEditMode);
        }
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();
        final boolean isAllAp = (id == mEditAllBtn.getId());
        // Either button clears advanced, so mEditAllBtn selects mEditRadio and mEditBtn selects
        // mSpecRadio before the list editor opens.
        if (isAllAp || id == mEditBtn.getId()) {
            mCond.available = isAllAp;
            mCond.advanced = false;
            updateRadios(isAllAp, false);
            final ArrayList<String> ssids = mCond.ssids;
            final Intent intent = new Intent(requireContext(), EditWifiApListWnd.class);
            // A null list is sent as an empty one, so the editor always receives the extra.
            // Request code 100 is the code that onActivityResult matches.
            intent.putStringArrayListExtra(EditWifiApListWnd.EXTRA_SSIDS,
                    (ssids == null) ? new ArrayList<String>() : ssids);
            startActivityForResult(intent, 100, null);
        }
    }

    /**
     * Checks exactly one radio for the given flags and unchecks the other three, setting mLoading
     * for the duration.
     */
    public final void updateRadios(boolean available, boolean advanced) {
        mLoading = true;
        if (available) {
            if (advanced) {
                mEditAllRadio.setChecked(true);
                mEditRadio.setChecked(false);
            } else {
                mEditAllRadio.setChecked(false);
                mEditRadio.setChecked(true);
            }
            mAllRadio.setChecked(false);
            mSpecRadio.setChecked(false);
        } else {
            mEditAllRadio.setChecked(false);
            mEditRadio.setChecked(false);
            if (advanced) {
                mAllRadio.setChecked(true);
                mSpecRadio.setChecked(false);
            } else {
                mAllRadio.setChecked(false);
                mSpecRadio.setChecked(true);
            }
        }
        mLoading = false;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host context must be a ConfigConditionWnd whose condition is a WifiScanCondition,
        // otherwise the casts throw.
        final ConfigConditionWnd wnd = (ConfigConditionWnd) requireContext();
        mCond = (WifiScanCondition) wnd.condition;
        final String summary = mCond.getSsidSummary();
        mEditAllBtn.setText(summary);
        mEditBtn.setText(summary);
        updateRadios(mCond.available, mCond.advanced);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // resultCode is not checked, so any return for request 100 replaces the list. A
            // missing or empty list is stored as null, and a non-empty one is copied.
            ArrayList<String> ssids = (data != null) ? data.getStringArrayListExtra(EditWifiApListWnd.EXTRA_SSIDS) : null;
            if ((ssids != null) && !ssids.isEmpty()) {
                mCond.ssids = new ArrayList<>(ssids);
            } else {
                mCond.ssids = null;
            }
            final String summary = mCond.getSsidSummary();
            mEditAllBtn.setText(summary);
            mEditBtn.setText(summary);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View content = inflater.inflate(2131492946, container, false);

        mAllRadio = (RadioButton) ViewUtils.findViewByIdSafe(content, 2131296956);
        mSpecRadio = (RadioButton) ViewUtils.findViewByIdSafe(content, 2131296958);
        mEditAllBtn = (Button) ViewUtils.findViewByIdSafe(content, 2131296398);
        mEditAllRadio = (RadioButton) ViewUtils.findViewByIdSafe(content, 2131296397);
        mEditRadio = (RadioButton) ViewUtils.findViewByIdSafe(content, 2131296399);
        mEditBtn = (Button) ViewUtils.findViewByIdSafe(content, 2131296957);

        // All six views report to this fragment, which tells them apart by view id.
        mAllRadio.setOnCheckedChangeListener(this);
        mSpecRadio.setOnCheckedChangeListener(this);
        mEditAllRadio.setOnCheckedChangeListener(this);
        mEditRadio.setOnCheckedChangeListener(this);
        mEditAllBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        return content;
    }
}
