package com.lorsaza.gphone.playbilling;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ApiCallbacks;
import unnamed.BaseApp;
import unnamed.BillingClientBuilder;
import unnamed.BillingClientListener;
import unnamed.BillingConnectionStarter;
import unnamed.BillingSession;
import unnamed.BillingUtils;
import unnamed.Base64Utils;
import unnamed.ChannelUtils;
import unnamed.ConnectionRetryBlock;
import unnamed.CoroutineContexts;
import unnamed.CoroutineUtils2;
import unnamed.DigestUtils;
import unnamed.EmptyMarker;
import unnamed.ExecuteRequestTask;
import unnamed.ExtendedBillingSession;
import unnamed.IoDispatchers;
import unnamed.Logger2;
import unnamed.ProductDetailsInfo;
import unnamed.PurchaseUpdateListener;
import unnamed.PurchaseWrapper;
import unnamed.StringUtils;
import unnamed.TimeoutRunnable;
import unnamed.ApiCallbacks.ApiCallback;

/**
 * Wraps one billing client session: it queues callbacks until the client is connected, verifies
 * and filters purchases, and reports non-OK billing results by response code.
 */
public final class BillingManager implements EmptyMarker {

    public final Context context;
    public final BillingSession billingClient;
    public final ConcurrentLinkedQueue pendingTasks;
    public final String publicKey;
    public final BillingResultDispatcher resultCallback;
    public long retryTimeout = 0L;
    public boolean ready;
    public boolean connecting;
    public boolean purchasing;
    public MutableScatterSet<String> pendingAcks;

    public final MutableScatterMap<String, String> skuLookup = new MutableScatterMap<>();
    public final MutableScatterMap<String, ProductDetailsInfo> productDetailsMap = new MutableScatterMap<>();

    public int lastOperation = 0;
    public com.android.billingclient.api.rb lastResult;
    public MutableScatterSet<String> ackSkus;
    public static MutableScatterSet<String> validSkus;
    public static Long earliestPurchaseTime;

