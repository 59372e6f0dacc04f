package unnamed;

/**
 * Posted when the profile or rule lists changed state, so shown lists refresh.
 */
public final class ListRefreshEvent {
}
