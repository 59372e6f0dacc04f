package unnamed;

/**
 * Posted after the profile id list was saved; profile is the one that changed, or null.
 */
public final class ProfileUpdatedEvent {
    public final Profile profile;

    public ProfileUpdatedEvent(Profile profile) {
        this.profile = profile;
    }
}
