/*
 * Abstract decoder that reads a collection one element at a time into a builder, opening a scoped
 * reader for the descriptor and then building the collection from the builder.
 */
package unnamed;

import java.util.Iterator;

public abstract class CrashListener<Element, Collection, Builder> implements Factory<Collection> {

    @Override
    public Collection read(ValueReader decoder) {
        Builder builder = createBuilder();
        // Element indices are offset by the builder's starting length.
        int position = getBuilderLength(builder);
        ValueReader composite = decoder.scoped(getDescriptor());

        while (true) {
            // A result of -1 ends the loop; any other value is added to position, e.g. position 3
            // and count 0 give element index 3.
            int index = composite.count(getDescriptor());
            if (index == -1) {
                break;
            }
            readElement(composite, position + index, builder);
        }

        composite.reset(getDescriptor());
        return build(builder);
    }

    public abstract void readElement(ValueReader reader, int index, Object builder);

    public abstract Builder createBuilder();

    public abstract int getBuilderLength(Builder builder);

    public abstract Iterator<Element> elementIterator(Collection collection);

    public abstract Collection build(Builder builder);
}
