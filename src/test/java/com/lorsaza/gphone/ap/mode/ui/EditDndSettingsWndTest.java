package com.lorsaza.gphone.ap.mode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DndBlockFragment;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.RingerModeSetting;
import unnamed.RuleManager;

/** A ringer mode action's custom Do Not Disturb rule, edited through its windows and read back. */
@RunWith(RobolectricTestRunner.class)
public class EditDndSettingsWndTest {

    @Test
    public void customRuleEditedInItsPagesGoesBackToTheAction() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        Profile profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        // Priority mode; calls from contacts, messages from starred, conversations from anyone.
        RingerModeSetting ringer = new RingerModeSetting(3, false, 8 | 4 | 256, 1, 2, 0, 1);
        profile.addAction(ringer);
        Intent open = new Intent(CoreApp.InstanceHolder.getInstance(), ConfigActionWnd.class)
                .putExtra(ConfigActionWnd.EXTRA_PID, profile.id)
                .putExtra(ConfigActionWnd.EXTRA_ACTION_INDEX, profile.actions.size() - 1);
        ConfigActionWnd cfg = Robolectric.buildActivity(ConfigActionWnd.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        cfg.findViewById(R.id.dnd_rule_second).performClick();
        cfg.findViewById(R.id.dnd_configure_btn).performClick();
        Intent edit = shadowOf(cfg).getNextStartedActivity();
        assertEquals(EditDndSettingsWnd.class.getName(), edit.getComponent().getClassName());

        EditDndSettingsWnd wnd = Robolectric.buildActivity(EditDndSettingsWnd.class, edit).setup().get();
        DndBlockFragment page = (DndBlockFragment) wnd.getSupportFragmentManager().findFragmentById(R.id.fragLay);
        assertEquals(1, page.primaryChoice.selectedIndex);
        assertEquals(2, page.secondaryChoice.selectedIndex);
        assertEquals(0, page.tertiaryChoice.selectedIndex);
        // Alarms may interrupt.
        page.ledSwitch.itemView.performClick();
        // Visual effects: the block row opens its own window; the peek box is ticked there.
        page.blockRow.itemView.performClick();
        Intent block = shadowOf(wnd).getNextStartedActivity();
        assertEquals(EditDndBlockNotyWnd.class.getName(), block.getComponent().getClassName());
        EditDndBlockNotyWnd blockWnd = Robolectric.buildActivity(EditDndBlockNotyWnd.class, block).setup().get();
        blockWnd.effectBoxes[2].performClick();
        blockWnd.finish();
        shadowOf(wnd).receiveResult(block, Activity.RESULT_OK, shadowOf(blockWnd).getResultIntent());
        wnd.finish();
        shadowOf(cfg).receiveResult(edit, Activity.RESULT_OK, shadowOf(wnd).getResultIntent());

        assertTrue(ringer.priorityEnabled);
        assertEquals(8 | 4 | 32 | 256, ringer.priorityCategories);
        assertEquals(1, ringer.callSenders);
        assertEquals(2, ringer.messageSenders);
        assertEquals(16 | 2, ringer.suppressedEffects);
        assertEquals(1, ringer.conversationSenders);
    }

    @Test
    public void conversationsFromNoOneClearTheirCategory() {
        Intent edit = new Intent(CoreApp.InstanceHolder.getInstance(), EditDndSettingsWnd.class)
                .putExtra(EditDndSettingsWnd.extraMode, 8 | 256).putExtra(EditDndSettingsWnd.EXTRA_CONVERSATIONS, 1);
        EditDndSettingsWnd wnd = Robolectric.buildActivity(EditDndSettingsWnd.class, edit).setup().get();
        DndBlockFragment page = (DndBlockFragment) wnd.getSupportFragmentManager().findFragmentById(R.id.fragLay);
        // Conversations: None.
        ConfigActionWndTest.pick(page.tertiaryChoice, 2);
        wnd.finish();

        Intent result = shadowOf(wnd).getResultIntent();
        assertEquals(3, result.getIntExtra(EditDndSettingsWnd.EXTRA_CONVERSATIONS, 0));
        assertEquals(8, result.getIntExtra(EditDndSettingsWnd.extraMode, 0));
    }
}
