package com.lorsaza.gphone.ap.trigger.ui;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CellInfoData;
import unnamed.CellType;

/** The cell tower picker's list. */
@RunWith(RobolectricTestRunner.class)
public class PickCellTowerWndTest {

    /** In the default (ascending) order the towers from the history come before the others. */
    @Test
    public void ascendingOrderListsHistoryTowersFirst() throws Exception {
        PickCellTowerWnd wnd = Robolectric.buildActivity(PickCellTowerWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PickCellTowerWnd.CellTower seen = new PickCellTowerWnd.CellTower(new CellInfoData(CellType.LTE, 262, 1, 1001L, 40, 7), false, 1000L);
        PickCellTowerWnd.CellTower history = new PickCellTowerWnd.CellTower(new CellInfoData(CellType.LTE, 262, 1, 1002L, 40, 8), true, 2000L);
        Set<PickCellTowerWnd.CellTower> towers = new LinkedHashSet<>();
        towers.add(seen);
        towers.add(history);
        List<PickCellTowerWnd.CellTower> sorted = wnd.listFragment.sortCellTowers(towers);
        assertEquals(history, sorted.get(0));
        assertEquals(seen, sorted.get(1));
    }
}
