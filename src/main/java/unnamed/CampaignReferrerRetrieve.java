package unnamed;

import android.content.Context;
import android.os.BaseBundle;

@CoroutineDebugInfo(c="com.lorsaza.gphone.base.ga.blCampaignReferrer$_Retrieve$1", f="blCampaignReferrer.kt", l={}, m="invokeSuspend")
public final class CampaignReferrerRetrieve extends ArityFunction2 implements TwoArgFunction {

    public final ReferrerClient referrerClient;
    public final Context context;




    public CampaignReferrerRetrieve(ReferrerClient referrerClient, Context context, Continuation3 continuation) {
        super(2, continuation);
        this.referrerClient = referrerClient;
        this.context = context;
    }


    @Override
    public final Continuation3 create(Continuation3 completion, Object value) {
        return new CampaignReferrerRetrieve(this.referrerClient, this.context, completion);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        ResultUnwrapper.checkResult(result);
        try {
            // Any failure here, including a missing referrer or a disconnected client, is
            // swallowed, and the coroutine still completes with Unit.
            BaseBundle inDetails = this.referrerClient.getReferrerDetails().bundle;
            String referrer = inDetails.getString("install_referrer");
            long clickTimestamp = inDetails.getLong("referrer_click_timestamp_seconds");
            long installBeginTimestamp = inDetails.getLong("install_begin_timestamp_seconds");
            String installVersion = inDetails.getString("install_version");
            IoDispatchers defaultScope = InstallReferrerUtil.DEFAULT_SCOPE;

            // timestamps are reported in milliseconds
            InstallReferrerUtil.reportInstallReferrer(clickTimestamp * 1000L, installBeginTimestamp * 1000L, this.context, referrer, installVersion);
        } catch (Throwable ignored) {
        }

        return UnitValue.INSTANCE;
    }


    @Override
    public final Object invoke(Object outerScope, Object continuation) {
        ValueSupplier2 coroutineScope = (ValueSupplier2) outerScope;
        return ((CampaignReferrerRetrieve) create((Continuation3) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }
}
