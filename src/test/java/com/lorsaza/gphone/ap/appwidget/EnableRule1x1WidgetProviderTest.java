package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.srvc.InitAppWorker;
import com.lorsaza.gphone.ap.srvc.SysRecv;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/** A tap on the enable-rule widget turns rules on and the widget redraws as enabled. */
@RunWith(RobolectricTestRunner.class)
public class EnableRule1x1WidgetProviderTest {

    @Test
    public void tapEnablesRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widId = widgets.createWidget(EnableRule1x1WidgetProvider.class, R.layout.enable_rule_widget_app_1x1);
        ImageView icon = widgets.getViewFor(widId).findViewById(R.id.icon_1);
        assertEquals(R.drawable.rule_disable, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // SysRecv drops events until the app's init is done: the phone has booted first.
        ShadowSystemProperties.override("sys.boot_completed", "1");
        InitAppWorker.initState.set(0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        for (int i = 0; i < 300 && !InitAppWorker.isInitDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        widgets.getViewFor(widId).findViewById(R.id.ll_1).performClick();
        // The tap's broadcast is explicit (to SysRecv); Robolectric only delivers by filter, so it
        // is handed to the receiver as Android would.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent tap = sent.get(sent.size() - 1);
        assertEquals(SysRecv.class.getName(), tap.getComponent().getClassName());
        new SysRecv().onReceive(app, tap);
        assertTrue(PrefWnd.isEnableRule(app));
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            icon = widgets.getViewFor(widId).findViewById(R.id.icon_1);
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.rule_enabled) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(R.drawable.rule_enabled, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
