package unnamed;

import android.adservices.topics.TopicsManager;
import android.graphics.Insets;
import android.window.OnBackInvokedDispatcher;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Qualified;

import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerComponentFactory implements ComponentFactory {
    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer components) {
        // Hands back the shared scheduled executor held by ExecutorsRegistrar, so no new instance
        // is made on each call (its field is package-private: asked through the container).
        return components.get(Qualified.qualified(Background.class, ScheduledExecutorService.class));
    }

    /**
     * Referring to these platform classes only inside methods keeps the class usable on SDKs that
     * lack them.
     */
    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    public static OnBackInvokedDispatcher asBackInvokedDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    public static int getTop(Insets insets) {
        int i;
        i = insets.top;
        return i;
    }
}
