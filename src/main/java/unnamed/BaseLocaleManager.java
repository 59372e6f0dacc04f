/*
 * Abstract LocaleManager2 subtype that adds no members of its own.
 */
package unnamed;

public abstract class BaseLocaleManager extends LocaleManager2 {
}
