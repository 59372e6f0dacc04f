/*
 * Edits a keyword list and a negation flag on the OperatorNameCondition owned by the host
 * ConfigConditionWnd. onCreateView inflates the layout and binds the views, onActivityCreated then
 * loads the condition into them, the edit button opens EditKeywordListWnd, and onActivityResult
 * stores the returned list and its compiled pattern before refreshing the button text. The
 * condition object is edited in place, so the host sees changes without them being handed back.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.wnd.EditKeywordListWnd;

import java.util.ArrayList;

public final class KeywordConditionFragment extends BaseFragment2 implements View.OnClickListener {
    public Button editButton;
    public CheckBox enabledCheckBox;
    public OperatorNameCondition keywordConfig;

    @Override
    public final void onClick(View view) {
        if (view.getId() == this.editButton.getId()) {
            EditKeywordListWnd.start(this, this.keywordConfig.names);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The host activity must be a ConfigConditionWnd whose condition is an
        // OperatorNameCondition, or the cast throws; this runs after onCreateView, so the views
        // already exist.
        OperatorNameCondition operatorNameCondition = (OperatorNameCondition) ((ConfigConditionWnd) getActivity()).condition;
        this.keywordConfig = operatorNameCondition;
        // The checkbox shows the negated flag, and onPause writes it back.
        this.enabledCheckBox.setChecked(operatorNameCondition.negated);
        TextView textView = this.editButton;
        OperatorNameCondition operatorNameCondition2 = this.keywordConfig;
        operatorNameCondition2.getClass();
        Context context = CoreApp.InstanceHolder.getInstance();
        ArrayList<String> arrayList = operatorNameCondition2.names;
        // A null list shows a fixed placeholder string; otherwise the keywords are shown through
        // TextFormats.joinTruncated.
        textView.setText(arrayList == null ? context.getString(2131886951) : TextFormats.joinTruncated(arrayList));
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Only request 100 is handled here; a result other than -1 (Activity.RESULT_OK) leaves the
        // condition untouched, and other request codes go to the superclass.
        if (i == 100) {
            if (i2 == -1) {
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS);
                OperatorNameCondition operatorNameCondition = this.keywordConfig;
                if (stringArrayListExtra == null) {
                    operatorNameCondition.names = null;
                    operatorNameCondition.namePattern = null;
                } else {
                    operatorNameCondition.getClass();
                    // An empty list is stored as null names and pattern, the same as no list, so
                    // the placeholder is shown rather than an empty join.
                    if (stringArrayListExtra.size() == 0) {
                        operatorNameCondition.names = null;
                        operatorNameCondition.namePattern = null;
                    } else {
                        // names gets its own copy of the list, and namePattern is compiled from
                        // the same keywords so the two stay in step.
                        operatorNameCondition.names = new ArrayList<>(stringArrayListExtra);
                        operatorNameCondition.namePattern = ActivityHelper.compileAlternation(stringArrayListExtra);
                    }
                }
                TextView textView = this.editButton;
                OperatorNameCondition operatorNameCondition2 = this.keywordConfig;
                operatorNameCondition2.getClass();
                Context context = CoreApp.InstanceHolder.getInstance();
                ArrayList<String> arrayList = operatorNameCondition2.names;
                textView.setText(arrayList == null ? context.getString(2131886951) : TextFormats.joinTruncated(arrayList));
                return;
            }
            return;
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public final void onPause() {
        // Checkbox changes reach the condition only here, so anything reading negated before the
        // fragment pauses still sees the old value.
        this.keywordConfig.negated = this.enabledCheckBox.isChecked();
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131492957, viewGroup, false);
        this.enabledCheckBox = (CheckBox) ViewUtils.findViewByIdSafe(inflate, R.id.neg_enabled);
        Button button = (Button) ViewUtils.findViewByIdSafe(inflate, R.id.edit_keyword);
        this.editButton = button;
        button.setOnClickListener(this);
        return inflate;
    }
}
