/*
 * Ties a TagInfo to a set of attributes, a parent link and a flag. The attributes are either a
 * fresh empty set or a copy of the owner's attributes, stored flat with five strings per
 * attribute: URI, local name, qualified name, type and value.
 */
package unnamed;

public final class AttributeHolder {
    public final TagInfo owner;
    public boolean flagged;
    public final AttributeSet attributes;
    public AttributeHolder parent;

    public AttributeHolder(TagInfo owner, boolean copyAttributes) {
        this.owner = owner;
        if (copyAttributes) {
            AttributeSet source = owner.attributes;
            AttributeSet copy = new AttributeSet(0);
            if (copy.data != null) {
                for (int i = 0; i < copy.length * 5; ++i) {
                    copy.data[i] = null;
                }
            }
            copy.length = 0;
            // Attribute i fills slots i*5 to i*5+4, so with three attributes the array has 15
            // slots and attribute 2 uses slots 10 to 14.
            int count = source.getLength();
            copy.length = count;
            // With zero source attributes, data stays as the AttributeSet(0) constructor left it.
            if (copy.length > 0) {
                copy.data = new String[copy.length * 5];
                for (int i = 0; i < copy.length; ++i) {
                    copy.data[i * 5] = source.getURI(i);
                    copy.data[i * 5 + 1] = source.getLocalName(i);
                    copy.data[i * 5 + 2] = source.getQName(i);
                    copy.data[i * 5 + 3] = source.getType(i);
                    copy.data[i * 5 + 4] = source.getValue(i);
                }
            }
            this.attributes = copy;
        } else {
            this.attributes = new AttributeSet();
        }
        this.parent = null;
        this.flagged = false;
    }

    public final boolean hasSharedFlag(AttributeHolder other) {
        // True when the other owner's mask shares any bit with this owner's index. For example,
        // mask 0b0110 and index 0b0100 give true.
        return (other.owner.mask & owner.index) != 0;
    }
}
