package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * Coroutine body that loads the install referrer preferences and returns them once initialised.
 */
@DebugMetadata(c = "com.lorsaza.gphone.base.ga.blCampaignReferrer$_Init$jprefs$1", f = "blCampaignReferrer.kt", l = {}, m = "invokeSuspend")
public final class CampaignPrefsInitJob extends ArityFunction2 implements TwoArgFunction {
	public final Context context;

	public CampaignPrefsInitJob(Context context, Continuation3<? super CampaignPrefsInitJob> continuation) {
		super(2, (Continuation3) continuation);
		this.context = context;
	}

	@Override
	public final Continuation3 create(Continuation3 continuation, Object obj) {
		return new CampaignPrefsInitJob(this.context, continuation);
	}

	@Override
	public final Object invoke2(Object obj, Object obj2) {
		return ((CampaignPrefsInitJob) create((Continuation3) obj2, (ScopeReceiver) obj)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// Rethrows a failure carried in the resumed result before doing any work.
		ResultUnwrapper.throwOnFailure(result);
		final JsonPrefs prefs = _GetInstallReferrerUtilKt.getPrefs(context);
		// init runs before the preferences are returned, so the caller never receives them
		// uninitialised.
		prefs.init();
		return prefs;
	}
}
