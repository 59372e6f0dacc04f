/*
 * Edits a NotificationCondition owned by the host ConfigConditionWnd, with all widgets writing
 * into that one object. onCreateView must find the widgets before onActivityCreated fetches the
 * condition and fills them in; from then on the listeners write each change straight into the
 * condition. Keyword and app lists come back from EditKeywordListWnd and PickAppsWnd through
 * onActivityResult, which stores them and refreshes the button labels. The enabled box is the only
 * widget not written on change; its state is copied into the condition in onPause.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.ListCurNotysWnd;
import com.lorsaza.gphone.ap.wnd.EditKeywordListWnd;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;

import java.util.ArrayList;

public final class ConditionEditFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public NotificationCondition condition;
	/**
	 * Set while onActivityCreated fills the radio group, so the radio listener does not take that
	 * programmatic check as a user edit.
	 */
	public boolean updating;

	public CheckBox enabledBox;
	public RadioGroup radioGroup;
	public Button appButton;
	public CheckBox negateBox;
	public Button keywordButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frg_notf_condition_edit, container, false);

		enabledBox = ViewUtils.findViewByIdSafe(root, R.id.notf_condition_box);
		radioGroup = ViewUtils.findViewByIdSafe(root, R.id.notf_condition_app_group);
		appButton = ViewUtils.findViewByIdSafe(root, R.id.notf_condition_application_btn);
		negateBox = ViewUtils.findViewByIdSafe(root, R.id.notf_condition_negate_box);
		keywordButton = ViewUtils.findViewByIdSafe(root, R.id.notf_condition_negate_keywords_btn);

		radioGroup.setOnCheckedChangeListener(this);
		appButton.setOnClickListener(this);
		negateBox.setOnCheckedChangeListener(this);
		keywordButton.setOnClickListener(this);

		return root;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (updating) {
			return;
		}
		if (checkedId == R.id.notf_condition_app_all) {
			condition.matchAllApps = true;
		} else if (checkedId == R.id.notf_condition_app_selected) {
			condition.matchAllApps = false;
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == keywordButton.getId()) {
			// Checking the box fires the compound-button listener, which sets anyKeyword to false
			// before the keyword editor opens.
			negateBox.setChecked(true);
			EditKeywordListWnd.start(this, condition.keywords);
		} else if (id == appButton.getId()) {
			// This fires the radio listener, and updating is false here, so matchAllApps becomes
			// false whenever the app picker is opened.
			radioGroup.check(R.id.notf_condition_app_selected);
			PickAppsWnd.start(this, REQ_APP, false, false, false, condition.packageNames);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == negateBox) {
			condition.anyKeyword = !isChecked; // yes, 'negate' anyKeyword check
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a ConfigConditionWnd whose condition is a NotificationCondition, or the
		// cast throws. The fragment then edits that same object, not a copy.
		condition = (NotificationCondition)(((ConfigConditionWnd)getActivity()).condition);
		// The enabled box mirrors condition.negated, and onPause writes it back the same way.
		enabledBox.setChecked(condition.negated);
		updating = true;
		radioGroup.check(condition.matchAllApps ?
			R.id.notf_condition_app_all : R.id.notf_condition_app_selected);
		// A checked box means anyKeyword is false. The listener ignores updating, but here it
		// writes back the value it already holds.
		negateBox.setChecked(!condition.anyKeyword);
		updating = false;
		refreshAppsLabel();
		refreshKeywordsLabel();
	}

	private static final int REQ_APP = 101;
	private static final int REQ_KEYWORDS = 100;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<String> keywords;
		// Keywords are read only from an OK result with data; an empty or missing list clears both
		// keywords and compiled patterns together.
		if (requestCode == REQ_KEYWORDS) {
			if (resultCode != Activity.RESULT_OK || data == null) {
				return;
			}
			keywords = data.getStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS);
			if (keywords != null && keywords.size() != 0) {
				condition.keywords = keywords;
				condition.keywordPattern = ActivityHelper.compileAlternation(keywords);
			} else {
				condition.keywords = null;
				condition.keywordPattern = null;
			}
			refreshKeywordsLabel();
		} else if (requestCode == REQ_APP) {
			if (resultCode == Activity.RESULT_OK) {
				final String includeKey = PickAppsWnd.EXTRA_PRESELECTED_NAMES;
				final String excludeKey = PickAppsWnd.EXTRA_RESULT_NAMES;
				// Both lists start as null, so an OK result without an intent clears the package
				// and app names instead of keeping the old ones.
				ArrayList<String> includePkgs = null;
				ArrayList<String> excludePkgs = null;
				if (data != null) {
					includePkgs = data.getStringArrayListExtra(includeKey);
					excludePkgs = data.getStringArrayListExtra(excludeKey);
				}
				if (includePkgs != null && includePkgs.size() == 0) {
					includePkgs = null;
				}
				// The preselected-names extra fills packageNames and the result-names extra fills
				// appNames. Empty lists are stored as null, and only appNames drives the label.
				condition.packageNames = includePkgs;
				if (excludePkgs != null && excludePkgs.size() == 0) {
					excludePkgs = null;
				}
				condition.appNames = excludePkgs;
				refreshAppsLabel();
			}
		} else {
			// Other request codes go to the base fragment unchanged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		// The box is read before the base pause runs, so the condition holds its latest state each
		// time the fragment pauses.
		condition.negated = enabledBox.isChecked();
		super.onPause();
	}

	public void refreshKeywordsLabel() {
		Context context = CoreApp.InstanceHolder.getInstance();
		ArrayList<String> list = condition.keywords;
		// Only null gives the unset text; onActivityResult stores null instead of an empty list.
		keywordButton.setText(list == null ? context.getString(R.string.unset) : TextFormats.joinTruncated(list));
	}

	public void refreshAppsLabel() {
		Context context = CoreApp.InstanceHolder.getInstance();
		ArrayList<String> list = condition.appNames;
		// The label lists the app names, showing "unset" when there are none.
		appButton.setText(list != null && list.size() != 0 ?
			TextFormats.joinTruncated(condition.appNames) : context.getString(R.string.unset));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.notf_current_menu_id) {
			// The item counts as handled even when notifications are unsupported, in which case
			// nothing opens.
			if (NotifAccessUtil.supportsNotifications()) {
				startCurrentNotificationActivity();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Without notification support no item is inflated, so the handler above normally never
		// sees it.
		if (NotifAccessUtil.supportsNotifications()) {
			inflater.inflate(R.menu.notf_condition_edit, menu);
		}
	}

	private void startCurrentNotificationActivity() {
		Activity act = getActivity();
		act.startActivity(new Intent(act, ListCurNotysWnd.class));
	}
}
