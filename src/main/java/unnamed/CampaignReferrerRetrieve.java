/*
 * Reads the install referrer details from the given InstallReferrerClient as a coroutine body,
 * passes the referrer string, install version and both timestamps with the Context to
 * InstallReferrerUtil.reportInstallReferrer, and then ends the client connection. invoke casts the
 * scope, builds a fresh instance through create and runs invokeSuspend with Unit, which returns
 * Unit directly without suspending.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c="com.lorsaza.gphone.base.ga.blCampaignReferrer$_Retrieve$1", f="blCampaignReferrer.kt", l={}, m="invokeSuspend")
public final class CampaignReferrerRetrieve extends SuspendLambda implements Function2<Object, Object, Object> {

    public final InstallReferrerClient referrerClient;
    public final Context context;




    public CampaignReferrerRetrieve(InstallReferrerClient referrerClient, Context context, Continuation continuation) {
        // The arity 2 matches the two arguments that Function2.invoke receives.
        super(2, continuation);
        this.referrerClient = referrerClient;
        this.context = context;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; the new instance carries only the same client and
        // Context, bound to the new completion.
        return new CampaignReferrerRetrieve(this.referrerClient, this.context, completion);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Any Throwable from reading or reporting is swallowed, so control always reaches
        // endConnection below.
        try {
            ReferrerDetails inDetails = this.referrerClient.getInstallReferrer();
            String referrer = inDetails.getInstallReferrer();
            // The client gives seconds, so a click time of 12 is passed on as 12000.
            long clickTimestamp = inDetails.getReferrerClickTimestampSeconds();
            long installBeginTimestamp = inDetails.getInstallBeginTimestampSeconds();
            String installVersion = inDetails.getInstallVersion();
            IoDispatchers defaultScope = InstallReferrerUtil.INSTANCE.getDEFAULT_SCOPE();

            // timestamps are reported in milliseconds
            InstallReferrerUtil.INSTANCE.reportInstallReferrer(clickTimestamp * 1000L, installBeginTimestamp * 1000L, this.context, referrer, installVersion);
        } catch (Throwable ignored) {
        }
        // Runs after both success and a caught failure, so the connection is closed either way.
        this.referrerClient.endConnection();

        return Unit.INSTANCE;
    }


    @Override
    public final Object invoke(Object outerScope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) outerScope;
        return ((CampaignReferrerRetrieve) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
