/*
 * Coroutine body run when the setup description fragment resumes: it refreshes the fragment, marks
 * the description as shown in the fragment's cache, sets the UI state to SHOWING and opens
 * AboutWnd for a result. invoke2 builds a fresh instance through create and runs it at once with
 * Unit as input.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.setup.AppSetupShowDescFrg;
import com.lorsaza.gphone.ap.wnd.AboutWnd;

@CoroutineDebugInfo(c = "com.lorsaza.gphone.ap.setup.AppSetupShowDescFrg$_ShowDescWndWhenResumed$1", f = "AppSetupShowDescFrg.kt", l = {}, m = "invokeSuspend")
public final class ShowDescResumeCoroutine extends ArityFunction2 implements TwoArgFunction {
    public final AppSetupShowDescFrg fragment;

    public ShowDescResumeCoroutine(AppSetupShowDescFrg frg, Continuation<? super ShowDescResumeCoroutine> continuation) {
        super(2, continuation);
        fragment = frg;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ShowDescResumeCoroutine(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result is a failure, so the steps below run only on success.
        ResultUnwrapper.throwOnFailure(obj);

        final AppSetupShowDescFrg frg = fragment;
        frg.refreshState();

        // Persisting "d" = true in the "AppSetupShowDescFrg" cache comes before the UI change;
        // commit(true) writes the flag before the activity starts.
        final Preferences cache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("AppSetupShowDescFrg");
        final MmkvPrefs.Editor edCache = cache.new Editor();
        edCache.putBoolean("d", true);
        edCache.commit(true);

        ((AppSetupShowDescFrg.UiState)frg.uiState.getValue()).descState
                .update(AppSetupShowDescFrg.DescState.SHOWING);
        final Context ctx = frg.getContext();
        final Intent intent;
        // When the fragment has no context the intent stays null and is still passed on.
        if (ctx == null) {
            intent = null;
        } else {
            intent = new Intent(ctx, AboutWnd.class);
            // Extra "sp" = 2 and request code 100 identify this launch to AboutWnd and to the
            // fragment's result handling.
            intent.putExtra("sp", 2);
        }
        frg.startActivityForResult(intent, 100, null);
        return Unit.蠲;
    }

    @Override
    public final Object invoke2(Object obj, Object obj2) {
        return ((ShowDescResumeCoroutine)create((Continuation)obj2, obj)).invokeSuspend(Unit.蠲);
    }
}
