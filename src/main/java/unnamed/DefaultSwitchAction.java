package unnamed;

/**
 * Empty base of IterableUtils (a step of a copied Kotlin facade chain); adds nothing.
 */
public class DefaultSwitchAction {
}
