/*
 * Lets the user edit the ClearAllNotyAction held by the hosting ConfigActionWnd through three
 * checkboxes, a radio group and two buttons that open picker windows. onCreateView inflates the
 * layout and registers this fragment as every widget's listener. onActivityCreated then fetches
 * the action and copies its fields into the widgets while callbacks are muted. The invert box and
 * radio choice are written into the action as they change, but the two remaining checkboxes are
 * written only in onPause. Picker results arrive in onActivityResult and replace the keyword or
 * app lists, storing empty lists as null.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.wnd.EditKeywordListWnd;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;

import java.util.ArrayList;

/**
 * One listener object serves all six widgets, so each callback tells its sources apart by view id
 * or checked radio id.
 */
public final class ActionConfigFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public CheckBox exactMatchBox;
    public CheckBox wholeWordBox;
    public RadioGroup modeGroup;
    public Button pickAppsButton;
    public CheckBox invertBox;
    public Button keywordsButton;
    /**
     * Set in onActivityCreated from the hosting activity and then read or written by every handler
     * and by onPause, so the handlers assume it is already assigned.
     */
    public ClearAllNotyAction config;
    /**
     * True while this class changes widget state itself, so the change callbacks neither write
     * back into config nor re-apply the checkbox rule.
     */
    public boolean suppressListener;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The cast requires the host to be a ConfigActionWnd whose action is a ClearAllNotyAction;
        // any other host throws ClassCastException here.
        config = (ClearAllNotyAction) ((ConfigActionWnd) getActivity()).action;
        // The listeners were attached in onCreateView, so without this flag each programmatic
        // check below would run the callbacks mid-load.
        suppressListener = true;
        exactMatchBox.setChecked(config.clearable);
        wholeWordBox.setChecked(config.persistent);
        modeGroup.check(config.allApps ? R.id.all_apps : R.id.only_selected_apps);
        // The invert box shows the opposite of allKeywords: it is checked when keywords restrict
        // the action.
        invertBox.setChecked(!config.allKeywords);
        suppressListener = false;
        updateAppsLabel();
        updateKeywordsLabel();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Opening the keyword editor also checks the invert box, and since the listener is not
        // muted that sets allKeywords to false before the editor starts with the current list.
        if (id == keywordsButton.getId()) {
            invertBox.setChecked(true);
            EditKeywordListWnd.start(this, config.keywords);
        } else if (id == pickAppsButton.getId()) {
            // Likewise, picking apps switches the radio group to only_selected_apps, which sets
            // allApps to false; 101 is the request code handled in onActivityResult.
            modeGroup.check(R.id.only_selected_apps);
            PickAppsWnd.start(this, 101, false, false, false, config.packageNames);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonChanged, boolean isChecked) {
        // Changes made while suppressListener is set are ignored entirely.
        if (!suppressListener) {
            int id = buttonChanged.getId();
            if (id == invertBox.getId()) {
                config.allKeywords = !isChecked;
            } else if (id == exactMatchBox.getId() || id == wholeWordBox.getId()) {
                // at least one of the two boxes stays checked
                if (!exactMatchBox.isChecked() && !wholeWordBox.isChecked()) {
                    // Muting the listener keeps the forced re-check from re-entering this branch;
                    // for example, unchecking exactMatchBox while wholeWordBox is unchecked puts
                    // exactMatchBox straight back to checked.
                    suppressListener = true;
                    exactMatchBox.setChecked(true);
                    suppressListener = false;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // The listener never writes these two states, so config only sees them once the fragment
        // pauses.
        config.clearable = exactMatchBox.isChecked();
        config.persistent = wholeWordBox.isChecked();
        super.onPause();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!suppressListener) {
            // Any other checked id, including -1 when the group is cleared, leaves allApps
            // unchanged.
            if (checkedId == R.id.all_apps) {
                config.allApps = true;
            } else if (checkedId == R.id.only_selected_apps) {
                config.allApps = false;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View layout = inflater.inflate(R.layout.fragment_clear_all_notification_action_config, container, false);
        exactMatchBox = (CheckBox) ViewUtils.findViewByIdSafe(layout, R.id.exact_mode);
        wholeWordBox = (CheckBox) ViewUtils.findViewByIdSafe(layout, R.id.persist);
        modeGroup = (RadioGroup) ViewUtils.findViewByIdSafe(layout, R.id.mode_group);
        pickAppsButton = (Button) ViewUtils.findViewByIdSafe(layout, R.id.pick_apps);
        invertBox = (CheckBox) ViewUtils.findViewByIdSafe(layout, R.id.invert);
        keywordsButton = (Button) ViewUtils.findViewByIdSafe(layout, R.id.keywords);
        if (android.os.Build.VERSION.SDK_INT < 26) {
            // Below API 26 the tip_cannot_delete view is hidden.
            ViewUtils.findViewByIdSafe(layout, R.id.tip_cannot_delete).setVisibility(View.GONE);
        }
        exactMatchBox.setOnCheckedChangeListener(this);
        wholeWordBox.setOnCheckedChangeListener(this);
        modeGroup.setOnCheckedChangeListener(this);
        pickAppsButton.setOnClickListener(this);
        invertBox.setOnCheckedChangeListener(this);
        keywordsButton.setOnClickListener(this);
        return layout;
    }

    public final void updateKeywordsLabel() {
        Context context = CoreApp.InstanceHolder.getInstance();
        ArrayList<String> keywords = config.keywords;
        // A null list shows a fixed string resource; an empty list is not special-cased here, but
        // onActivityResult never stores one.
        keywordsButton.setText(keywords == null ? context.getString(2131886951) : TextFormats.joinTruncated(keywords));
    }

    public final void updateAppsLabel() {
        Context context = CoreApp.InstanceHolder.getInstance();
        ArrayList<String> appNames = config.appNames;
        // Unlike the keyword label, this falls back to the fixed string for both a null and an
        // empty name list.
        pickAppsButton.setText(appNames != null && appNames.size() != 0 ? TextFormats.joinTruncated(config.appNames) : context.getString(2131886951));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 carries the keyword editor's result.
        if (requestCode == 100) {
            // A cancelled editor, or one that returns no intent, leaves the keywords as they were.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            ArrayList<String> keywords = data.getStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS);
            // An empty returned list is stored as null so the label falls back to the fixed
            // string.
            config.keywords = keywords != null && keywords.size() != 0 ? keywords : null;
            updateKeywordsLabel();
        } else if (requestCode == 101) {
            // A non-OK app picker result is ignored, but an OK result with no intent clears both
            // lists.
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> pkgNameNow;
                ArrayList<String> nameNow;
                if (data == null) {
                    pkgNameNow = null;
                    nameNow = null;
                } else {
                    // Package names come from EXTRA_PRESELECTED_NAMES and display names from
                    // EXTRA_RESULT_NAMES; each is stored separately, with empty lists turned into
                    // null.
                    pkgNameNow = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
                    nameNow = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
                }
                if (pkgNameNow != null && pkgNameNow.size() == 0) {
                    pkgNameNow = null;
                }
                config.packageNames = pkgNameNow;
                if (nameNow != null && nameNow.size() == 0) {
                    nameNow = null;
                }
                config.appNames = nameNow;
                updateAppsLabel();
            }
        } else {
            // Other request codes go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
