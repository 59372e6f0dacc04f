package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The install referrer is asked through the real Play referrer library; without a store nothing is stored. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerUtilTest {

    @Test
    public void referrerCheckStoresNothingWithoutStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> InstallReferrerUtil.INSTANCE.reportIfChanged(app, cont));
        ShadowLooper.idleMainLooper();

        assertFalse(InstallReferrerUtil.getPrefs(app).hasKey("u"));
        assertNull(InstallReferrerUtil.getReferrerParams(app));
    }
}
