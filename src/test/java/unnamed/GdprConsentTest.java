package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.preference.Preference;

import com.google.android.ump.ConsentInformation;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The consent step of the start and the privacy-options entry: consent is not required. */
@RunWith(RobolectricTestRunner.class)
public class GdprConsentTest {

    @Test
    public void consentStepAndPrivacyOptionsEndNotRequired() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainWnd wnd = Robolectric.buildActivity(MainWnd.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        // A returning user (second use): step 5 asks for consent.
        PreferenceManager.getDefaultSharedPreferences(wnd).edit().putInt("app_use_count", 2).commit();
        wnd.goToStep(5);
        for (int i = 0; i < 20 && wnd.mStep < 6; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(GdprConsent.sRequested.get());
        assertTrue(wnd.mStep >= 6);
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, GdprConsent.getConsentInformation().getConsentStatus());
        assertTrue(GdprConsent.canRequestAds());

        // The privacy-options entry opens no form and hides itself.
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        Preference entry = new Preference(top);
        entry.setKey("ad_consent");
        assertTrue(new PrivacyOptionsClickListener().onPreferenceClick(entry));
        assertFalse(entry.isVisible());
        assertFalse(GdprConsent.isPrivacyOptionsRequired());
    }

    @Test
    public void consentStepGoesOnWhenGdprAppliesAndTheWindowIsHidden() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainWnd> ctl = Robolectric.buildActivity(MainWnd.class, launcher).setup();
        MainWnd wnd = ctl.get();
        ShadowLooper.idleMainLooper();
        PreferenceManager.getDefaultSharedPreferences(wnd).edit().putInt("app_use_count", 2)
                .putInt("IABTCF_gdprApplies", 1).commit();
        ctl.pause().stop();
        wnd.goToStep(5);
        for (int i = 0; i < 20 && wnd.mStep < 6; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(wnd.mStep >= 6);
    }
}
