package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.wnd.AppLogWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * TopWnd's LOG page follows what the user runs (a profile, a rule switched on and off) and its
 * Clear, without Refresh; its menu opens the log window.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLogFragmentTest {

    /** Waits up to 30 s for a condition that background work and the page's delayed reload make true. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Texts of the rows the list shows, each group opened as a tap on it does. */
    private static String shown(MainLogFragment page) {
        for (int g = 0; g < page.adapter.getGroupCount(); g++) {
            page.listView.expandGroup(g);
        }
        page.listView.measure(0, 0);
        page.listView.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.listView.getChildCount(); i++) {
            TextView tv = page.listView.getChildAt(i).findViewById(R.id.tv_detail);
            sb.append(tv.getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void logPageFollowsProfileAndRuleRunsAndClearAndOpensTheLogWindow() throws Exception {
        RuleManagerTest.freshManagers();
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_rule", true).commit();
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.name = "Work";
        rule.setStartProfile(ProfileManager.Holder.INSTANCE.getProfiles().get(0));
        rule.addCondition(new TimeSchedulerCond(0, DurationFormatter.toSeconds(23, 59, 59), 127));
        rule.save();
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        top.getTabView(2).performClick();
        ShadowLooper.idleMainLooper();
        MainLogFragment page = (MainLogFragment) top.tabAdapter.fragment;
        String start = app.getString(R.string.rule_enabled, app.getString(R.string.rule_default_night));
        await(() -> !page.groups.isEmpty());
        assertTrue(shown(page), shown(page).startsWith(start + "\n"));   // the first line of the log: the app's start

        top.getTabView(0).performClick();
        ShadowLooper.idleMainLooper();
        ProfileListFragment profiles = (ProfileListFragment) top.tabAdapter.fragment;
        String run = app.getString(R.string.toast_run_profile, profiles.adapter.getItem(1).name);
        profiles.listView.getChildAt(1).performClick();  // the user runs a profile
        top.getTabView(1).performClick();
        ShadowLooper.idleMainLooper();
        RuleListFragment rules = (RuleListFragment) top.tabAdapter.fragment;
        android.view.View toggle = rules.listView.getChildAt(0).findViewById(R.id.rule_switch_lists);
        toggle.performClick();                            // and switches the rule on and off again
        RuleManagerTest.checkRules();
        toggle.performClick();
        RuleManagerTest.checkRules();
        top.getTabView(2).performClick();
        String started = app.getString(R.string.rule_started, "Work");
        String stopped = app.getString(R.string.rule_stopped, "Work");
        await(() -> shown(page).contains(stopped + "\n"));
        String lines = shown(page);
        assertTrue(lines, lines.contains(run + "\n"));
        assertTrue(lines, lines.indexOf(started + "\n") > lines.indexOf(run));
        assertTrue(lines, lines.indexOf(stopped + "\n") > lines.indexOf(started));

        assertTrue(shadowOf(top).clickMenuItem(R.id.mi_view_log));
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(AppLogWnd.class.getName(), open.getComponent().getClassName());

        assertTrue(shadowOf(top).clickMenuItem(R.id.mi_clear_log));
        String reset = app.getString(R.string.log_limit_reset);
        await(() -> !shown(page).contains(run) && shown(page).contains(reset));
        assertTrue(shown(page), shown(page).contains(reset));
        assertFalse(shown(page), shown(page).contains(run));
        assertTrue(shadowOf(top).clickMenuItem(R.id.mi_refresh_log));   // Refresh is still there

        // The pager detaches the page and attaches it again, which makes only its view anew.
        top.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        top.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        top.getTabView(0).performClick();
        ShadowLooper.idleMainLooper();
        profiles.listView.getChildAt(1).performClick();  // the user runs the profile again
        top.getTabView(2).performClick();
        await(() -> shown(page).contains(run + "\n"));
        assertTrue(shown(page), shown(page).contains(run + "\n"));
    }
}
