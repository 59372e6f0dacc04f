package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.Slider;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Setting a pause action: its row opens the slider dialog on the saved seconds, and OK stores the new seconds. */
@RunWith(RobolectricTestRunner.class)
public class SliderPrefWndTest {

    @Test
    public void pauseSetInSliderDialogSurvivesReload() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        // The user has granted what the editor checks before opening an action's dialog.
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(app).grantPermissions("android.permission.SCHEDULE_EXACT_ALARM");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Profile profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        profile.addAction(new PauseAction(30));
        profile.save();

        Intent intent = new Intent(app, EditProfileWnd.class).putExtra(EditProfileWnd.EXTRA_PROFILE_ID, profile.id);
        ActivityController<EditProfileWnd> ctl = Robolectric.buildActivity(EditProfileWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();
        EditProfileWnd wnd = ctl.get();
        int pos = wnd.dragList.getHeaderViewsCount();
        View row = wnd.dragList.getChildAt(pos - wnd.dragList.getFirstVisiblePosition());
        wnd.dragList.performItemClick(row, pos, pos);
        ShadowLooper.idleMainLooper();
        SliderPrefWnd.SliderDialog dlg = (SliderPrefWnd.SliderDialog) wnd.getSupportFragmentManager()
                .findFragmentByTag(SliderPrefWnd.SliderDialog.TAG);
        Slider slider = dlg.requireDialog().findViewById(R.id.slider_value);
        assertEquals(30f, slider.getValue(), 0f);
        slider.setValue(10f);
        ((AlertDialog) dlg.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ctl.pause().stop().destroy();

        assertEquals(10, ((PauseAction) ProfileManagerTest.reload().findProfileById(profile.id).findAction("pas")).seconds);
    }
}
