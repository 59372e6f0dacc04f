/*
 * Applies a condition returned to EditRuleWnd under the ResultFragment request key. It loads the
 * rule by the id under key r, then parses the JSON string c from the nested bundle a into a
 * Condition. The condition is added to that rule and the rule is marked dirty. If any step yields
 * nothing, the host shows a message dialog instead. That covers another request key, a zero id, no
 * rule found, missing data or JSON that fails to parse.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.Condition;
import unnamed.MessageDialogFragment;
import unnamed.ProfileRule;
import unnamed.RuleManager;

public final class RuleFragmentResultListener implements FragmentResultListener {
    public final EditRuleWnd host;

    public RuleFragmentResultListener(EditRuleWnd host) {
        this.host = host;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        ProfileRule rule = null;
        if (requestKey.equals(EditRuleWnd.ResultFragment.class.getName())) {
            final long id = result.getLong("r", 0L);
            // An id of 0, which is also the default when r is absent, means no rule.
            if (id != 0) {
                final Random r = CoreApp.random;
                // fails fast when the app instance is missing
                CoreApp.InstanceHolder.getInstance().getClass();
                rule = RuleManager.Holder.INSTANCE.getRuleById(id);
            }
        }
        Condition addedCondition = null;
        if (rule != null) {
            final int requestCode = EditRuleWnd.ResultFragment.RESULT_REQUEST_CODE;
            Bundle condResult = null;
            if (requestKey.equals(EditRuleWnd.ResultFragment.class.getName())) {
                // The condition payload is looked up only for the ResultFragment request key.
                condResult = result.getBundle("a");
            }
            if (condResult != null) {
                final String json = condResult.getString("c");
                if (json != null) {
                    try {
                        addedCondition = Condition.parse(new JSONObject(json));
                    } catch (JSONException e) {
                        // malformed condition data is reported as an error below
                    }
                }
            }
        }
        if (addedCondition != null) {
            rule.addCondition(addedCondition);
            rule.dirty = true;
        } else {
            final EditRuleWnd host = this.host;
            // Both dialog texts are string resources read from the host window.
            MessageDialogFragment.showFrom(host, host.getString(2131886282),
                    host.getString(2131887180));
        }
    }
}
