/*
 * Coroutine body that loads the JsonPrefs for a context through InstallReferrerUtil and returns
 * them. create makes a fresh copy bound to the same context for each new continuation. invoke
 * builds that copy and runs its body at once with Unit, so the whole load happens in one
 * invokeSuspend call without suspending.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.base.ga.blCampaignReferrer$_Init$jprefs$1", f = "blCampaignReferrer.kt", l = {}, m = "invokeSuspend")
public final class CampaignPrefsInitJob extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Context context;

	public CampaignPrefsInitJob(Context context, Continuation<? super CampaignPrefsInitJob> continuation) {
		super(2, (Continuation) continuation);
		this.context = context;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Each launch gets its own instance, and only the context is carried over.
		return new CampaignPrefsInitJob(this.context, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((CampaignPrefsInitJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// Rethrows if the coroutine was resumed with a failure, before any preferences are loaded.
		ResultKt.throwOnFailure(result);
		final JsonPrefs prefs = InstallReferrerUtil.getPrefs(context);
		// awaitLoaded runs before the preferences are returned, so the caller never receives them
		// uninitialised.
		prefs.awaitLoaded();
		return prefs;
	}
}
