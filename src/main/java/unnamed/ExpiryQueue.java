package unnamed;

import java.util.ArrayList;

/**
 * Profile remainders waiting behind a PauseAction; ProfileManager.runDueTasks runs those whose
 * time has passed. Guarded by entries.
 */
public final class ExpiryQueue {
    public final ArrayList<Entry> entries = new ArrayList<>();

    public static final class Entry {
        public final long triggerTime;
        /** The actions left after the pause. */
        public final Profile profile;
        /** The rule that ran the profile, or 0. */
        public final long ruleId;

        public Entry(long triggerTime, Profile profile, long ruleId) {
            this.triggerTime = triggerTime;
            this.profile = profile;
            this.ruleId = ruleId;
        }
    }

    public static final class Holder {
        public static final ExpiryQueue instance = new ExpiryQueue();
    }
}
