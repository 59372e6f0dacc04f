/*
 * Pairs two ClassMetadata values by passing them to BasePair's constructor.
 */
package unnamed;

public final class DqPair extends BasePair {
    public DqPair(ClassMetadata a, ClassMetadata b) {
        super(a, b);
    }
}
