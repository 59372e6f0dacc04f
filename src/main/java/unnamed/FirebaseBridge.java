/*
 * Routes three unrelated callbacks through one class that holds a single untyped target, which
 * each callback casts to the type it needs: a CrashlyticsRemoteConfigListener, a Qualified
 * executor key, or a CoreApp. An instance must receive only the callback that matches the object
 * it was built with, since any other cast throws ClassCastException. The root-check callback
 * caches its result in PrefWnd and logs it. The component factory builds a
 * DefaultHeartBeatController from the container.
 */
package unnamed;

import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.concurrent.Executor;

public final class FirebaseBridge implements RootUtils.RootCheckCallback, ComponentFactory, Deferred.DeferredHandler {
    public final Object target;

    public FirebaseBridge(Object obj) {
        this.target = obj;
    }

    @Override
    public void handle(Provider provider) {
        RemoteConfigDeferredProxy.蠲((CrashlyticsRemoteConfigListener)this.target, provider);
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        Qualified qualified = (Qualified) this.target;
        // The executor is looked up under the Qualified key held in target; the other four
        // arguments come from the container by class.
        return new DefaultHeartBeatController(componentContainer.蠲(Context.class), componentContainer.蠲(FirebaseApp.class).屭(), componentContainer.鰫(HeartBeatConsumer.class), componentContainer.屭(UserAgentPublisher.class), (Executor) componentContainer.驁(qualified));
    }

    @Override
    public void onResult(boolean rooted) {
        CoreApp coreApp = (CoreApp) this.target;
        PrefWnd.setRootAccessCache(rooted);
        StringBuilder sb = new StringBuilder("root permission ");
        sb.append(rooted ? "granted" : "denied");
        DiagnosticLog.logInfo(coreApp, sb.toString());
    }
}
