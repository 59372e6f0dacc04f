/*
 * Concrete StringUtils subclass that adds only a public no-argument constructor.
 */
package unnamed;

public class DefaultBaseHolder extends StringUtils {

    public DefaultBaseHolder() {
        super();
    }
}
