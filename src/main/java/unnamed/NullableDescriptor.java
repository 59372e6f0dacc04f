/*
 * Describes the nullable form of another ClassMetadata. The name gets a "?" suffix and isNullable
 * always reports true. Every other query is forwarded to the wrapped descriptor. Equality and
 * hashing depend only on that wrapped descriptor, so two wrappers of equal originals are
 * interchangeable.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Set;

public final class NullableDescriptor implements ClassMetadata, CachedNames {
    public final ClassMetadata original;

    public final String serialName;

    public final Set<String> serialNames;

    public NullableDescriptor(ClassMetadata original) {
        this.original = original;
        StringBuilder sb = new StringBuilder();
        sb.append(original.getName());
        sb.append('?');
        // Computed once, e.g. an original named "User" gives "User?", which getName then returns.
        this.serialName = sb.toString();
        // Element names are gathered once from the original by CollectionArrays.toSet and reused
        // by getElementNames.
        this.serialNames = CollectionArrays.toSet(original);
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public DescriptorKind getKind() {
        return this.original.getKind();
    }

    @Override
    public int getArgumentCount() {
        return this.original.getArgumentCount();
    }

    @Override
    public List<Annotation> getAnnotations() {
        return this.original.getAnnotations();
    }

    @Override
    public List<Annotation> getAnnotationsAt(int index) {
        return this.original.getAnnotationsAt(index);
    }

    @Override
    public ClassMetadata getArgument(int index) {
        return this.original.getArgument(index);
    }

    @Override
    public String getName() {
        return this.serialName;
    }

    @Override
    public Set<String> getElementNames() {
        return this.serialNames;
    }

    @Override
    public int indexOfName(String name) {
        return this.original.indexOfName(name);
    }

    @Override
    public String getArgumentName(int index) {
        return this.original.getArgumentName(index);
    }

    @Override
    public boolean isInline() {
        return this.original.isInline();
    }

    @Override
    public boolean equals(Object other) {
        // Only another NullableDescriptor can match, and only when the two originals are equal, so
        // wrapping the same descriptor twice gives equal objects.
        if (this == other) {
            return true;
        }
        boolean bl = other instanceof NullableDescriptor;
        if (!bl) {
            return false;
        }
        ClassMetadata otherOriginal = ((NullableDescriptor) other).original;
        boolean bl1 = Intrinsics.areEqual(original, otherOriginal);
        if (!bl1) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Derived from the original's hash alone, which keeps it consistent with equals, since
        // equals compares only originals.
        return this.original.hashCode() * 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Uses the original's toString rather than getName, so this text can differ from
        // serialName.
        sb.append(this.original);
        sb.append('?');
        return sb.toString();
    }
}
