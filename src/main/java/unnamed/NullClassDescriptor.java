/*
 * Descriptor that stands for no class. Any two instances are equal, getName returns null and
 * toString returns fixed text. Every other metadata query, hashCode included, runs throw null,
 * which raises a NullPointerException.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;
import kotlinx.serialization.descriptors.SerialKind;

public final class NullClassDescriptor implements ClassMetadata {
    @Override
    public final boolean equals(Object obj) {
        // The cast-or-null reduces to an instanceof test, so null and objects of other types give
        // false.
        return (obj instanceof NullClassDescriptor ? (NullClassDescriptor) obj : null) != null;
    }

    @Override
    public final List<Annotation> getAnnotations() {
        throw null;
    }

    @Override
    public final List<Annotation> getAnnotationsAt(int paramInt) {
        throw null;
    }

    @Override
    public final int getArgumentCount() {
        throw null;
    }

    @Override
    public final ClassMetadata getArgument(int pos) {
        throw null;
    }

    @Override
    public final String getArgumentName(int pos) {
        throw null;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final SerialKind getOwner() {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final int indexOfName(String name) {
        throw null;
    }

    @Override
    public final boolean isInline() {
        throw null;
    }

    @Override
    public final boolean isNullable() {
        throw null;
    }

    @Override
    public final String toString() {
        return "ContextDescriptor(kClass: null, original: null)";
    }
}
