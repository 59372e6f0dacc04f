package unnamed;

/**
 * The status refresh that RuleManager.updateReceivers calls after it has set the receivers and the
 * phone-state listening for the current rules.
 */
// The monitor's body is not among the app's files; nothing is done here.
public final class StatusMonitor {
    private StatusMonitor() {
    }

    public static final class Companion {
        private Companion() {
        }

        public static void refresh(boolean force) {
        }
    }
}
