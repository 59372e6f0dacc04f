/*
 * Lazy producer chosen by tag. Tag 0 computes a combined hash for a MetadataGroup, and any other
 * tag returns the value of a SerializableBoolean source.
 */
package unnamed;

import java.util.Arrays;

public final class HashCodeSupplier implements Producer {
    public final int tag;
    public final Object source;

    public HashCodeSupplier(int tag, Object source) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (tag) {
            case 0: {
                MetadataGroup group = (MetadataGroup) source;
                ClassMetadata[] classMetadataArr = (ClassMetadata[]) ((LazyValue) group.valueSource).getValue();
                // The result folds, with factor 31, the key's hash and the metadata array's hash,
                // then a hash of the element names, then a hash of the element owners. The names
                // and owners each come from a separate pass over the group.
                int hashCode = group.key().hashCode() * 31 + Arrays.hashCode(classMetadataArr);
                ElementIterator iterator = new ElementIterator(group);
                int ownersHash = 1;
                int namesHash = 1;
                while (true) {
                    int nameHash = 0;
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ClassMetadata classMetadata = (ClassMetadata) iterator.next();
                    int shifted = namesHash * 31;
                    String name = classMetadata.getName();
                    // A null name adds 0. An empty group leaves both names and owners at 1, so the
                    // result is (h*31+1)*31+1.
                    if (name != null) {
                        nameHash = name.hashCode();
                    }
                    namesHash = shifted + nameHash;
                }
                ElementIterator iterator2 = new ElementIterator(group);
                while (iterator2.hasNext()) {
                    ValueObject owner = ((ClassMetadata) iterator2.next()).getOwner();
                    ownersHash = ownersHash * 31 + (owner != null ? owner.hashCode() : 0);
                }
                return Integer.valueOf((hashCode * 31 + namesHash) * 31 + ownersHash);
            }
            default:
                return ((SerializableBoolean) source).value;
        }
    }
}
