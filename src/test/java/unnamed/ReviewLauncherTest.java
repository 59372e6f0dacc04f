package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.model.ReviewErrorCode;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The review prompt runs through the real Play review library and ends without a store. */
@RunWith(RobolectricTestRunner.class)
public class ReviewLauncherTest {

    @Test
    public void reviewPromptEndsWithoutStore() throws Exception {
        ActivityController<TopWnd> top = Robolectric.buildActivity(TopWnd.class).setup();
        top.pause().resume(); // the second resume starts the review block
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(ReviewLauncher.reviewManager.getClass().getName().startsWith("com.google.android.play.core.review."));
        // The request the block makes, awaited from a worker thread while the main looper runs.
        AtomicReference<Object> answer = new AtomicReference<>();
        Thread asker = new Thread(() -> {
            try {
                answer.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> ReviewLauncher.INSTANCE.requestReviewInfo(cont)));
            } catch (InterruptedException e) {
                answer.set(e);
            }
        });
        asker.start();
        for (int i = 0; i < 100 && asker.isAlive(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            asker.join(20);
        }
        assertEquals(Boolean.FALSE, answer.get());
        assertFalse(ReviewLauncher.INSTANCE.isRequesting());
        assertNull(ReviewLauncher.INSTANCE.getReviewInfo());
        // Why: the library finds no Play Store to ask.
        Task<ReviewInfo> flow = ReviewLauncher.reviewManager.requestReviewFlow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(flow.getException() instanceof ReviewException);
        assertEquals(ReviewErrorCode.PLAY_STORE_NOT_FOUND, ((ReviewException) flow.getException()).getErrorCode());
    }
}
