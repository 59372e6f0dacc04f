/*
 * Holds the BillingManager together with cached purchases, product details and the single pending
 * query callback, reached process-wide through getInstance. The constructor wires a
 * BillingResultDispatcher back to this object and builds the manager with the given key. When that
 * key is null, it uses one produced by DigestUtils.xorEncrypt from an embedded string and a string
 * resource. It then registers an activity lifecycle tracker. Readers of the caches get data only
 * once the loaded or initialized flag is set.
 */
package com.lorsaza.gphone.playbilling;

import android.content.Context;

import androidx.collection.MutableScatterMap;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.lorsaza.gphone.ap.R;

import java.util.ArrayList;

import unnamed.BaseApp;
import unnamed.LicenseRefresher;
import unnamed.DigestUtils;
import unnamed.FragmentTransactions;
import unnamed.Producer;
import unnamed.PurchaseCache;
import unnamed.PurchaseWrapper;

import com.lorsaza.gphone.ap.wnd.QueryPurchasesCallback;

public final class PlayBillingHelper {
    /**
     * Volatile, so the polling in getInstance sees a value written on another thread.
     */
    public static volatile PlayBillingHelper instance;
    public boolean loaded;
    public boolean initialized;
    public final BillingManager manager;
    public final MutableScatterMap<String, PurchaseWrapper> purchaseMap = new MutableScatterMap<>();
    public final MutableScatterMap<String, ProductDetails> productMap = new MutableScatterMap<>();
    /**
     * One-shot callback that BillingResultDispatcher answers once and then clears.
     */
    public QueryPurchasesCallback pendingCallback;
    public static BillingResult initResult;

    public PlayBillingHelper(Context context, String publicKey, LicenseRefresher listener) {
        BillingResultDispatcher callback = new BillingResultDispatcher(this, listener);
        manager = publicKey == null ? new BillingManager(
                context, DigestUtils.xorEncrypt(
                "JAIeBGh1CAVxckkRN3IHWg8IJ2d1aRdzYAwRKnohKgkwM252XxNxZEE1AX1QDjw0JQ5uTy8FVEw-KV0xPDpvTQpBbBt9cV45Lw9RKh4xNG9tEwN0ZlUuMA8kIXMaBWcDASMHGVc4IAkXBAV2WmBAbRZlQFtuDldTPAApKl1RYBpxRUEzAFgRMzsOCWJdSDsGERcsCxAdLQMqMn9ZCG1mE30RVkwwBH0RM2hRUDdrRxMlCAxRPgBpNRx-S3B9W0liXV0SPQNgUX1OWnBcU1NhD3c0IA8YM2R2",
                context.getString(R.string.kk1)
        ), callback
        ) : new BillingManager(context, publicKey, callback);

        BaseApp.AppAccess.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this, listener));
    }

    public static PlayBillingHelper getInstance() {
        if (instance == null) {
            // Waits for another thread to set instance, for up to the two seconds the exception
            // message names, and throws if it is still null.
            FragmentTransactions.waitUntil(50L, 2000L, null, new Producer() {
                @Override
                public final Object invoke() {
                    return instance != null;
                }
            }, 4);
            if (instance == null)
                throw new IllegalArgumentException("m_inst is still null after 2s, check if InitWhenAppCreated() is called!");
        }
        return instance;
    }

    public final boolean isConnected() {
        return manager != null && manager.isReady();
    }

    public final ProductDetails getProductDetails(String id) {
        synchronized (productMap) {
            // Until loaded is set, every id gives null, even ids already in the map.
            if (loaded) {
                return productMap.get(id);
            }
            return null;
        }
    }

    public final void queryPurchases(BillingManager.PurchasesCallback callback) {
        BillingManager m = manager;
        // Without a manager the callback is never called.
        if (m == null)
            return;
        PurchaseListCache handler = new PurchaseListCache(this, callback);
        // Handed to runWhenConnected, so the query starts right away or when the queue is next
        // drained.
        m.runWhenConnected(new PurchaseQuery(m, handler));
    }

    public final ArrayList getPurchases() {
        synchronized (purchaseMap) {
            if (initialized) {
                // Copied under the lock into a new list, so callers can change the list without
                // touching the map; before initialized is set, the list from PurchaseCache is
                // returned instead.
                return new ArrayList(purchaseMap.asMap().values());
            }
        }
        return PurchaseCache.InstanceHolder.INSTANCE.getPurchases();
    }
}
