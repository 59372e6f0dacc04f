package unnamed;

/**
 * Holds the listener CompanionCallback reports a failed companion device association to.
 */
public final class CompanionDeviceHelper {
    /** Told when the association failed before any device chooser was shown. */
    public interface DeviceFailureListener {
        void onFailure(CharSequence error);
    }
}
