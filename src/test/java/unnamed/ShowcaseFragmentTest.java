package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Help tips: the main window's tutorial menu item and the profile editor's help item show their tips. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseFragmentTest {

    /** Lets the tip's waits run out; true when a tip lies over the window. */
    private static boolean tipShown(blBaseGgFrgWnd wnd) {
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) wnd.getWindow().getDecorView();
        decor.getViewTreeObserver().dispatchOnPreDraw();    // the next frame, as the closing menu draws one
        shadowOf(wnd.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetHelper.BoundedTapTargetView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tutorialMenuShowsTips() {
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(top).clickMenuItem(R.id.tutorial);
        assertTrue(tipShown(top));
    }

    @Test
    public void profileHelpShowsAddActionTip() {
        Profile profile = ProfileManager.Holder.INSTANCE.getProfiles().get(0);
        EditProfileWnd wnd = Robolectric.buildActivity(EditProfileWnd.class, new Intent()
                .putExtra(EditProfileWnd.EXTRA_PROFILE_ID, profile.id)).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(wnd).clickMenuItem(R.id.op_show_help);
        assertTrue(tipShown(wnd));
    }
}
