package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.wnd.EditKeywordListWnd;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;

import java.util.ArrayList;

/**
 * Edits a SilentNotifyFlagAction ("snf", the filter of spoken notifications) taken from the
 * hosting ConfigActionWnd: all apps or the picked ones, all notifications or those with the listed
 * keywords. It uses ActionConfigFragment's layout without the notification kind boxes; the values
 * go into the action at once, as in ActionConfigFragment.
 */
public final class SnfActionFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public RadioGroup modeGroup;
    public Button pickAppsButton;
    public CheckBox invertBox;
    public Button keywordsButton;
    public SilentNotifyFlagAction config;
    public boolean suppressListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View layout = inflater.inflate(R.layout.fragment_clear_all_notification_action_config, container, false);
        ViewUtils.findViewByIdSafe(layout, R.id.exact_mode).setVisibility(View.GONE);
        ViewUtils.findViewByIdSafe(layout, R.id.persist).setVisibility(View.GONE);
        ViewUtils.findViewByIdSafe(layout, R.id.tip_cannot_delete).setVisibility(View.GONE);
        modeGroup = (RadioGroup) ViewUtils.findViewByIdSafe(layout, R.id.mode_group);
        pickAppsButton = (Button) ViewUtils.findViewByIdSafe(layout, R.id.pick_apps);
        invertBox = (CheckBox) ViewUtils.findViewByIdSafe(layout, R.id.invert);
        keywordsButton = (Button) ViewUtils.findViewByIdSafe(layout, R.id.keywords);
        modeGroup.setOnCheckedChangeListener(this);
        pickAppsButton.setOnClickListener(this);
        invertBox.setOnCheckedChangeListener(this);
        keywordsButton.setOnClickListener(this);
        return layout;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The host activity must be a ConfigActionWnd holding a SilentNotifyFlagAction.
        config = (SilentNotifyFlagAction) ((ConfigActionWnd) getActivity()).action;
        suppressListener = true;
        modeGroup.check(config.allApps ? R.id.all_apps : R.id.only_selected_apps);
        invertBox.setChecked(!config.allKeywords);
        suppressListener = false;
        updateAppsLabel();
        updateKeywordsLabel();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == keywordsButton.getId()) {
            invertBox.setChecked(true);
            EditKeywordListWnd.start(this, config.keywords);
        } else if (id == pickAppsButton.getId()) {
            modeGroup.check(R.id.only_selected_apps);
            PickAppsWnd.start(this, 101, false, false, false, config.packageNames);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonChanged, boolean isChecked) {
        if (!suppressListener && buttonChanged.getId() == invertBox.getId()) {
            config.allKeywords = !isChecked;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!suppressListener) {
            if (checkedId == R.id.all_apps) {
                config.allApps = true;
            } else if (checkedId == R.id.only_selected_apps) {
                config.allApps = false;
            }
        }
    }

    public final void updateKeywordsLabel() {
        ArrayList<String> keywords = config.keywords;
        keywordsButton.setText(keywords == null ? CoreApp.InstanceHolder.getInstance().getString(2131886951)
                : TextFormats.joinTruncated(keywords));
    }

    public final void updateAppsLabel() {
        ArrayList<String> appNames = config.appNames;
        pickAppsButton.setText(appNames != null && appNames.size() != 0 ? TextFormats.joinTruncated(appNames)
                : CoreApp.InstanceHolder.getInstance().getString(2131886951));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> keywords = data.getStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS);
                // An empty list is stored as null, as SilentNotifyFlagAction keeps it.
                config.keywords = keywords != null && keywords.size() != 0 ? keywords : null;
                updateKeywordsLabel();
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> packages = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
                ArrayList<String> names = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
                config.packageNames = packages != null && packages.size() != 0 ? packages : null;
                config.appNames = names != null && names.size() != 0 ? names : null;
                updateAppsLabel();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
