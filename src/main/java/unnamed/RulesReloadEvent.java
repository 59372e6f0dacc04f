/*
 * Stateless event type with no fields and one shared INSTANCE.
 */
package unnamed;

public final class RulesReloadEvent {

    public static final RulesReloadEvent INSTANCE = new RulesReloadEvent();
}
