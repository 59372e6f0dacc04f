package unnamed;

/**
 * @param <V> The type of output that this interpolator produces.
 */
public interface Interpolator3<V> {

    /**
     * Maps an input fraction for the given entity to an output value.
     */
    V interpolate(Entity entity, float input);
}
