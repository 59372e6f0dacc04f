/*
 * Read-only description of a type for kotlinx.serialization. It exposes nullability, the inline
 * flag, the type's own annotations and those at each argument index, its SerialKind and name, and
 * its arguments by index or by name.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;
import kotlinx.serialization.descriptors.SerialKind;

public interface ClassMetadata {
    boolean isNullable();

    boolean isInline();

    List<Annotation> getAnnotationsAt(int idx);

    List<Annotation> getAnnotations();

    SerialKind getOwner();

    String getName();

    int getArgumentCount();

    String getArgumentName(int idx);

    ClassMetadata getArgument(int idx);

    int indexOfName(String name);
}
