/*
 * Describes a primitive serial type by its name and kind only. It reports no elements and no
 * annotations, and it is neither inline nor nullable. Each element-level lookup throws
 * IllegalStateException because there is nothing to index. Equality and hashCode both use the name
 * and the kind, so they agree.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.util.List;
import kotlinx.serialization.descriptors.SerialKind;

public final class PrimitiveDescriptor implements ClassMetadata {
   public final String serialName;
   public final SerialKind kind;

   public PrimitiveDescriptor(String serialName, SerialKind kind) {
      this.serialName = serialName;
      this.kind = kind;
   }

   @Override
   public final String getSerialName() {
      return this.serialName;
   }

   @Override
   public final DescriptorKind getKind() {
      return this.kind;
   }

   @Override
   public final boolean isInline() {
      return false;
   }

   @Override
   public final boolean isNullable() {
      return false;
   }

   @Override
   public final List<Annotation> getAnnotations() {
      return DefaultInfo.EMPTY_ANNOTATIONS;
   }

   @Override
   public final int getElementsCount() {
      return 0;
   }

   @Override
   public final int indexOfName(String name) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final List<Annotation> getElementAnnotations(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final ClassMetadata getArgument(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final String getArgumentName(int index) {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   public final String toString() {
      return TextBuilders.appendClosed(new StringBuilder("PrimitiveDescriptor("), this.serialName, ')');
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PrimitiveDescriptor)) {
         return false;
      } else {
         PrimitiveDescriptor that = (PrimitiveDescriptor)other;
         String otherName = that.serialName;
         return Intrinsics.areEqual(this.serialName, otherName) && Intrinsics.areEqual(this.kind, that.kind);
      }
   }

   @Override
   public final int hashCode() {
      int nameHash = this.serialName.hashCode();
      // The kind's hash times 31 plus the name's hash; for example, kind hash 2 and name hash 5
      // give 67.
      return this.kind.hashCode() * 31 + nameHash;
   }
}
