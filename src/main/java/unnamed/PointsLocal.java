package unnamed;

/**
 * Gives each thread its own four-float buffer for PathUtils.getMatrixScale.
 */
public final class PointsLocal extends ThreadLocal<float[]> {
    @Override
    public final float[] initialValue() {
        return new float[4];
    }
}
