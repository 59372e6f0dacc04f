/*
 * Orders cell towers for a pick list. Towers with fromHistory set always sort before the others,
 * then by distance or by timestamp depending on mAsc, with the other key breaking ties. The int
 * result is boxed into the Object that invoke returns.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd;

public final class CellTowerComparator implements TwoArgFunction {

    public final boolean mAsc;

    public CellTowerComparator(boolean ascending) {
        super();
        mAsc = ascending;
    }

    @Override
    public Object invoke(Object lhs, Object rhs) {
        final PickCellTowerWnd.CellTower c1 = (PickCellTowerWnd.CellTower) lhs;
        final PickCellTowerWnd.CellTower c2 = (PickCellTowerWnd.CellTower) rhs;
        final boolean m1FromHistory = c1.fromHistory;
        final long m1Time = c1.timestamp;
        final boolean m2FromHistory = c2.fromHistory;
        final long m2Time = c2.timestamp;

        if (m1FromHistory != m2FromHistory) {
            if (m1FromHistory) {
                return -1;
            } else {
                return 1;
            }
        }

        // With mAsc set, nearer towers come first and equal distances put the later timestamp
        // first: for times 5 and 9, Long.compare(9, 5) = 1, so the tower at 9 leads.
        if (mAsc) {
            final int distCmp = Float.compare(c1.distance, c2.distance);
            if (distCmp != 0) {
                return distCmp;
            }
            return Long.compare(m2Time, m1Time);
        } else {
            final int tCmp = Long.compare(m2Time, m1Time);
            if (tCmp != 0) {
                return tCmp;
            }
            return Float.compare(c1.distance, c2.distance);
        }
    }
}
