package unnamed;

import android.graphics.PointF;

public final class CubicCurveData {
    public final PointF point1;
    public final PointF point2;
    public final PointF point3;

    /**
     * Creates three separate points, each at the origin.
     */
    public CubicCurveData() {
        this.point1 = new PointF();
        this.point2 = new PointF();
        this.point3 = new PointF();
    }

    /**
     * The given points are kept by reference, so later changes by the caller show here.
     */
    public CubicCurveData(PointF point1, PointF point2, PointF point3) {
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
    }
}
