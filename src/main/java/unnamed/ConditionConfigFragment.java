/*
 * Lets the user set an app-opened condition: a radio group chooses whether `enter` is true, and a
 * button opens an app picker. The condition object is taken from the hosting ConfigConditionWnd in
 * onActivityCreated and edited in place. Picker results come back through onActivityResult under
 * request code 100. The button label is refreshed from the condition after loading and after each
 * pick.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;

import java.util.ArrayList;

/**
 * Allow user to configure app open condition.
 */
public class ConditionConfigFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    public RadioGroup radioGroup;
    public Button btnPickApps;
    /**
     * Shared with the host window, so edits here change its condition directly; it stays null
     * until onActivityCreated runs.
     */
    public AppOpenedCondition cond;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are bound here but not filled, because the condition only becomes available once
        // the activity is created.
        View ret = inflater.inflate(2131492936, container, false);
        radioGroup = (RadioGroup) ViewUtils.findViewByIdSafe(ret, 2131296658);
        radioGroup.setOnCheckedChangeListener(this);

        btnPickApps = (Button) ViewUtils.findViewByIdSafe(ret, 2131296379);
        btnPickApps.setOnClickListener(this);

        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches the request code passed to PickAppsWnd.start in onClick, and other codes go
        // to the superclass. A cancelled pick leaves the condition untouched.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> preselectedNames = null;
                ArrayList<String> otherNames = null;
                if (null != data) {
                    preselectedNames = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
                    otherNames = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
                }

                // Empty or missing lists are stored as null, so a result without extras clears
                // both fields; for example, an empty preselected list gives packageNames == null.
                cond.packageNames = ListUtil2.isNullOrEmpty(preselectedNames) ? null : preselectedNames;
                cond.otherNames = ListUtil2.isNullOrEmpty(otherNames) ? null : otherNames;
                refreshAppLabel();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dirty = true;
        final ConfigConditionWnd wnd = (ConfigConditionWnd) getActivity();
        cond = (AppOpenedCondition) wnd.condition;
        // Checking a radio button fires onCheckedChanged, which writes cond.enter back, so cond
        // must be assigned before this call.
        radioGroup.check(cond.enter ? 2131296655 : 2131296664);
        refreshAppLabel();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than this one makes enter false.
        cond.enter = (checkedId == 2131296655);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnPickApps.getId()) {
            // The current package names are handed to the picker along with request code 100.
            PickAppsWnd.start(this, 100,
                    false, false, false, cond.packageNames);
        }
    }

    private void refreshAppLabel() {
        // Guards against calls made before the view or the condition exists.
        if (null != btnPickApps && null != cond) {
            final Context context = CoreApp.InstanceHolder.getInstance();
            // With no other names the button shows a fixed string resource; otherwise it shows the
            // names joined by TextFormats.joinTruncated.
            btnPickApps.setText(ListUtil2.isNullOrEmpty(cond.otherNames) ? context.getString(
                    2131886951) : TextFormats.joinTruncated(cond.otherNames));
        }
    }
}
