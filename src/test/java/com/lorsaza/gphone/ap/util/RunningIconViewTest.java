package com.lorsaza.gphone.ap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.EditListWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ReorderListFragment;

/** The spinning icon of the profile reorder list: it spins while checked and draws on a canvas. */
@RunWith(RobolectricTestRunner.class)
public class RunningIconViewTest {

    @Test
    public void checkedIconSpinsAndDraws() {
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditListWnd.class)
                .putExtra(EditListWnd.kExtraProfileList, true);
        EditListWnd wnd = Robolectric.buildActivity(EditListWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ReorderListFragment frg = (ReorderListFragment) wnd.getSupportFragmentManager().findFragmentByTag("list");
        View row = frg.listView.getChildAt(0);
        RunningIconView icon = row.findViewById(R.id.icon);
        assertTrue(icon.getWidth() > 0);

        icon.setChecked(true);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertTrue(icon.getAnimationProgress() > 0f);

        Bitmap bmp = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bmp));
        icon.setChecked(false);
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(0f, icon.getAnimationProgress(), 0f);
        icon.draw(new Canvas(bmp));
    }
}
