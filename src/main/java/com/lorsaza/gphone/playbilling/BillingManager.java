/*
 * Connects a Play Billing client, queues work until the connection is usable, checks purchases by
 * RSA signature and order-id format, and sends failed billing results to logs or exception
 * reports. The constructor builds the client with this object as its purchases listener and at
 * once queues a setup task through runWhenConnected. runWhenConnected decides on the main thread:
 * it runs a task right away when ready; otherwise it adds the task to pendingTasks and, unless a
 * connection attempt is under way, launches one on an IO coroutine. onSetupFinished records
 * readiness and drains the queue with the setup result, and purchase updates pass through
 * filterVerifiedPurchases to the BillingResultDispatcher.
 */
package com.lorsaza.gphone.playbilling;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.ApiCallbacks;
import unnamed.BaseApp;
import unnamed.BillingClientListener;
import unnamed.BillingConnectionStarter;
import unnamed.BillingUtils;
import unnamed.ConnectionStartCoroutine;
import unnamed.DigestUtils;
import unnamed.Logger2;
import unnamed.PurchaseUpdateListener;
import unnamed.PurchaseWrapper;
import unnamed.StringFormatter;
import unnamed.ApiCallbacks.ApiCallback;

public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Always the application context, picked in the constructor from the argument, so the client
     * and the results built from it do not hold on to an activity.
     */
    public final Context context;
    public final BillingClient billingClient;
    /**
     * Raw queue of ResultCallback tasks waiting for a usable connection; drainCallbacks empties it
     * in insertion order and gives each task the same result.
     */
    public final ConcurrentLinkedQueue pendingTasks;
    /**
     * Base64 text of an X.509-encoded RSA public key, used by verifyPurchase for every purchase
     * signature; an empty value makes every check fail.
     */
    public final String publicKey;
    public final BillingResultDispatcher resultCallback;
    /**
     * Passed as the first argument of ConnectionStartCoroutine on each connection attempt; starts
     * at 0.
     */
    public long retryTimeout = 0L;
    /**
     * Set by onSetupFinished to whether the setup response code was 0; runWhenConnected also asks
     * the client's own isReady before treating the connection as usable.
     */
    public boolean ready;
    /**
     * True from launching a connection coroutine until onSetupFinished runs, so further
     * runWhenConnected calls only queue their task instead of starting another connection.
     */
    public boolean connecting;
    public boolean purchasing;
    /**
     * Purchase tokens that filterVerifiedPurchases has already given an acknowledge task, so the
     * same unacknowledged purchase is queued once however often it is seen; created on first use.
     */
    public MutableScatterSet<String> pendingAcks;

    /**
     * Maps a product id to the key that filterVerifiedPurchases wraps the purchase with; a
     * purchase whose first product id has no entry is dropped.
     */
    public final MutableScatterMap<String, String> skuLookup = new MutableScatterMap<>();
    public final MutableScatterMap<String, ProductDetails> productDetailsMap = new MutableScatterMap<>();

    /**
     * Operation code of the most recent logBillingResult call; logBillingResult lists the names
     * for 0 to 12.
     */
    public int lastOperation = 0;
    /**
     * The last failed result, or null once an OK result has been logged.
     */
    public BillingResult lastResult;
    public MutableScatterSet<String> ackSkus;
    /**
     * Values accepted by isPmtPurchase; while this is null, no purchase passes that check.
     */
    public static MutableScatterSet<String> validSkus;
    /**
     * Cutoff set on first use in isLegitPurchase from a fixed calendar date in the default time
     * zone; purchases made before it skip the order-id format checks.
     */
    public static Long earliestPurchaseTime;

    public BillingManager(Context context, String publicKey, BillingResultDispatcher callback) {
        this.context = context instanceof Application ? context : context.getApplicationContext();
        pendingTasks = new ConcurrentLinkedQueue();

        this.publicKey = publicKey;
        resultCallback = callback;

        // Pending purchases are allowed for one-time products; filterVerifiedPurchases later keeps
        // only purchases in state 1.
        PendingPurchasesParams channel = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        BillingClient.Builder b = BillingClient.newBuilder(this.context);
        b.setListener(this);
        b.enablePendingPurchases(channel);

        // build() checks the context, the listener and the pending purchases; the last two are set
        // just above, so in practice only a null context can fail here.
        this.billingClient = b.build();

        if (BaseApp.isAppInitialized())
            BaseApp.AppAccess.getInstance().logMessage("IAB: start setup");
        // At this point ready and connecting are both false, so the setup task is queued and a
        // connection attempt is launched.
        runWhenConnected(new SetupFinishedListener(this));
    }

    /**
     * The client's isReady answer counts; any exception from the client is reported and treated as
     * not ready.
     */
    public final boolean isReady() {
        try {
            return billingClient != null && billingClient.isReady();
        } catch (Throwable th) {
            logError(th);
            return false;
        }
    }

    /**
     * The task gets its onResult either right away or when a later drainCallbacks empties the
     * queue; that result may be a failure, so each task must check the response code itself.
     */
    public final void runWhenConnected(ResultCallback task) {
        ApiCallbacks.runOnMainThread(new ApiCallback() {
            @Override
            public final void start() {
                BillingManager manager = BillingManager.this;
                // Fast path: anything still queued is drained with the same OK result before this
                // task runs, so earlier tasks keep their place ahead of it.
                if (manager.ready && manager.isReady()) {
                    BillingResult result;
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
                // From here on the task waits in the queue, so the null-client failure, the
                // already-ready path and the finished connection all reach it through
                // drainCallbacks.
                manager.pendingTasks.add(task);
                // while a connection attempt is running, only go on if the client has fallen back to disconnected
                if (manager.connecting) {
                    BillingClient client = manager.billingClient;
                    if (client == null) {
                        return;
                    }
                    int state = client.getConnectionState();
                    if (state != 0) {
                        return;
                    }
                }
                BillingClient client = manager.billingClient;
                // With no client, every queued task, this one included, gets a code 5 result that
                // is logged as START_CONNECTION.
                if (client == null) {
                    BillingResult result = BillingUtils.buildBillingResult(5, manager.context, "billing client is null");
                    manager.logBillingResult(result, 1);
                    manager.drainCallbacks(result);
                    return;
                }
                if (manager.ready && manager.isReady()) {
                    if (BaseApp.isAppInitialized())
                        BaseApp.AppAccess.getInstance().logMessage("IAB: srvc connected and ready, don't start connection");
                    manager.onSetupFinished(manager.createOkResult(), false);
                    return;
                }
                // connecting is set before the launch, so calls made while the coroutine runs take
                // the queue-only path.
                if (!manager.connecting) {
                    int pendingCount = manager.pendingTasks.size();
                    if (BaseApp.isAppInitialized())
                        BaseApp.AppAccess.getInstance().logMessage("IAB: start connection, ready=" + manager.isReady()
                                + ", pending tasks=" + pendingCount);
                    manager.connecting = true;
                    long timeout = manager.retryTimeout;
                    BillingConnectionStarter retryBlock = new BillingConnectionStarter(manager);
                    BillingClientListener listener = new BillingClientListener(manager);
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                            new ConnectionStartCoroutine(timeout, listener, client, retryBlock, null));
                    return;
                }
                // Reached when an earlier attempt is still marked as connecting but the client
                // reports disconnected: nothing new is started, and the task stays queued until
                // the next drain.
                if (BaseApp.isAppInitialized())
                    BaseApp.AppAccess.getInstance().logMessage("IAB: srvc connecting, ignore the start connection request");
            }
        });
    }

    /**
     * A task for runWhenConnected; it is called with the connection result, which may be a
     * failure.
     */
    public interface ResultCallback {
        void onResult(BillingResult billingResult);
    }

    public interface PurchasesCallback {
        void onPurchasesResult(BillingResult billingResult, List<PurchaseWrapper> list);
    }

    public interface ProductDetailsCallback {
        void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> list);
    }

    /**
     * The four reporters below behave the same way; each creates its exception inside itself, so
     * the stack trace names the category method that reported it.
     */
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
     * Records the operation and result, then routes a failure by response code. Code 12 goes to
     * Logger2.logError when it comes from START_CONNECTION and to the network reporter otherwise.
     * Code 2 goes to logError when it comes from START_CONNECTION or the debug text contains
     * Timeout, and to the service-unavailable reporter otherwise. Code 3 is logged as text with
     * its tag, 6 goes to the error reporter, and 1, 7 and -1 are logged as plain text. Any other
     * code goes to the others reporter. For example, code 7 from operation 9 gives a message
     * ending in from LAUNCH_BILLING_FLOW and only a text log.
     */
    public final void logBillingResult(BillingResult result, int operation) {
        String message;
        lastOperation = operation;
        // An OK result clears lastResult and is neither logged nor reported.
        if (BillingUtils.isOk(result)) {
            lastResult = null;
            return;
        }
        lastResult = result;
        String debugMessage = result.getDebugMessage();
        StringBuilder sb = new StringBuilder("billing result is ").append(BillingUtils.responseCodeName(result.getResponseCode())).append("(").append(debugMessage).append("), from ");
        // Reads back the operation just stored; codes below 0 or above 12 fall to the UNKNOWN form
        // built by StringFormatter.
        int i = lastOperation;
        sb.append(i == 0 ? "NOT_SET" : i == 1 ? "START_CONNECTION" : i == 2 ? "QUERY_PROD_DETAILS_FINISHED" : i == 3 ? "QUERY_PURCHASE_HISTORY_OF_PROD_TYPE" : i == 4 ? "CONSUME_ORDER" : i == 5 ? "QUERY_PROD_DETAILS" : i == 6 ? "QUERY_ORDERS" : i == 7 ? "ACKNOWLEDGE_ORDER" : i == 8 ? "PURCHASES_UPDATED" : i == 9 ? "LAUNCH_BILLING_FLOW" : i == 10 ? "QUERY_ALL_PROD_DETAILS" : i == 11 ? "QUERY_PURCHASE_HISTORY" : i == 12 ? "EXECUTE_SERVICE_REQUEST" : StringFormatter.joinWithNumber(i, "UNKNOWN(", ")"));
        message = sb.toString();

        IllegalStateException error = new IllegalStateException(message);
        BaseApp appContext = BaseApp.AppAccess.getInstance();
        // Without a network nothing is logged or reported, though lastOperation and lastResult are
        // already updated; isNetworkAvailable answers true when it cannot tell.
        if (!isNetworkAvailable(appContext))
            return;
        String tag = "IAB: err, " + error;
        int code = result.getResponseCode();
        if (code != 12) {
            if (code == 2) {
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

    /**
     * Reports the throwable only when a network is available or its state cannot be determined.
     */
    public static void logError(Throwable th) {
        BaseApp appContext = BaseApp.AppAccess.getInstance();
        if (isNetworkAvailable(appContext))
            BaseApp.AppAccess.reportException("IAB: err, " + th, th);
    }

    /**
     * Returns true when the active network is connected and false when there is none or it is not
     * connected. It also returns true whenever the check throws. A null ConnectivityManager takes
     * that last path, because the Exception thrown for it is caught below.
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
            // The wrapped rethrow is caught at once, so every failure ends in true.
            try {
                throw new Exception(th);
            } catch (Exception e2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only a purchase whose getPurchaseDataOrNil value is in validSkus and whose order id
     * starts with PMT. and is exactly 24 characters long: PMT. followed by 20 more characters
     * passes, while a 23-character id fails. The method is synchronized on the class, the same
     * lock isLegitPurchase uses when it sets the cutoff.
     */
    public static synchronized boolean isPmtPurchase(PurchaseWrapper purchase) {
        boolean z = true;
        if (validSkus == null || !validSkus.contains(purchase.getPurchaseDataOrNil()))
            return false;
        String token = purchase.getOrderIdOrNil();
        if (TextUtils.isEmpty(token))
            return false;
        if (!token.startsWith("PMT."))
            return false;
        if (token.length() != 24)
            z = false;
        return z;
    }

    /**
     * Checks run in order: a PMT purchase passes, an empty order id fails, a purchase older than
     * the cutoff passes, and anything else must match one of two order-id formats. Any exception
     * is reported and counts as a failure.
     */
    public static boolean isLegitPurchase(PurchaseWrapper purchase) {
        try {
            String token;
            if (isPmtPurchase(purchase)) {
                return true;
            }
            token = purchase.getOrderIdOrNil();
            if (TextUtils.isEmpty(token))
                return false;

            long purchaseTime = purchase.purchase.getPurchaseTime();
            // Set lazily; the null test sits outside the lock, so two threads may both assign it,
            // each with the same value.
            if (earliestPurchaseTime == null)
                synchronized (BillingManager.class) {
                    earliestPurchaseTime = new GregorianCalendar(2013, 0, 1, 0, 0).getTimeInMillis();
                }
            if (purchaseTime < earliestPurchaseTime.longValue())
                return true;

            // the order id format is checked by its prefix hash and its length
            boolean hasBin = token.indexOf('-') >= 0;
            // Ids of four characters or fewer fail here, before substring(0, 4) is taken.
            if (token.length() <= 4) {
                return false;
            }
            // First format: the lowercased first four characters, hashed with a fixed prefix, must
            // match this digest. Whatever follows the last .. is cut off. The rest must then be 24
            // characters long when the full id contains a '-' and 20 otherwise. For example, a
            // 27-character id with a '-' that ends in ..0 keeps 24 characters and passes.
            if ("9FF349F5EFE6F719C1F143B0CAA9C082".equals(DigestUtils.md5String("Context" + token.substring(0, 4).toLowerCase(Locale.US)))) {
                int pos = token.lastIndexOf("..");
                if(pos >= 0)
                    token = token.substring(0, pos);
                int len = token.length();
                return hasBin ? len == 24 : len == 20;
            } else {
                // Second format: after the same cut, the id must be 41 characters with a '-' or 37
                // without. It must also contain a '.' whose leading part, hashed with a fixed
                // suffix, matches the second digest; pos is reused for that '.' position.
                int pos = token.lastIndexOf("..");
                if(pos >= 0)
                    token = token.substring(0, pos);
                int len = token.length();
                return (hasBin ? len == 41 : len == 37) && (pos = token.indexOf('.')) >= 0 && "3AE9ACE749584999358B856904F8996E"
                        .equals(DigestUtils.md5String(token.substring(0, pos) + "Context"));
            }
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("", th);
            return false;
        }
    }

    /**
     * Fails on empty JSON, key or signature, on a key that cannot be decoded or parsed as RSA, and
     * on a signature that is not valid Base64. Otherwise it verifies SHA1withRSA over the original
     * JSON bytes in the platform default charset. Every failure after the emptiness check is
     * reported before false is returned.
     */
    private boolean verifyPurchase(String publicKey, Purchase purchase) {
        String originalJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        if (TextUtils.isEmpty(originalJson) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = null;
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Throwable e) {
            BaseApp.AppAccess.reportException("", e);
        }
        if (key == null) {
            return false;
        }
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("", th);
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(originalJson.getBytes());
            return sig.verify(signatureBytes);
        } catch (Throwable th) {
            BaseApp.AppAccess.reportException("Base64 decoding failed", th);
            return false;
        }
    }

    /**
     * Returns wrappers for purchases that are non-null, pass verifyPurchase, have their first
     * product id in skuLookup, are in state 1 (purchased) and pass isLegitPurchase; a null list
     * gives an empty result.
     */
    public final ArrayList filterVerifiedPurchases(List<Purchase> purchases) {
        ArrayList validPurchases = new ArrayList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase != null && verifyPurchase(publicKey, purchase)) {
                    String firstProductId = BillingUtils.getFirstProductId(purchase);
                    String iabKey = skuLookup.get(firstProductId);
                    if (iabKey != null && purchase.getPurchaseState() == 1) {
                        PurchaseWrapper purchaseWrapper = new PurchaseWrapper(iabKey, purchase);

                        // The acknowledge task is queued before the isLegitPurchase check, so a
                        // verified, unacknowledged purchase gets one even when it is then left out
                        // of the result.
                        if (!purchase.isAcknowledged()) {
                            String token = purchase.getPurchaseToken();
                            // A null token is keyed as nil, so all such purchases share one
                            // pendingAcks entry and only the first of them gets a task.
                            if (token == null)
                                token = "nil";
                            if (pendingAcks == null)
                                pendingAcks = new MutableScatterSet<>();
                            if (!pendingAcks.contains(token)) {
                                pendingAcks.add(token);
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
     * Clears connecting before draining, so a queued task that calls runWhenConnected again can
     * start a fresh attempt. ready follows the response code alone, and every queued task receives
     * this result, failure or not.
     */
    public final void onSetupFinished(BillingResult result, boolean fromStartConnection) {
        connecting = false;
        logBillingResult(result, 1);

        ready = result.getResponseCode() == 0;
        int pendingCount = pendingTasks.size();
        // fromStartConnection only changes which log line is written.
        if (fromStartConnection) {
            if (BaseApp.isAppInitialized())
                BaseApp.AppAccess.getInstance().logMessage("IAB: start connection finished"
                    + ", response code: " + BillingUtils.responseCodeName(result.getResponseCode())
                    + ", ready=" + isReady()
                    + ", pending tasks=" + pendingCount);
        } else {
            if (BaseApp.isAppInitialized())
                BaseApp.AppAccess.getInstance().logMessage("IAB: pending tasks=" + pendingCount);
        }
        drainCallbacks(result);
    }

    /**
     * Library callback for purchase changes: clears purchasing, logs the result as
     * PURCHASES_UPDATED, and gives the dispatcher the verified purchases on OK or a null list
     * otherwise.
     */
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        purchasing = false;
        logBillingResult(result, 8);
        if (result.getResponseCode() == 0) {
            resultCallback.dispatchResult(result, filterVerifiedPurchases(purchases));
        } else {
            resultCallback.dispatchResult(result, null);
        }
    }

    /**
     * Queries purchases of the product type passed as tag and hands the answer to the listener.
     */
    public final void executeServiceRequest(BillingClient billingSession, PurchaseUpdateListener purchaseUpdateListener, String tag) {
        try {
            // The client answers every query, with an empty list when it cannot run it.
            billingSession.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(tag).build(),
                    purchaseUpdateListener::onPurchasesUpdated);
        } catch (Throwable th) {
            // If the call itself throws, the listener still gets one answer: a code 6 result
            // carrying the exception text, logged as QUERY_ORDERS, together with an empty list.
            String runtimeException = th.toString();
            BillingResult result = BillingUtils.buildBillingResult(6, context, runtimeException);
            logBillingResult(result, 6);
            purchaseUpdateListener.onPurchasesUpdated(
                    result,
                    new ArrayList<>()
            );
        }
    }

    /**
     * Polls until the queue is empty, so a task added by a callback during the drain also runs in
     * this loop with the same result.
     */
    public final void drainCallbacks(BillingResult result) {
        while (true) {
            ResultCallback callback = (ResultCallback) pendingTasks.poll();
            if (callback == null) {
                return;
            }
            callback.onResult(result);
        }
    }

    /**
     * Code 6 with the throwable's text, the same result executeServiceRequest builds in its catch.
     */
    public final BillingResult createErrorResult(Throwable th) {
        String runtimeException = th.toString();
        return BillingUtils.buildBillingResult(6, context, runtimeException);
    }

    public final BillingResult createOkResult() {
        return BillingUtils.buildBillingResult(0, context, "okay");
    }

    /**
     * Logs the product details result under the given operation code, then hands it on.
     */
    public static final class ManualProductQueryListener implements ProductDetailsResponseListener {
        public final BillingManager manager;
        public final int operation;
        public final ProductDetailsParser parser;

        public ManualProductQueryListener(BillingManager manager, int operation, ProductDetailsParser parser) {
            this.manager = manager;
            this.operation = operation;
            this.parser = parser;
        }

        @Override
        public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult details) {
            manager.logBillingResult(result, operation);
            parser.onProductDetailsResponse(result, details);
        }
    }

    /**
     * Gives the callback the fetched product details; a failed query gives null.
     */
    public static final class ProductDetailsParser implements ProductDetailsResponseListener {
        public final BillingManager manager;
        public final ProductDetailsCallback callback;

        public ProductDetailsParser(BillingManager manager, List<QueryProductDetailsParams.Product> products,
                                    ProductDetailsCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult details) {
            if (!BillingUtils.isOk(result)) {
                callback.onProductDetailsResult(result, null);
                return;
            }
            callback.onProductDetailsResult(result, details.getProductDetailsList());
        }
    }
}
