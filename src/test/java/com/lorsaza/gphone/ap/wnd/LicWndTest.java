package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;
import com.lorsaza.gphone.playbilling.ProductDetailsFetcher;
import com.lorsaza.gphone.playbilling.ProductDetailsHandler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.DefaultAdManager;
import unnamed.Features;
import unnamed.PurchaseWrapper;

/** The licence window and purchase flow: no store under Robolectric, so everything ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LicWndTest {

    /** Runs the main looper until the condition holds (the billing client answers from its own thread). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The helper is process-wide (static); each test's fresh app must build its own. */
    @BeforeClass
    public static void forgetEarlierHelper() {
        PlayBillingHelper.instance = null;
        PlayBillingHelper.initResult = null;
    }

    @After
    public void forgetBillingHelper() {
        PlayBillingHelper.getInstance(); // waits for this test's app to finish building it
        PlayBillingHelper.instance = null;
        PlayBillingHelper.initResult = null;
    }

    private static LicWnd openLicWnd() throws InterruptedException {
        LicWnd wnd = Robolectric.buildActivity(LicWnd.class).setup().get();
        BillingManager manager = PlayBillingHelper.getInstance().manager;
        idleUntil(() -> manager.lastResult != null && wnd.noticeTitleView.getVisibility() == View.VISIBLE);
        return wnd;
    }

    @Test
    public void opensShowingUnpaidPlans() throws Exception {
        LicWnd wnd = openLicWnd();

        assertFalse(Features.instance.licenseActive.get());
        assertEquals(View.VISIBLE, wnd.rootView.getVisibility());
        assertEquals(View.VISIBLE, wnd.yearlyPlanCard.getVisibility());
        assertFalse(wnd.yearlyButton.isEnabled());
        assertFalse(wnd.lifetimeButton.isEnabled());
        for (Button buy : new Button[] {wnd.yearlyButton, wnd.quarterlyButton, wnd.monthlyButton, wnd.lifetimeButton}) {
            assertTrue(buy.getText().length() > 0); // each plan's buy button has a label
        }
        String notice = wnd.noticeTitleView.getText().toString();
        assertTrue(notice, notice.startsWith(wnd.getString(R.string.billing_not_connected)));
        assertTrue(notice, notice.contains("BILLING_UNAVAILABLE"));
        // nothing bought and the system setting unset: the menu offers no Cancel order
        Menu menu = Shadows.shadowOf(wnd).getOptionsMenu();
        assertTrue(menu.findItem(R.id.viewPurchases).isVisible());
        assertFalse(menu.findItem(R.id.cancelOrder).isVisible());
    }

    @Test
    public void buyingRunsRealClientAndReportsBillingUnavailable() throws Exception {
        LicWnd wnd = openLicWnd();
        // The plan button refuses while billing is not ready: no purchase is recorded.
        wnd.yearlyButton.performClick();
        assertFalse(wnd.purchased);

        // The fragment's purchase path past its readiness gate: details, then the flow.
        LicWnd.LicFragment frag = wnd.licFragment;
        BillingManager manager = frag.billingHelper.manager;
        frag.billingHelper.pendingCallback = new QueryPurchasesCallback(new WeakReference<>(frag));
        manager.lastResult = null;
        manager.runWhenConnected(new ProductDetailsFetcher(manager,
                Collections.singletonList("y1_2025_100_subs"), "subs",
                new ProductDetailsHandler(manager, "y1_2025_100_subs", wnd)));
        idleUntil(() -> frag.billingHelper.pendingCallback == null);

        assertNull(frag.billingHelper.pendingCallback);
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, manager.lastResult.getResponseCode());
        assertFalse(manager.purchasing);
        assertFalse(Features.instance.licenseActive.get());
        String notice = wnd.noticeTitleView.getText().toString();
        assertTrue(notice, notice.contains("BILLING_UNAVAILABLE"));
    }

    @Test
    public void purchaseQueryOnStartLeavesLicenceUnpaid() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainWnd wnd = Robolectric.buildActivity(MainWnd.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        PlayBillingHelper helper = PlayBillingHelper.getInstance();
        helper.manager.lastResult = null;

        wnd.goToStep(4); // "restore purchase": queries the purchases, then goes on to step 5
        idleUntil(() -> wnd.mStep >= 5);

        assertTrue(wnd.mStep >= 5);
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, helper.manager.lastResult.getResponseCode());
        assertTrue(helper.getPurchases().isEmpty());
        assertFalse(Features.instance.licenseValid.get());
        assertFalse(Features.instance.licenseActive.get());
    }

    @Test
    public void paidOnlyFeaturesStayLocked() throws Exception {
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Unpaid: the "get PRO" entry shows, the "licensed" one does not, and ads stay on.
        Menu menu = Shadows.shadowOf(top).getOptionsMenu();
        assertTrue(menu.findItem(R.id.lic).isVisible());
        assertFalse(menu.findItem(R.id.licensed).isVisible());
        assertTrue(DefaultAdManager.isAdsEnabled(top));
        assertFalse(CoreApp.InstanceHolder.getInstance().isPro());

        assertTrue(Shadows.shadowOf(top).clickMenuItem(R.id.lic));
        Intent next = Shadows.shadowOf(top).getNextStartedActivity();
        assertEquals(LicWnd.class.getName(), next.getComponent().getClassName());
    }

    private static PurchaseWrapper purchase(String sku, long time) throws Exception {
        return new PurchaseWrapper(sku, new Purchase("{\"orderId\":\"GPA.1234-5678-9012-34567\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":" + time + ",\"purchaseState\":0,\"purchaseToken\":\"t-" + sku
                + "\",\"acknowledged\":true}", ""));
    }

    @Test
    public void bestPurchaseFollowsTierOrderAndPromoPeriod() throws Exception {
        long now = System.currentTimeMillis();
        PurchaseWrapper monthly = purchase("m1_2025_100_subs", now);
        PurchaseWrapper yearly = purchase("y1_2016_subs", now);
        PurchaseWrapper lifetime = purchase("level1_2016", now);
        PurchaseWrapper freshPromo = purchase("promo_2025", now);
        PurchaseWrapper oldPromo = purchase("promo_2024", now - 400L * 24 * 3600 * 1000);

        assertSame(lifetime, LicWnd.pickBestPurchase(Arrays.asList(monthly, yearly, lifetime)));
        assertSame(yearly, LicWnd.pickBestPurchase(Arrays.asList(freshPromo, monthly, yearly)));
        // A promo counts only inside its 366 days; isLicenseValid is false while it runs.
        assertEquals(now + 366L * 24 * 3600 * 1000, LicWnd.getExpiryTime(freshPromo));
        assertFalse(LicWnd.isLicenseValid(freshPromo));
        assertTrue(LicWnd.isLicenseValid(oldPromo));
        assertSame(freshPromo, LicWnd.pickBestPurchase(Arrays.asList(oldPromo, freshPromo)));
        assertNull(LicWnd.pickBestPurchase(Collections.singletonList(oldPromo)));
        assertNull(LicWnd.pickBestPurchase(Collections.emptyList()));
    }

    @Test
    public void licenceCheckHoldsAgainstUnverifiedPurchases() throws Exception {
        Robolectric.buildActivity(LicWnd.class).setup();
        PlayBillingHelper helper = PlayBillingHelper.getInstance();
        // An unsigned purchase from the store is dropped by the signature check.
        Purchase unsigned = purchase("level1_2016", System.currentTimeMillis()).purchase;
        assertTrue(helper.manager.filterVerifiedPurchases(Collections.singletonList(unsigned)).isEmpty());

        // Even a lifetime purchase in the helper's list does not unlock a build with another signature.
        synchronized (helper.purchaseMap) {
            helper.initialized = true;
            helper.purchaseMap.set("level1_2016", purchase("level1_2016", System.currentTimeMillis()));
        }
        LicWnd.updateLicenseState(RuntimeEnvironment.getApplication(), null);
        assertFalse(Features.instance.licenseValid.get());
        assertFalse(Features.instance.licenseActive.get());
    }
}
