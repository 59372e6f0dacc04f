/*
 * Ties a SupervisorJob to the lifecycle of a MainWnd. The observer registers itself in the
 * constructor, and on ON_DESTROY it cancels the job and then each of its children. SupportInflater
 * is a LayoutInflater that installs an AppCompatActivity's delegate as its Factory2. When the
 * factory does not build a view, it resolves bare tag names against a fixed list of framework
 * packages.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.MainWnd;

import java.util.Iterator;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class MainWndLifecycleObserver implements LifecycleEventObserver {
    public final MainWnd mainWnd;
    /**
     * A SupervisorJob, so a failing child does not cancel its siblings.
     */
    public final CompletableJob scope;

    public MainWndLifecycleObserver(MainWnd mainWnd) {
        super();

        new LazyValue(new SupportInflaterProvider(this));

        this.scope = SupervisorKt.SupervisorJob(null);
        CoroutineScopeKt.CoroutineScope(CoroutineContexts.defaultContext.plus(this.scope));
        this.mainWnd = mainWnd;

        Lifecycle lifecycle = mainWnd.getLifecycle();
        // With a null lifecycle the observer is never registered and never sees ON_DESTROY.
        if(lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override  // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Events other than ON_DESTROY are ignored.
        if(event == Lifecycle.Event.ON_DESTROY) {
            Job scope = this.scope;
            scope.cancel(null);

            // Отменяем и все дочерние задачи
            Iterator<Job> it = scope.getChildren().iterator();
            while(it.hasNext()) {
                it.next().cancel(null);
            }
        }
    }

    public static final class SupportInflater extends LayoutInflater {
        /**
         * Package prefixes tried in this order for tag names without a package.
         */
        public static final String[] INFLATER_PREFIX = new String[]{
                "android.widget.", "android.webkit.", "android.app."
        };

        public SupportInflater(Context context) {
            super(context);
            // Only AppCompatActivity contexts get their delegate as Factory2, which lets AppCompat
            // build its own versions of widgets.
            if(context instanceof AppCompatActivity) {
                AppCompatDelegate delegate = ((AppCompatActivity) context).getDelegate();
                if(delegate instanceof LayoutInflater.Factory2) {
                    setFactory2((LayoutInflater.Factory2) delegate);
                }
            }
        }

        @Override  // android.view.LayoutInflater
        public final LayoutInflater cloneInContext(Context newContext) {
            // A clone is a new SupportInflater, so the factory check is run again for the new
            // context.
            return new SupportInflater(newContext);
        }

        @Override  // android.view.LayoutInflater
        public final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Each prefix is tried in turn. A ClassNotFoundException moves on to the next prefix,
            // and if none yields a view, LayoutInflater's default lookup is used.
            for(String prefix : INFLATER_PREFIX) {
                try {
                    View view = createView(name, prefix, attrs);
                    if(view != null) {
                        return view;
                    }
                } catch(ClassNotFoundException cnf) {
                    // пробуем следующий префикс
                }
            }
            return super.onCreateView(name, attrs);
        }
    }
}
