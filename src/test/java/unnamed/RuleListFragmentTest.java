package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The rules page of the main window: making a rule and switching it on and off. */
@RunWith(RobolectricTestRunner.class)
public class RuleListFragmentTest {
    private TopWnd top;
    private RuleListFragment page;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    private void openRulesPage() {
        top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        top.getTabView(1).performClick();
        ShadowLooper.idleMainLooper();
        page = (RuleListFragment) top.tabAdapter.fragment;
    }

    @Test
    public void bottomBarMakesRuleListedAtOnceAndOpensItsEditor() throws Exception {
        openRulesPage();
        int before = page.adapter.getCount();
        top.findViewById(R.id.bottomBar).performClick();
        ShadowLooper.idleMainLooper();

        Intent editor = Shadows.shadowOf(top).getNextStartedActivity();
        assertEquals(EditRuleWnd.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra(EditRuleWnd.KEY_IS_NEW, false));
        long id = editor.getLongExtra(EditRuleWnd.KEY_RULE_ID, 0);
        assertEquals(before + 1, page.adapter.getCount());
        assertEquals(id, page.adapter.getItem(before).ruleId);
        assertEquals(id, RuleManagerTest.reload().getRuleById(id).ruleId);
    }

    @Test
    public void switchTurnsRuleOnAndOffAndTheRuleCheckFollows() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(com.lorsaza.gphone.ap.main.CoreApp.InstanceHolder.getInstance())
                .edit().putBoolean("enable_rule", true).commit();
        RuleManager mgr = RuleManager.Holder.INSTANCE;
        ProfileRule rule = mgr.createRule(0, false, false);
        rule.setStartProfile(ProfileManager.Holder.INSTANCE.getProfiles().get(0));
        rule.addCondition(new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 127));
        rule.save();
        openRulesPage();
        View toggle = page.listView.getChildAt(0).findViewById(R.id.rule_switch_lists);

        toggle.performClick();
        RuleManagerTest.checkRules();
        assertTrue(RuleManagerTest.reload().getRuleById(rule.ruleId).enabled);
        assertTrue(mgr.isRuleRunning(rule));

        toggle.performClick();
        RuleManagerTest.checkRules();
        assertFalse(RuleManagerTest.reload().getRuleById(rule.ruleId).enabled);
        assertFalse(mgr.isRuleRunning(rule));
    }
}
