package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Window-scoped coroutines: they wait for the lifecycle state and end with the window. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleScopesTest {

    /** launchInLifecycle runs its block only once resumed; destroying the window first cancels it. */
    @Test
    public void launchInLifecycleWaitsForStateAndDiesWithWindow() {
        AtomicInteger runs = new AtomicInteger();
        TwoArgFunction<CoroutineScope, Continuation<? super Unit>, Object> block = new TwoArgFunction<>() {
            @Override
            public Object invoke(CoroutineScope scope, Continuation<? super Unit> cont) {
                runs.incrementAndGet();
                return Unit.INSTANCE;
            }
        };

        ActivityController<ComponentActivity> created = Robolectric.buildActivity(ComponentActivity.class).create();
        ErrorAwareTask waiting = LifecycleScopes.launchInLifecycle(created.get(), Lifecycle.State.RESUMED, block);
        ShadowLooper.idleMainLooper();
        assertEquals(0, runs.get());
        created.destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(waiting.isCancelled());
        assertEquals(0, runs.get());

        ActivityController<ComponentActivity> shown = Robolectric.buildActivity(ComponentActivity.class).create();
        ErrorAwareTask later = LifecycleScopes.launchInLifecycle(shown.get(), Lifecycle.State.RESUMED, block);
        shown.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs.get());
        assertTrue(later.isCompleted());
        assertFalse(later.isCancelled());
    }

    private static ButtonHolder startCountdown(ComponentActivity wnd) {
        Button view = new Button(wnd);
        view.setText("Next");
        ButtonHolder button = new ButtonHolder(view);
        // as MainWnd starts it
        view.setVisibility(button.savedVisibility);
        view.setEnabled(false);
        button.pendingTask = CoroutineUtils2.startAsyncDefault(LifecycleOwnerKt.getLifecycleScope(wnd), null, null,
                new ButtonCountdownCoroutine(button, 3, null), 3);
        return button;
    }

    /** The countdown shows the button at 3 and re-enables it at the end; destroyed mid-way it stays locked. */
    @Test
    public void countdownEndsEnabledUnlessWindowDestroyed() {
        ButtonHolder full = startCountdown(Robolectric.buildActivity(ComponentActivity.class).setup().get());
        ShadowLooper.idleMainLooper();
        assertEquals("Next (5)", full.button.getText().toString());
        assertEquals(View.INVISIBLE, full.button.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Next (3)", full.button.getText().toString());
        assertEquals(View.VISIBLE, full.button.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Next", full.button.getText().toString());
        assertTrue(full.button.isEnabled());
        assertTrue(full.pendingTask.isCompleted());

        ActivityController<ComponentActivity> ctl = Robolectric.buildActivity(ComponentActivity.class).setup();
        ButtonHolder cut = startCountdown(ctl.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ctl.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(cut.pendingTask.isCancelled());
        assertEquals("Next (4)", cut.button.getText().toString());
        assertFalse(cut.button.isEnabled());
    }
}
