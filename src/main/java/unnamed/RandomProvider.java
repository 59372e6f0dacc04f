/*
 * Abstract source of a Random, which subclasses supply through getRandom.
 */
package unnamed;

import java.util.Random;

public abstract class RandomProvider extends PlatformSelector {

    public abstract Random getRandom();
}
