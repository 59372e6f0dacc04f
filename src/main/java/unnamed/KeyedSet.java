/*
 * Describes a named type with a fixed number of named argument slots. addParameter fills the slots
 * in order, and filling the last one builds the name-to-index map that getStrings and indexOfName
 * read. Argument descriptors, type array and hash code are each computed lazily on first access,
 * and equals compares these descriptors slot by slot.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyedSet implements ClassMetadata, StringSetSource {

    public final String name;
    public final ClassRef<?> containerClass;
    public final int size;
    /**
     * Starts at -1 so the first addParameter call, which increments before writing, fills slot 0.
     */
    public int index;
    public final String[] names;
    public final List<Annotation>[] annotations;
    public final Object parametersLazy;
    public final Object typesLazy;
    public final boolean[] optionalFlags;
    public final Object hashCodeLazy;
    /**
     * Not final because addParameter replaces the empty map once every slot has a name.
     */
    public Object nameIndexMap;

    /**
     * Until all size names are added, names hold the "[UNINITIALIZED]" placeholder and
     * nameIndexMap stays the empty map.
     */
    public KeyedSet(String name, ClassRef<?> containerClass, int size) {
        this.name = name;
        this.containerClass = containerClass;
        this.size = size;
        this.index = -1;
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = "[UNINITIALIZED]";
        }
        this.names = names;
        this.annotations = new List[size];
        this.optionalFlags = new boolean[size];
        this.nameIndexMap = java.util.Collections.emptyMap();
        // PUBLICATION mode lets racing threads each run the initializer, but only one result is
        // kept and seen by all.
        this.parametersLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderInvoker(this));
        this.typesLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new EmptyListFactory());
        this.hashCodeLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new HashCodeSupplier(0, this));
    }

    @Override
    public final String toString() {
        return ListUtil.joinToString(RangeUtils.createIntRange(0, size), ", ",
                name.concat("("), ")",
                new IndexLabelMapper(this), 24);
    }

    @Override
    public final Set<String> getStrings() {
        return ((Map) nameIndexMap).keySet();
    }

    @Override
    public final int indexOfName(String s) {
        final Integer iNum = (Integer) (((Map) nameIndexMap).get(s));
        // Any unknown name gives -3, and so does every name until the last slot is added, because
        // the map is still empty.
        return iNum != null ? iNum : -3;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final List<Annotation> getAnnotationsAt(int i) {
        List<Annotation> annotations = this.annotations[i];
        // Slots never given a list, including every slot addParameter writes, read as the shared
        // empty list.
        return annotations == null ? DefaultInfo.EMPTY : annotations;
    }

    @Override
    public final List<Annotation> getAnnotations() {
        return DefaultInfo.EMPTY;
    }

    @Override
    public final ValueObject getOwner() {
        return RootOwner.Holder.INSTANCE;
    }

    @Override
    public final int getArgumentCount() {
        return size;
    }

    @Override
    public final String getArgumentName(int i) {
        return names[i];
    }

    @Override
    public final ClassMetadata getArgument(int i) {
        // Indexes the lazily built array and calls create on each call, so a new descriptor may be
        // produced every time.
        return ((Payload[]) ((ValueSource) parametersLazy).getValue())[i].create();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof KeyedSet) {
            ClassMetadata that = (ClassMetadata) obj;
            if (name.equals(that.getName())) {
                KeyedSet impl = (KeyedSet) obj;
                // Equality needs another KeyedSet with the same name, equal type arrays and the
                // same count, then a matching name and owner for every argument.
                if (Arrays.equals((ClassMetadata[]) ((ValueSource) typesLazy).getValue(),
                        (ClassMetadata[]) ((ValueSource) impl.typesLazy).getValue()) &&
                        size == that.getArgumentCount()) {
                    for (int i = 0; i < size; i++) {
                        if (!ValueUtils.equalsNullSafe(getArgument(i).getName(), that.getArgument(i).getName())
                                || !ValueUtils.equalsNullSafe(getArgument(i).getOwner(), that.getArgument(i).getOwner())) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ((Number) ((ValueSource) hashCodeLazy).getValue()).intValue();
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    /**
     * Must be called at most size times, since one more call writes past the arrays. With size 2,
     * adding "a" then "b" fills slots 0 and 1, and the second call builds {a=0, b=1}. A repeated
     * name maps to its later index. With size 0 the map is never built.
     */
    public final void addParameter(String name, boolean hasDefault) {
        index += 1;
        names[index] = name;
        optionalFlags[index] = hasDefault;
        annotations[index] = null;
        if (index == size - 1) {
            Map map = new HashMap();
            for (int i = 0, length = names.length; i < length; i++) {
                map.put(names[i], i);
            }
            nameIndexMap = map;
        }
    }
}