    public BillingManager(Context context, String publicKey, BillingResultDispatcher callback) {
        // An Application context is kept so the manager never holds on to an Activity.
        this.context = context instanceof Application ? context : context.getApplicationContext();
        pendingTasks = new ConcurrentLinkedQueue();

        this.publicKey = publicKey;
        resultCallback = callback;

        ChannelUtils channel = new ChannelUtils();
        BillingClientBuilder.Builder b = new BillingClientBuilder.Builder(this.context);
        b.listener = this;
        b.enablePendingPurchases = true;
        b.pendingPurchases = channel;

        // The builder's listener and pending purchases are set just above, so in practice only a
        // null context can fail here.
        if (this.context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (b.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else if (b.pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        } else {
            BillingSession billingClient;
            if (b.listener != null) {
                if (b.usesExtendedSession()) {
                    billingClient = new ExtendedBillingSession(b.pendingPurchases, this.context, b.listener, b);
                } else {
                    billingClient = new BillingSession(b.pendingPurchases, this.context, b.listener, b);
                }
            } else {
                if (b.usesExtendedSession()) {
                    billingClient = new ExtendedBillingSession(b.pendingPurchases, this.context, b);
                } else {
                    billingClient = new BillingSession(b.pendingPurchases, this.context, b);
                }
            }

            this.billingClient = billingClient;

            if (BaseApp.isAppInitialized())
                BaseApp.AppAccess.getInstance().logMessage("IAB: start setup");
            // Setup is queued like any other task, so the first connection attempt starts from the
            // constructor.
            runWhenConnected(new SetupFinishedListener(this));
        }
    }

    /**
     * Either the session's own connected flag or its isReady answer counts; any exception from the
     * client is reported and treated as not ready.
     */
    public final boolean isReady() {
        try {
            return billingClient != null && (billingClient.connected || billingClient.isReady());
        } catch (Throwable th) {
            logError(th);
            return false;
        }
    }

    /**
     * Runs the task on the main thread. If the client is ready, the task and every queued task run
     * at once with an OK result. Otherwise the task is queued and a connection is started unless
     * one is already running.
     */
    public final void runWhenConnected(ResultCallback task) {
        ApiCallbacks.runOnMainThread(new ApiCallback() {
            @Override
            public final void run() {
                BillingManager manager = BillingManager.this;
                if (manager.ready && manager.isReady()) {
                    com.android.billingclient.api.rb result;
                    if (manager.billingClient == null) {
                        result = BillingUtils.buildBillingResult(5, manager.context, "billing client is null");
                    } else {
                        result = manager.createOkResult();
                    }
                    manager.logBillingResult(result, 12);
                    manager.drainCallbacks(result);
                    task.onResult(result);
                    return;
                }
                // The task is queued before any connection check, so it is always answered later,
                // by onSetupFinished or drainCallbacks.
                manager.pendingTasks.add(task);
                // while a connection attempt is running, only go on if the client has fallen back to disconnected
                if (manager.connecting) {
                    BillingSession client = manager.billingClient;
                    if (client == null) {
                        return;
                    }
                    int state;
                    synchronized (client.lock) {
                        state = client.connectionState;
                    }
                    // Connection state 0 means the client has fallen back to disconnected, so a
                    // new attempt is allowed even though connecting is still set.
                    if (state != 0) {
                        return;
                    }
                }
                BillingSession client = manager.billingClient;
                if (client == null) {
                    // With no client there is nothing to connect to, so every queued task is
                    // failed with response code 5 instead of waiting forever.
                    com.android.billingclient.api.rb result = BillingUtils.buildBillingResult(5, manager.context, "billing client is null");
                    manager.logBillingResult(result, 1);
                    manager.drainCallbacks(result);
                    return;
                }
                // The client can become ready between the first check and this one; setup is
                // finished directly without a new connection.
                if (manager.ready && manager.isReady()) {
                    if (BaseApp.isAppInitialized())
                        BaseApp.AppAccess.getInstance().logMessage("IAB: srvc connected and ready, don't start connection");
                    manager.onSetupFinished(manager.createOkResult(), false);
                    return;
                }
                if (!manager.connecting) {
                    int pendingCount = manager.pendingTasks.size();
                    if (BaseApp.isAppInitialized())
                        BaseApp.AppAccess.getInstance().logMessage("IAB: start connection, ready=" + manager.isReady()
                                + ", pending tasks=" + pendingCount);
                    // Set before launching so later calls queue up behind this attempt instead of
                    // starting a second connection.
                    manager.connecting = true;
                    long timeout = manager.retryTimeout;
                    ConnectionRetryBlock retryBlock = new ConnectionRetryBlock(manager);
                    BillingClientListener listener = new BillingClientListener(manager);
                    // The connection is started on the IO dispatcher using retryTimeout; the retry
                    // block and listener report back to this manager.
                    CoroutineUtils2.launch(CoroutineContexts.GLOBAL_SCOPE, IoDispatchers.IO, null,
                            new BillingConnectionStarter(timeout, listener, client, retryBlock, null), 2);
                    return;
                }
                if (BaseApp.isAppInitialized())
                    BaseApp.AppAccess.getInstance().logMessage("IAB: srvc connecting, ignore the start connection request");
            }
        });
    }

    public interface ResultCallback {
        void onResult(com.android.billingclient.api.rb billingResult);
    }

    public interface PurchasesCallback {
        void onPurchasesResult(com.android.billingclient.api.rb billingResult, List<PurchaseWrapper> list);
    }

    public interface ProductDetailsCallback {
        void onProductDetailsResult(com.android.billingclient.api.rb billingResult, List<ProductDetailsInfo> list);
    }

    private static void _SendExceptionLogToServer_OTHERS(String message, String tag) {
        BaseApp.AppAccess.reportException(tag, new IllegalStateException(message));
    }

    private static void _SendExceptionLogToServer_SERVICE_UNAVAILABLE(String message, String tag) {
        BaseApp.AppAccess.reportException(tag, new IllegalStateException(message));
    }

    private static void _SendExceptionLogToServer_ERROR(String message, String tag) {
        BaseApp.AppAccess.reportException(tag, new IllegalStateException(message));
    }

    private static void _SendExceptionLogToServer_NETWORK_ERROR(Context context, String message, String tag) {
        BaseApp.AppAccess.reportException(tag, new IllegalStateException(message));
    }

    /**
     * Records the operation code and keeps the last non-OK result; an OK result clears lastResult
     * and logs nothing.
     */
    public final void logBillingResult(com.android.billingclient.api.rb result, int operation) {
        String message;
        lastOperation = operation;
        if (BillingUtils.isOk(result)) {
            lastResult = null;
            return;
        }
        lastResult = result;
        String debugMessage = result.屭;
        StringBuilder sb = new StringBuilder("billing result is ").append(BillingUtils.responseCodeName(result.蠲)).append("(").append(debugMessage).append("), from ");
        int i = lastOperation;
        // Codes 0 to 12 map to operation names; any other value prints as UNKNOWN(n), for example
        // UNKNOWN(13).
        sb.append(i == 0 ? "NOT_SET" : i == 1 ? "START_CONNECTION" : i == 2 ? "QUERY_PROD_DETAILS_FINISHED" : i == 3 ? "QUERY_PURCHASE_HISTORY_OF_PROD_TYPE" : i == 4 ? "CONSUME_ORDER" : i == 5 ? "QUERY_PROD_DETAILS" : i == 6 ? "QUERY_ORDERS" : i == 7 ? "ACKNOWLEDGE_ORDER" : i == 8 ? "PURCHASES_UPDATED" : i == 9 ? "LAUNCH_BILLING_FLOW" : i == 10 ? "QUERY_ALL_PROD_DETAILS" : i == 11 ? "QUERY_PURCHASE_HISTORY" : i == 12 ? "EXECUTE_SERVICE_REQUEST" : StringUtils.appendNumber(i, ")", new StringBuilder("UNKNOWN(")));
        message = sb.toString();

        IllegalStateException error = new IllegalStateException(message);
        BaseApp appContext = BaseApp.AppAccess.getInstance();
        // Nothing is reported while the device is offline, so errors caused only by lost
        // connectivity are not reported.
        if (!isNetworkAvailable(appContext))
            return;
        String tag = "IAB: err, " + error;
        int code = result.蠲;
        // Code 12 is handled last: it is logged as an error during START_CONNECTION and reported
        // to the server otherwise.
        if (code != 12) {
            if (code == 2) {
                // Code 2 during connection setup, or any timeout message, is only logged; other
                // code 2 results are reported to the server.
                if (lastOperation == 1 || debugMessage.contains("Timeout")) {
                    Logger2.logError(appContext, tag, error, true);
                } else {
                    _SendExceptionLogToServer_SERVICE_UNAVAILABLE(message, tag);
                }
                return;
            } else if (code != 1) {
                if (code == 3) {
                    Logger2.logText(appContext, tag);
                    return;
                } else if (code == 6) {
                    _SendExceptionLogToServer_ERROR(message, tag);
                    return;
                } else if (code != 7) {
                    if (code != -1) {
                        _SendExceptionLogToServer_OTHERS(message, tag);
                        return;
                    }
                }
            }
            Logger2.logText(appContext, message);
        } else if (lastOperation == 1) {
            Logger2.logError(appContext, tag, error, true);
        } else {
            _SendExceptionLogToServer_NETWORK_ERROR(appContext, message, tag);
        }
    }

    public static void logError(Throwable th) {
        BaseApp appContext = BaseApp.AppAccess.getInstance();
        if (isNetworkAvailable(appContext))
            BaseApp.AppAccess.reportException("IAB: err, " + th, th);
    }

    /**
     * Returns true when the state cannot be read, so a missing or failing ConnectivityManager
     * never suppresses error reports.
     */
    public static boolean isNetworkAvailable(BaseApp context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    return true;
                }
            } else {
                throw new Exception("ConnectivityManager is null");
            }
        } catch (Throwable th) {
            try {
                throw new Exception(th);
            } catch (Exception e2) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a product in validSkus whose order id starts with "PMT." and is exactly 24
     * characters long.
     */
    public static synchronized boolean isPmtPurchase(PurchaseWrapper purchase) {
        boolean z = true;
        if (validSkus == null || !validSkus.曫(purchase.getProductKey()))
            return false;
        String token = purchase.getOrderId();
        if (TextUtils.isEmpty(token))
            return false;
        if (!token.startsWith("PMT."))
            return false;
        if (token.length() != 24)
            z = false;
        return z;
    }

    /**
     * Checks the order id format. Any exception is reported and counts as not legit.
     */
    public static boolean isLegitPurchase(PurchaseWrapper purchase) {
        try {
            String token;
            if (isPmtPurchase(purchase)) {
                return true;
            }
            token = purchase.getOrderId();
            if (TextUtils.isEmpty(token))
                return false;

            long purchaseTime = purchase.purchase.曫();
            // The cutoff is computed once and cached; any purchase older than it is accepted
            // without a format check.
            if (earliestPurchaseTime == null)
                synchronized (BillingManager.class) {
                    earliestPurchaseTime = new GregorianCalendar(2013, 0, 1, 0, 0).getTimeInMillis();
                }
            if (purchaseTime < earliestPurchaseTime.longValue())
                return true;

            // the order id format is checked by its prefix hash and its length
            boolean hasBin = token.indexOf('-') >= 0;
            // At least five characters are needed before the four-character prefix check below
            // makes sense.
            if (token.length() <= 4) {
                return false;
            }
            if ("9FF349F5EFE6F719C1F143B0CAA9C082".equals(DigestUtils.md5String("Context" + token.substring(0, 4).toLowerCase(Locale.US)))) {
                // Any suffix starting at the last ".." is cut off before the length is checked.
                int pos = token.lastIndexOf("..");
                if(pos >= 0)
                    token = token.substring(0, pos);
                int len = token.length();
                // In this format the length must be 24 when the id contains '-', and 20 when it
                // does not.
                return hasBin ? len == 24 : len == 20;
            } else {
                int pos = token.lastIndexOf("..");
                if(pos >= 0)
                    token = token.substring(0, pos);
                int len = token.length();
                // Otherwise the trimmed id must be 41 characters with '-' or 37 without, and the
                // part before its first '.' must match the hash.
                return (hasBin ? len == 41 : len == 37) && (pos = token.indexOf('.')) >= 0 && "3AE9ACE749584999358B856904F8996E"
                        .equals(DigestUtils.md5String(token.substring(0, pos) + "Context"));
            }
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("", th);
            return false;
        }
    }

    /**
     * Checks the purchase's signature over its original JSON against the RSA public key. Any empty
     * input, bad key, or Base64 or verify failure returns false.
     */
    private boolean verifyPurchase(String publicKey, Purchase purchase) {
        String originalJson = purchase.蠲;
        String signature = purchase.曫;
        if (TextUtils.isEmpty(originalJson) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = null;
        try {
            byte[] decodedKey = Base64Utils.decode(publicKey);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Throwable e) {
            BaseApp.AppAccess.reportException("", e);
        }
        if (key == null) {
            return false;
        }
        byte[] signatureBytes;
        try {
            signatureBytes = Base64Utils.decode(signature);
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("", th);
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, so it must match the encoding of the
            // signed JSON.
            sig.update(originalJson.getBytes());
            return sig.verify(signatureBytes);
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("Base64 decoding failed", th);
            return false;
        }
    }

    /**
     * Keeps only purchases that pass signature verification, map to a known product in skuLookup,
     * are in purchased state 1 and pass isLegitPurchase. A null list gives an empty result.
     */
    public final ArrayList filterVerifiedPurchases(List<Purchase> purchases) {
        ArrayList validPurchases = new ArrayList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase != null && verifyPurchase(publicKey, purchase)) {
                    String firstProductId = BillingUtils.getFirstProductId(purchase);
                    String iabKey = skuLookup.驁(firstProductId);
                    if (iabKey != null && purchase.蠲() == 1) {
                        PurchaseWrapper purchaseWrapper = new PurchaseWrapper(iabKey, purchase);

                        // A missing "acknowledged" field counts as acknowledged, so only an
                        // explicit false starts acknowledgement.
                        if (!purchase.屭.optBoolean("acknowledged", true)) {
                            String token = purchase.屭.optString("token", purchase.屭.optString("purchaseToken"));
                            // optString does not return null, so this fallback is not reached.
                            if (token == null)
                                token = "nil";
                            if (pendingAcks == null)
                                pendingAcks = new MutableScatterSet<>();
                            // pendingAcks keeps each token from being acknowledged twice; entries
                            // are never removed here.
                            if (!pendingAcks.曫(token)) {
                                pendingAcks.屭(token);
                                runWhenConnected(new LicenseGrantListener(this, token, purchaseWrapper));
                            }
                        }

                        if (isLegitPurchase(purchaseWrapper)) {
                            validPurchases.add(purchaseWrapper);
                        }
                    }
                }
            }
        }
        return validPurchases;
    }

    /**
     * Clears connecting before running callbacks so a callback can start a new connection if this
     * one failed.
     */
    public final void onSetupFinished(com.android.billingclient.api.rb result, boolean fromStartConnection) {
        connecting = false;
        logBillingResult(result, 1);

        // ready follows only the response code; a failed setup leaves the manager not ready, and
        // the next request tries again.
        ready = result.蠲 == 0;
        int pendingCount = pendingTasks.size();
        if (fromStartConnection) {
            if (BaseApp.isAppInitialized())
                BaseApp.AppAccess.getInstance().logMessage("IAB: start connection finished"
                    + ", response code: " + BillingUtils.responseCodeName(result.蠲)
                    + ", ready=" + isReady()
                    + ", pending tasks=" + pendingCount);
        } else {
            if (BaseApp.isAppInitialized())
                BaseApp.AppAccess.getInstance().logMessage("IAB: pending tasks=" + pendingCount);
        }
        drainCallbacks(result);
    }

    public final void onPurchasesUpdated(com.android.billingclient.api.rb result, List<Purchase> purchases) {
        // Reset whether or not the purchase succeeded, so another billing flow can be launched.
        purchasing = false;
        logBillingResult(result, 8);
        if (result.蠲 == 0) {
            resultCallback.dispatchResult(result, filterVerifiedPurchases(purchases));
        } else {
            resultCallback.dispatchResult(result, null);
        }
    }

    public final void executeServiceRequest(BillingSession billingSession, PurchaseUpdateListener purchaseUpdateListener, String tag) {
        try {
            // A null handle from executeAsync means the request was never scheduled, so the
            // listener is told right away with an empty list.
            if (BillingSession.executeAsync(new ExecuteRequestTask(billingSession, purchaseUpdateListener, tag), 30000L, new TimeoutRunnable(billingSession, purchaseUpdateListener), billingSession.getExecutor(), billingSession.getHandler()) == null) {
                com.android.billingclient.api.rb result = billingSession.getUnavailableResult();
                billingSession.logFailure(9, result, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC);
                purchaseUpdateListener.onPurchasesUpdated(result, zzbt.鱎());
            }
        } catch (Throwable th) {
            String runtimeException = th.toString();
            com.android.billingclient.api.rb result = BillingUtils.buildBillingResult(6, context, runtimeException);
            logBillingResult(result, 6);
            purchaseUpdateListener.onPurchasesUpdated(
                    result,
                    new ArrayList<>()
            );
        }
    }

    /**
     * Removes and runs queued callbacks until the queue is empty; callbacks added while draining
     * also get this result.
     */
    public final void drainCallbacks(com.android.billingclient.api.rb result) {
        while (true) {
            ResultCallback callback = (ResultCallback) pendingTasks.poll();
            if (callback == null) {
                return;
            }
            callback.onResult(result);
        }
    }

    /**
     * Code 6 with the exception text as the debug message.
     */
    public final com.android.billingclient.api.rb createErrorResult(Throwable th) {
        String runtimeException = th.toString();
        return BillingUtils.buildBillingResult(6, context, runtimeException);
    }

    public final com.android.billingclient.api.rb createOkResult() {
        return BillingUtils.buildBillingResult(0, context, "okay");
    }
}
