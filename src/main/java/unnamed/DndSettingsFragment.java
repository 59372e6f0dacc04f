/*
 * Edits the RingerModeSetting held in the hosting ConfigActionWnd's action field. onViewCreated
 * finds the views and checks the radios that match the stored mode and priority flag. onClick
 * opens EditDndSettingsWnd for a result or the system zen mode settings, and onActivityResult
 * copies the returned extras back. onPause writes the mode selection back. Every write goes into
 * the same object the activity holds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.mode.ui.EditDndSettingsWnd;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

public final class DndSettingsFragment extends BaseFragment2 implements blRadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public RadioButton firstOptionRadio;
    public Button configureButton;
    public blRadioGroup ruleGroup;
    public RadioButton secondOptionRadio;
    public blRadioGroup modeGroup;
    public boolean zenModeSupported;
    public RingerModeSetting settings;

    /**
     * True only when the API 28 check passed and the rule group's checked id is
     * secondOptionRadio's; below 28 the rule group is never checked, so this stays false.
     */
    public final boolean isCustomSelected() {
        return this.zenModeSupported && this.ruleGroup.checkedId == 2131297054;
    }

    @Override
    public final void onPause() {
        if (this.settings != null) {
            int checkedId = this.modeGroup.checkedId;
            // Inverts the mapping in onViewCreated: for example 2131297145 gives 0 and 2131297053
            // gives 3, while any unmatched id falls through to 2.
            this.settings.mode = checkedId != 2131296954 ? checkedId != 2131297145 ? checkedId != 2131296351 ? checkedId != 2131297053 ? checkedId != 2131297316 ? 2 : 1 : 3 : 4 : 0 : 2;
            this.settings.priorityEnabled = isCustomSelected();
        }
        super.onPause();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Only a RESULT_OK (-1) result for request code 100 on API 28 or higher with data is
        // applied; anything else leaves the setting untouched.
        if (i != 100 || !DeviceChecks.isSdkAtLeast28() || i2 != -1 || intent == null) {
            return;
        }
        int intExtra = intent.getIntExtra(EditDndSettingsWnd.extraMode, 0);
        int intExtra2 = intent.getIntExtra(EditDndSettingsWnd.extraSoundMode, 0);
        int intExtra3 = intent.getIntExtra(EditDndSettingsWnd.extraVibrateMode, 0);
        int intExtra4 = intent.getIntExtra(EditDndSettingsWnd.extraLedMode, 0);
        // ".v" defaults to 3, and below API 30 the conversation value is forced to 3 whatever came
        // back.
        int intExtra5 = intent.getIntExtra(".v", 3);
        this.settings.priorityEnabled = isCustomSelected();
        this.settings.priorityCategories = intExtra;
        this.settings.callSenders = intExtra2;
        this.settings.messageSenders = intExtra3;
        this.settings.suppressedEffects = intExtra4;
        if (DeviceChecks.isSdkAtLeast30()) {
            this.settings.conversationSenders = intExtra5;
        } else {
            this.settings.conversationSenders = 3;
        }
    }

    @Override
    public final void onCheckedChanged(blRadioGroup blradiogroup, int i, boolean z) {
        if (blradiogroup == this.modeGroup) {
            // Only the mode radio with id 2131297053 (mode 3) enables the two rule radios and the
            // configure button; any other mode disables them.
            boolean z2 = i == 2131297053;
            this.firstOptionRadio.setEnabled(z2);
            this.secondOptionRadio.setEnabled(z2);
            this.configureButton.setEnabled(z2);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492960, container, false);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == 2131297056) {
            // With the custom rule chosen, the current values go as extras to EditDndSettingsWnd
            // under request code 100, which onActivityResult matches; otherwise the system zen
            // mode settings open.
            if (isCustomSelected()) {
                RingerModeSetting ringerModeSetting = this.settings;
                int i = ringerModeSetting.priorityCategories;
                int i2 = ringerModeSetting.callSenders;
                int i3 = ringerModeSetting.messageSenders;
                int i4 = ringerModeSetting.suppressedEffects;
                int i5 = ringerModeSetting.conversationSenders;
                String str = EditDndSettingsWnd.extraMode;
                Intent intent = new Intent(requireContext(), EditDndSettingsWnd.class);
                intent.putExtra(EditDndSettingsWnd.extraMode, i);
                intent.putExtra(EditDndSettingsWnd.extraSoundMode, i2);
                intent.putExtra(EditDndSettingsWnd.extraVibrateMode, i3);
                intent.putExtra(EditDndSettingsWnd.extraLedMode, i4);
                intent.putExtra(".v", i5);
                startActivityForResult(intent, 100, null);
                return;
            }
            try {
                Intent intent = new Intent("android.settings.ZEN_MODE_SETTINGS");
                startActivity(intent);
            } catch (Throwable unused) {
                MessageDialogFragment.showFor(this, null, getString(2131886318));
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireActivity();
        // The fragment needs a ConfigActionWnd host whose action is a RingerModeSetting; anything
        // else throws ClassCastException here.
        this.settings = (RingerModeSetting) ((ConfigActionWnd) context).action;
        this.modeGroup = (blRadioGroup) ViewUtils.findViewByIdSafe(getView(), 2131296997);
        this.ruleGroup = (blRadioGroup) ViewUtils.findViewByIdSafe(getView(), 2131297055);
        this.firstOptionRadio = (RadioButton) ViewUtils.findViewByIdSafe(getView(), 2131297057);
        this.secondOptionRadio = (RadioButton) ViewUtils.findViewByIdSafe(getView(), 2131297054);
        this.configureButton = (Button) ViewUtils.findViewByIdSafe(getView(), 2131297056);
        this.zenModeSupported = false;
        // Below API 28 both rule radios are hidden (8 is GONE) and the rule group is left
        // unchecked.
        if (Build.VERSION.SDK_INT >= 28) {
            this.zenModeSupported = true;
        } else {
            findView(2131297057).setVisibility(8);
            findView(2131297054).setVisibility(8);
        }
        int i = this.settings.mode;
        this.modeGroup.onCheckedChangeListener = this;
        // For example a stored mode of 3 checks 2131297053; a mode outside 0 to 4 passes -1.
        this.modeGroup.check(i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? -1 : 2131296351 : 2131297053 : 2131296954 : 2131297316 : 2131297145);
        if (this.zenModeSupported) {
            this.ruleGroup.onCheckedChangeListener = this;
            this.ruleGroup.check(this.settings.priorityEnabled ? 2131297054 : 2131297057);
        }
        Intent intent = new Intent("android.settings.ZEN_MODE_SETTINGS");
        PackageManager packageManager = context.getPackageManager();
        boolean resolvable = false;
        try {
            resolvable = packageManager.resolveActivity(intent, 0) != null;
        } catch (Exception unused) {
            // treated as not resolvable
        }
        // The button stays if the zen settings screen resolves or API 28 is available; a resolve
        // error counts as unresolvable, and otherwise the button is hidden.
        if (resolvable || this.zenModeSupported) {
            this.configureButton.setOnClickListener(this);
        } else {
            this.configureButton.setVisibility(8);
        }
    }
}
