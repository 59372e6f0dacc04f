package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorsaza.gphone.ap.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.ProfileRule;
import unnamed.ReorderListFragment;
import unnamed.RuleListFragment2;
import unnamed.RuleManager;

/** Reordering by dragging in the window TopWnd's "group" menu opens: profiles, then rules. */
@RunWith(RobolectricTestRunner.class)
public class EditListWndTest {

    @Before
    public void freshManagers() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
    }

    /** Opens the reorder window as TopWnd's menu does on the given tab; returns its drag-sort list. */
    private static DragSortListView openFromTopWnd(int page) {
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        top.viewPager.setCurrentItem(TopWnd.TabAdapter.positionOf(page));
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(top).clickMenuItem(R.id.group_profiles);
        Intent next = Shadows.shadowOf(top).getNextStartedActivity();
        EditListWnd wnd = Robolectric.buildActivity(EditListWnd.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Object frg = wnd.getSupportFragmentManager().findFragmentByTag("list");
        return frg instanceof ReorderListFragment ? ((ReorderListFragment) frg).listView
                : ((RuleListFragment2) frg).listView;
    }

    @Test
    public void draggedProfileOrderIsSaved() throws Exception {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        while (mgr.getProfiles().size() < 3) {
            mgr.createProfile(mgr.getProfiles().size()).save();
        }
        long first = mgr.getProfiles().get(0).id, second = mgr.getProfiles().get(1).id;

        openFromTopWnd(0).moveItem(0, 1);

        ProfileManager again = ProfileManagerTest.reload();
        assertEquals(second, again.getProfiles().get(0).id);
        assertEquals(first, again.getProfiles().get(1).id);
    }

    @Test
    public void draggedRuleOrderIsSaved() throws Exception {
        RuleManager mgr = RuleManager.Holder.INSTANCE;
        ProfileRule a = mgr.createRule(0, false, false), b = mgr.createRule(1, false, false);

        openFromTopWnd(1).moveItem(0, 1);

        ProfileManagerTest.settle();
        RuleManager again = new RuleManager();
        assertEquals(b.ruleId, again.copyRules(true, true).get(0).ruleId);
        assertEquals(a.ruleId, again.copyRules(true, true).get(1).ruleId);
    }

    /** Rules deleted when they stop are left out of the list, at its start or its end; a drop moves the rows the user sees. */
    @Test
    public void dropMovesShownRowsPastHiddenRulesAndRefreshesLists() throws Exception {
        RuleManager rules = RuleManager.Holder.INSTANCE;
        ProfileRule a = rules.createRule(0, false, false), b = rules.createRule(1, false, false);
        ProfileRule first = rules.createRule(0, true, false), last = rules.createRule(Integer.MAX_VALUE, true, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditListWnd.class).putExtra(EditListWnd.kExtraProfileList, false);
        EditListWnd wnd = Robolectric.buildActivity(EditListWnd.class, intent).setup().get();
        RuleListFragment2 ruleList = (RuleListFragment2) wnd.getSupportFragmentManager().findFragmentByTag("list");

        ruleList.listView.moveItem(0, 1);
        ShadowLooper.idleMainLooper();
        List<ProfileRule> order = rules.copyRules(true, true);    // (after the app's own rules, if any)
        assertEquals(Arrays.asList(first, b, a), order.subList(0, 3));
        assertEquals(last, order.get(order.size() - 1));
        assertEquals(Arrays.asList(b, a), ruleList.adapter.items.subList(0, 2));

        // the profile list shows the dropped order too
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        while (mgr.getProfiles().size() < 2) {
            mgr.createProfile(mgr.getProfiles().size()).save();
        }
        Profile second = mgr.getProfiles().get(1);
        intent.putExtra(EditListWnd.kExtraProfileList, true);
        wnd = Robolectric.buildActivity(EditListWnd.class, intent).setup().get();
        ReorderListFragment profileList = (ReorderListFragment) wnd.getSupportFragmentManager().findFragmentByTag("list");
        profileList.listView.moveItem(1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(second, profileList.adapter.items.get(0));
    }
}
