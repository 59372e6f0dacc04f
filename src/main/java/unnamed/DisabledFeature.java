package unnamed;

// A feature that always reports itself as disabled.
public class DisabledFeature extends Feature {
    /**
     * Final, so subclasses cannot turn the feature back on.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
