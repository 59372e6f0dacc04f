package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.AppLogWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** TopWnd's LOG page lists what the user ran; its menu refreshes, opens the log window and clears. */
@RunWith(RobolectricTestRunner.class)
public class MainLogFragmentTest {

    /** Waits up to 30 s for a condition that background work makes true. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Texts of the rows the list shows. */
    private static String shown(MainLogFragment page) {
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
    public void logPageShowsProfileRunAndItsMenuRefreshesViewsAndClears() throws Exception {
        RuleManagerTest.freshManagers();
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        ProfileListFragment profiles = (ProfileListFragment) top.tabAdapter.getExistingFragment(TopWnd.TabAdapter.positionOf(0));
        String run = app.getString(R.string.toast_run_profile, profiles.adapter.getItem(1).name);
        profiles.listView.getChildAt(1).performClick();   // the user runs a profile: the first line of a fresh log
        ShadowLooper.idleMainLooper();
        top.getTabView(2).performClick();
        ShadowLooper.idleMainLooper();
        MainLogFragment page = (MainLogFragment) top.tabAdapter.fragment;

        await(() -> Toaster.Holder.INSTANCE.handler.readLog(app).contains(run));   // written off the main thread
        assertTrue(Toaster.Holder.INSTANCE.handler.readLog(app), Toaster.Holder.INSTANCE.handler.readLog(app).contains(run));
        assertTrue(shadowOf(top).clickMenuItem(R.id.mi_refresh_log));
        await(() -> page.groups.stream().anyMatch(g -> g.stream().anyMatch(l -> run.equals(l.payload))));
        shadowOf(top).clickMenuItem(R.id.mi_expand);
        String start = app.getString(R.string.rule_enabled, app.getString(R.string.rule_default_night));
        assertTrue(shown(page), shown(page).startsWith(start + "\n"));   // the first line of the log: the app's start
        assertTrue(shown(page), shown(page).contains(run + "\n"));

        assertTrue(shadowOf(top).clickMenuItem(R.id.mi_view_log));
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(AppLogWnd.class.getName(), open.getComponent().getClassName());

        assertTrue(shadowOf(top).clickMenuItem(R.id.mi_clear_log));
        String reset = app.getString(R.string.log_limit_reset);
        await(() -> !Toaster.Holder.INSTANCE.handler.readLog(app).contains(run));
        shadowOf(top).clickMenuItem(R.id.mi_refresh_log);
        await(() -> shown(page).contains(reset));
        assertFalse(shown(page), shown(page).contains(run));
    }
}
