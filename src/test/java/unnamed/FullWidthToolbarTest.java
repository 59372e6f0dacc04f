package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The split bar a window puts in its layout: its menu spans the whole bar. */
@RunWith(RobolectricTestRunner.class)
public class FullWidthToolbarTest {

    @Test
    public void menuSpansTheWholeBar() throws Exception {
        // built the way a layout's <unnamed.FullWidthToolbar> tag is
        Toolbar bar = (Toolbar) LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_DarkActionBar)).createView(FullWidthToolbar.class.getName(), null, null);
        bar.getMenu().add("Delete");
        ActionMenuView menu = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionMenuView) menu = (ActionMenuView) bar.getChildAt(i);
        }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, menu.getLayoutParams().width);
    }
}
