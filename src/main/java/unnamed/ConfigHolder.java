/*
 * Immutable wrapper holding one ProfileRule, fixed when the holder is built.
 */
package unnamed;

public final class ConfigHolder
{
    public final ProfileRule rule;
    
    public ConfigHolder(final ProfileRule value) {
        this.rule = value;
    }
}
