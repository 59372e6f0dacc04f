package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The drag-sortable rule list: dropping a rule on another place reorders the rules. */
@RunWith(RobolectricTestRunner.class)
public class RuleListFragment2Test {

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    @Test
    public void reorderRuleSurvivesReload() throws Exception {
        RuleManager mgr = RuleManager.Holder.INSTANCE;
        ProfileRule first = mgr.createRule(0, false, false);
        ProfileRule second = mgr.createRule(1, false, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RuleListFragment2 list = new RuleListFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(first, list.adapter.getItem(0));

        // the list's drop listener, as DragSortListView calls it when a drag ends
        new ItemMoveListener(list).drop(0, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(second, list.adapter.getItem(0));
        assertEquals(first, list.adapter.getItem(1));
        RuleManager back = RuleManagerTest.reload();
        assertEquals(second.ruleId, back.getRules().get(0).ruleId);
        assertEquals(first.ruleId, back.getRules().get(1).ruleId);
    }
}
