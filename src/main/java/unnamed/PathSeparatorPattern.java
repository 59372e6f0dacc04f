/*
 * Holds a compiled regular expression that matches a single forward slash; toString returns its
 * source, "/".
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PathSeparatorPattern implements Serializable {

    public final Pattern pattern;

    public PathSeparatorPattern() {
        Pattern pattern = Pattern.compile("/");
        this.pattern = pattern;
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
