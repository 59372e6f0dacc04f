/*
 * Merges a fresh purchase query into the process-wide PurchaseCache and persists it. Verified
 * purchases from the query are combined with old purchased entries from the cache and sorted by
 * DescendingTimeComparator. They are then compared against the stored per-purchase hashes; only
 * when these differ are the in-memory cache and the "_gpb" shared preferences rewritten. The
 * query's callback gets the result with null when it failed, and otherwise the original result
 * with cache.getPurchases().
 */
package com.lorsaza.gphone.playbilling;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseApp;
import unnamed.BillingUtils;
import unnamed.DescendingTimeComparator;
import unnamed.PrefsEditorUtil;
import unnamed.PurchaseCache;
import unnamed.PurchaseUpdateListener;
import unnamed.PurchaseWrapper;

public final class PurchaseCacheUpdater implements PurchaseUpdateListener {

    public final PurchaseQuery query;

    public PurchaseCacheUpdater(PurchaseQuery query) {
        this.query = query;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (!BillingUtils.isOk(result)) {
            query.callback.onPurchasesResult(result, null);
            return;
        }
        ArrayList<PurchaseWrapper> filtered =
                query.manager.filterVerifiedPurchases(purchases);
        PurchaseCache cache = PurchaseCache.InstanceHolder.INSTANCE;
        BaseApp.AppAccess.getInstance();
        int saved = 0;
        boolean unchanged = false;
        // cache.lock covers the merge, the comparison and the rewrite, so other holders of that
        // lock see them as one step.
        synchronized (cache.lock) {
            ArrayList<PurchaseWrapper> cached = cache.purchases;
            if (cached != null && !cached.isEmpty()) {
                // keep valid cached purchases older than 180 days that are no longer reported
                long cutoff = System.currentTimeMillis() - 15552000000L;
                for (PurchaseWrapper wrapper : cached) {
                    // contains uses PurchaseWrapper equality, so an entry already in the fresh
                    // list is not added twice.
                    if (wrapper.isPurchased() && wrapper.purchase.getPurchaseTime() <= cutoff
                            && !filtered.contains(wrapper)) {
                        filtered.add(wrapper);
                    }
                }
            }
            Collections.sort(filtered, new DescendingTimeComparator());
            int size = filtered.size();
            ArrayList<Integer> hashes = cache.cachedIds;
            // nothing to update when every purchase hash matches the stored one
            if (hashes != null && hashes.size() == size) {
                unchanged = true;
                for (int i = 0; i < size; i++) {
                    PurchaseWrapper wrapper = filtered.get(i);
                    String json = wrapper.purchase.getOriginalJson();
                    if (json == null) {
                        json = "{}";
                    }
                    int jsonHash = json.hashCode();
                    if (wrapper.purchase.getProducts().hashCode() + jsonHash != cache.cachedIds.get(i).intValue()) {
                        unchanged = false;
                        break;
                    }
                }
            }
            if (!unchanged) {
                if (cache.cachedIds == null) {
                    cache.cachedIds = new ArrayList<>();
                } else {
                    cache.cachedIds.clear();
                }
                for (PurchaseWrapper wrapper : filtered) {
                    // Only purchased wrappers get a hash, so cachedIds can be shorter than
                    // purchases, which keeps every filtered entry.
                    if (wrapper.isPurchased()) {
                        String json = wrapper.purchase.getOriginalJson();
                        if (json == null) {
                            json = "{}";
                        }
                        int jsonHash = json.hashCode();
                        cache.cachedIds.add(Integer.valueOf(wrapper.purchase.getProducts().hashCode() + jsonHash));
                    }
                }
                if (cache.purchases == null) {
                    cache.purchases = new ArrayList<>(filtered);
                } else {
                    cache.purchases.clear();
                    cache.purchases.addAll(filtered);
                }
            }
        }
        if (!unchanged) {
            Context context = BaseApp.AppAccess.getInstance();
            try {
                // clear() drops every earlier key, so a longer previous list leaves nothing
                // behind. Two purchased wrappers give k0, s0, j0, k1, s1, j1 and n=2; saved counts
                // only purchased entries, so the indices stay contiguous.
                SharedPreferences.Editor editor = context.getSharedPreferences("_gpb", 0).edit();
                editor.clear();
                for (PurchaseWrapper wrapper : filtered) {
                    if (wrapper.isPurchased()) {
                        editor.putString("k" + saved, wrapper.tag);
                        String signature = wrapper.purchase.getSignature();
                        // A null signature is stored as "nil", and a null JSON becomes "{}", the
                        // same fallback the hashes use.
                        if (signature == null) {
                            signature = "nil";
                        }
                        editor.putString("s" + saved, signature);
                        String json = wrapper.purchase.getOriginalJson();
                        if (json == null) {
                            json = "{}";
                        }
                        editor.putString("j" + saved, json);
                        saved++;
                    }
                }
                editor.putInt("n", saved);
                PrefsEditorUtil.applyOrCommit(editor);
            } catch (Throwable e) {
                // A write failure is only logged; the in-memory cache is already updated and the
                // callback still runs.
                BaseApp.AppAccess.logError("IAB: update all orders", e);
            }
        }
        query.callback.onPurchasesResult(
                result, cache.getPurchases());
    }
}
