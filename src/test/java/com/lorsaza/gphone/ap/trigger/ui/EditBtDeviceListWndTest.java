package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/** Bluetooth device names of a condition, reordered by dragging; the new order goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class EditBtDeviceListWndTest {

    @Test
    public void draggedDeviceOrderIsReturned() {
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditBtDeviceListWnd.class)
                .putStringArrayListExtra(EditBtDeviceListWnd.extraDeviceNames,
                        new ArrayList<>(Arrays.asList("Car kit", "Headset", "Watch")));
        EditBtDeviceListWnd wnd = Robolectric.buildActivity(EditBtDeviceListWnd.class, intent).setup().get();

        wnd.listView.moveItem(2, 0);
        wnd.finish();

        Intent result = Shadows.shadowOf(wnd).getResultIntent();
        assertEquals(Arrays.asList("Watch", "Car kit", "Headset"),
                result.getStringArrayListExtra(EditBtDeviceListWnd.extraDeviceNames));
    }
}
