package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The app's coroutine starts as the jobs use them: thread hops and errors handed on. */
@RunWith(RobolectricTestRunner.class)
public class CoroutineUtils2Test {

    /** The background callback the windows start (MainWnd exit, PrefWnd restart). */
    static final class Probe extends ApiCallbacks.ApiCallback {
        final RuntimeException failure;
        volatile Thread startThread;
        volatile Thread completeThread;

        Probe(RuntimeException failure) {
            this.failure = failure;
        }

        @Override
        public void start() {
            startThread = Thread.currentThread();
            if (failure != null) {
                throw failure;
            }
        }

        @Override
        public void complete() {
            completeThread = Thread.currentThread();
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** start() runs off the main thread and complete() on Android's main looper, also when start() throws. */
    @Test
    public void backgroundCallbackHopsToMainLooper() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        for (RuntimeException failure : new RuntimeException[] {null, new IllegalStateException("start failed")}) {
            Probe probe = new Probe(failure);
            ErrorAwareTask job = CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.ioContext,
                    null, new CallInBackgroundCoroutine(0L, probe, null), 2);
            idleUntil(() -> probe.completeThread != null && job.isCompleted());

            assertTrue(job.isCompleted());
            assertFalse(job.isCancelled());
            assertNotSame(main, probe.startThread);
            assertSame(main, probe.completeThread);
        }
        // A block given CoroutineDispatchers.mainDispatcher in the app-wide scope runs on the main looper.
        AtomicReference<Looper> looper = new AtomicReference<>();
        Function2<CoroutineScope, Object, Object> block = (scope, cont) -> {
            looper.set(Looper.myLooper());
            return Unit.INSTANCE;
        };
        CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineDispatchers.mainDispatcher, null, block, 2);
        idleUntil(() -> looper.get() != null);
        assertSame(Looper.getMainLooper(), looper.get());
    }

    /** A failing block reaches the app's handler (blCoroutine log) and leaves the window's scope usable. */
    @Test
    public void failureReachesAppHandler() throws Exception {
        ComponentActivity wnd = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(wnd);
        IllegalStateException boom = new IllegalStateException("boom");
        Function2<CoroutineScope, Object, Object> failing = (s, cont) -> {
            throw boom;
        };
        ErrorAwareTask job = CoroutineUtils2.startAsyncDefault(scope, CoroutineContexts.ioContext, null, failing, 2);
        idleUntil(job::isCompleted);

        assertTrue(job.isCancelled());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("blCoroutine").get(0);
        assertSame(boom, logged.throwable);

        AtomicReference<Boolean> ranAfter = new AtomicReference<>(false);
        Function2<CoroutineScope, Object, Object> next = (s, cont) -> {
            ranAfter.set(true);
            return Unit.INSTANCE;
        };
        CoroutineUtils2.startAsyncDefault(scope, CoroutineContexts.mainContext, null, next, 2);
        idleUntil(ranAfter::get);
        assertTrue(ranAfter.get());
        assertEquals(1, ShadowLog.getLogsForTag("blCoroutine").size());
    }
}
