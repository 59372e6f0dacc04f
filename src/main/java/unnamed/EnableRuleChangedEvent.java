package unnamed;

/**
 * Sticky bus event posted after the "enable_rule" setting was switched and its services updated.
 */
public final class EnableRuleChangedEvent {
    public static final EnableRuleChangedEvent INSTANCE = new EnableRuleChangedEvent();
}
