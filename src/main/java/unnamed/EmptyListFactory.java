/*
 * Produces a new empty list passed through CollectionArrays.toMetadataArray on each call.
 */
package unnamed;

import java.util.ArrayList;

public final class EmptyListFactory implements Producer {
    @Override
    public Object invoke() {
        return CollectionArrays.toMetadataArray(new ArrayList(0));
    }
}
