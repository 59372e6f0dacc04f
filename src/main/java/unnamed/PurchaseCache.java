/*
 * Lazily loads purchases stored in the _gpb SharedPreferences file and keeps them in memory,
 * exposed through the InstanceHolder singleton. Entries sit under indexed keys k, s and j up to
 * the count n; each is rebuilt into a PurchaseWrapper, kept only if BillingManager.isLegitPurchase
 * accepts it, and the list is sorted with DescendingTimeComparator. Access to the cached list goes
 * through lock, and callers never receive the cached list itself.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;

public final class PurchaseCache {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, that is, on
     * first access to INSTANCE.
     */
    public static final class InstanceHolder {
        public static final PurchaseCache INSTANCE = new PurchaseCache();
    }

    public final Object lock = new Object();

    public ArrayList<Integer> cachedIds;
    public ArrayList<PurchaseWrapper> purchases;

    public PurchaseCache() {
        final Context context = BaseApp.AppAccess.getInstance();
        synchronized (lock) {
            final SharedPreferences sp = context.getSharedPreferences("_gpb", Context.MODE_PRIVATE);
            final int n = sp.getInt("n", 0);
            cachedIds = null;
        }
    }

    /**
     * Rebuilds entry i from keys k, s and j suffixed with i; a missing or empty value, or any
     * exception while parsing, is reported and gives null.
     */
    public static PurchaseWrapper loadPurchase(SharedPreferences sp, int i) {
        try {
            final String prodType = sp.getString("k" + i, null);
            final String signature = sp.getString("s" + i, null);
            final String json = sp.getString("j" + i, null);
            if (TextUtils.isEmpty(prodType)) {
                throw new IllegalArgumentException("prod type is null");
            }
            if (TextUtils.isEmpty(signature)) {
                throw new IllegalArgumentException("signature is null");
            }
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("json is null");
            }
            final PurchaseWrapper po = new PurchaseWrapper(prodType, new Purchase(json, signature));
            // A purchase rejected by isLegitPurchase also gives null, but without a report.
            return BillingManager.isLegitPurchase(po) ? po : null;
        } catch (Throwable e) {
            BaseApp.AppAccess.reportException("IAB: get order", e);
            return null;
        }
    }

    public ArrayList<PurchaseWrapper> getPurchases() {
        final Context context = BaseApp.AppAccess.getInstance();
        synchronized (lock) {
            // The first call fills the cache; unloadable entries are skipped, so the list can be
            // shorter than n.
            if (purchases == null) {
                final SharedPreferences sp = context.getSharedPreferences("_gpb", Context.MODE_PRIVATE);
                final ArrayList<PurchaseWrapper> list = new ArrayList<>();

                final int n = sp.getInt("n", 0);
                for (int i = 0; i < n; ++i) {
                    final PurchaseWrapper po = loadPurchase(sp, i);
                    if (po != null) {
                        list.add(po);
                    }
                }

                Collections.sort(list, new DescendingTimeComparator());
                // The cache keeps its own copy, so changes the caller makes to the returned list
                // do not reach it.
                purchases = new ArrayList<>(list);
                return list;
            } else {
                return new ArrayList<>(purchases);
            }
        }
    }

}
