/*
 * Holds the shared defaults, ModeSpec.UNCONFINED and CoroutineMode.ATOMIC, in one place.
 */
package unnamed;

public final class DefaultValues {
    public static final ModeSpec defaultSpec = ModeSpec.UNCONFINED;

    public static final CoroutineMode defaultMode = CoroutineMode.ATOMIC;
}
