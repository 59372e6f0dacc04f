package unnamed;

public final class ScaleEvaluator implements Interpolator3 {
    public static final ScaleEvaluator INSTANCE = new ScaleEvaluator();

    /**
     * Returns the entity's measured size times the factor.
     */
    @Override
    public final Object interpolate(Entity entity, float factor) {
        return SizeCalculator.measure(entity) * factor;
    }
}
