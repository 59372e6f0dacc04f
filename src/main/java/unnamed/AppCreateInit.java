/*
 * Runs once as a coroutine body when the app is created. It derives the billing key, starts
 * loading stored purchases in the background, and then either creates the shared PlayBillingHelper
 * or reuses the existing one. It then updates the license window state and deletes a stored data
 * file once, guarded by a preference flag. create copies the captured app, context and Features
 * into a new instance for each continuation, and invoke runs that copy's invokeSuspend directly.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;

import java.io.File;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        f = "CoreApp.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.lorsaza.gphone.ap.main.CoreApp$_OnCreate$2"
)
public final class AppCreateInit extends SuspendLambda implements Function2<Object, Object, Object> {
  // Used for building the billing result, creating the helper, updating the license state and
  // handling the preferences.
  public final CoreApp app;
  // Supplies the string resource and is handed to LicenseRefresher.
  public final CoreApp context;
  public final Features scope;

  public AppCreateInit(CoreApp app, CoreApp context, Features scope,
                Continuation completion) {
    // Arity 2 matches Function2's (scope, continuation) call shape.
    super(2, completion);
    this.app = app;
    this.context = context;
    this.scope = scope;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows a failed resume before any side effect runs.
    ResultKt.throwOnFailure(result);
    CoreApp app = this.app;
    String encoded = this.context.getString(2131886717);
    String className = PackageManager.class.getName();
    // XORs the resource string with PackageManager's fully qualified class name, and the result
    // becomes the helper's key.
    String b64Key = DigestUtils.xorEncrypt(encoded, className);
    // This one refresher is either run now, when a helper exists, or handed to the new helper.
    LicenseRefresher refresher = new LicenseRefresher(this.scope, this.context);
    // Loads the stored purchases (the billing helper's fallback) on this thread before the
    // helper exists; complete() follows on the main thread.
    ApiCallbacks.ApiCallback cacheLoad = new DelayedRefreshTask();
    // Launched without awaiting, so the billing setup below proceeds at once.
    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.unconfinedContext, null,
        (scope, cont) -> new CallInUnconfinedCoroutine(cacheLoad).invoke((Continuation) cont), 2);
    // A helper that already exists means this is a repeat init: a code-5 result records that, and
    // only the license is refreshed.
    if (PlayBillingHelper.instance != null) {
      PlayBillingHelper.initResult = BillingUtils.buildBillingResult(5, app, "call BillingManagerGlobal.InitWhenAppCreated() again");
      refresher.refreshLicense();
    } else {
      PlayBillingHelper.initResult = null;
      // The check is repeated under the class lock so that concurrent callers create at most one
      // helper.
      synchronized (PlayBillingHelper.class) {
        if (PlayBillingHelper.instance == null) {
          PlayBillingHelper.instance = new PlayBillingHelper(app, b64Key, refresher);
        }
      }
    }

    LicWnd.updateLicenseState(this.app, null);
    Context ctx = this.app;
    SharedPreferences prefs = ctx.getSharedPreferences("google_bug", 0);
    // The flag is written even if the delete fails or throws, so the cleanup is tried only on the
    // first start without it.
    if (!prefs.contains("fixed")) {
      try {
        File zoomTables = new File(ctx.getFilesDir(), "ZoomTables.data");
        zoomTables.delete();
      } catch (Exception ignored) {
      }

      PrefsEditorUtil.applyOrCommit(prefs.edit().putBoolean("fixed", true));
    }

    return Unit.INSTANCE;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    CoreApp context = this.context;
    Features scope = this.scope;
    return new AppCreateInit(this.app, context, scope, completion);
  }

  @Override
  public final Object invoke(Object receiver, Object completion) {
    CoroutineScope scope = (CoroutineScope) receiver;
    return ((AppCreateInit)this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }
}
