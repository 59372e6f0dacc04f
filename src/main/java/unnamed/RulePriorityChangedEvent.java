package unnamed;

/**
 * Sticky bus event posted when the "rule_priority" setting is switched.
 */
public final class RulePriorityChangedEvent {
    public static final RulePriorityChangedEvent INSTANCE = new RulePriorityChangedEvent();
}
