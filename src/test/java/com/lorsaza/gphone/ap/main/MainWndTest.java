package com.lorsaza.gphone.ap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.setup.AppSetupWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ProfileRule;
import unnamed.RuleManager;

/** The start as Android runs it: CoreApp, then MainWnd from the launcher on a clean install. */
@RunWith(RobolectricTestRunner.class)
public class MainWndTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void firstStartShowsStepOne() {
        MainWnd wnd = Robolectric.buildActivity(MainWnd.class, LAUNCHER).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(wnd.isFinishing());
        assertEquals(1, wnd.mStep);
        assertEquals("Next (#1)", ((TextView) wnd.findViewById(R.id.step_txv)).getText().toString());
    }

    /** Next opens the setup; once it is done the steps run to TopWnd, which lists the saved profiles and rules. */
    @Test
    public void afterSetupTopWndListsSavedProfilesAndRules() throws Exception {
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.name = "Night";
        rule.dirty = true;
        rule.save();

        ActivityController<MainWnd> ctl = Robolectric.buildActivity(MainWnd.class, LAUNCHER).setup();
        MainWnd wnd = ctl.get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the next button's countdown
        wnd.findViewById(R.id.next_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity shadow = shadowOf(wnd);
        Intent setup = shadow.getNextStartedActivity();
        assertEquals(AppSetupWnd.class.getName(), setup.getComponent().getClassName());

        ctl.pause().stop();
        shadow.receiveResult(setup, Activity.RESULT_OK, null);
        ctl.start().resume();
        Intent top = null;
        for (int i = 0; i < 600 && top == null; i++) {
            Thread.sleep(50); // the purchase query answers from the billing client's thread
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            top = shadow.getNextStartedActivity();
        }
        assertEquals(TopWnd.class.getName(), top.getComponent().getClassName());
        assertTrue(wnd.isFinishing());

        TopWnd topWnd = Robolectric.buildActivity(TopWnd.class, top).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> shown = new ArrayList<>();
        texts(topWnd.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(topWnd.getString(R.string.n_ringing_silent)));
        assertTrue(shown.toString(), shown.contains("Night"));
    }

    /** The choice dialog locks its buttons for 3 s; leaving the app within them and coming back still frees them. */
    @Test
    public void choiceDialogButtonsComeBackAfterLeavingWithinTheLock() {
        ActivityController<MainWnd> ctl = Robolectric.buildActivity(MainWnd.class, LAUNCHER).setup();
        MainWnd wnd = ctl.get();
        ShadowLooper.idleMainLooper();
        assertTrue(wnd.showIntroDialog());
        ShadowLooper.idleMainLooper();
        MainWnd.ChoiceDialogFrg frg = (MainWnd.ChoiceDialogFrg) wnd.getSupportFragmentManager()
                .findFragmentByTag("com.lorsaza.gphone.ap.main.MainWnd$heo");
        View ok = ((androidx.appcompat.app.AlertDialog) frg.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ctl.pause().stop();
        ctl.start().resume();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(ok.isEnabled());
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
