/*
 * Read-only Collection of UnsignedInt values. Its add, addAll, clear, remove, removeAll and
 * retainAll methods each throw UnsupportedOperationException, and both toArray forms pass the work
 * to CollectionToArray.
 */
package unnamed;

import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class UIntArray implements Collection, KMappedMarker {
   @Override
   public final boolean add(Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final void clear() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   // there is no backing array, so any lookup of an element fails
   @Override
   public final boolean contains(Object element) {
      if (element instanceof UnsignedInt) {
         throw null;
      }
      return false;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      if (!elements.isEmpty()) {
         Iterator iterator = elements.iterator();
         if (iterator.hasNext()) {
            if (iterator.next() instanceof UnsignedInt) {
               throw null;
            }
            return false;
         }
      }
      return true;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof UIntArray && Intrinsics.areEqual((Object) null, (Object) null);
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode((int[]) null);
   }

   @Override
   public final boolean isEmpty() {
      throw null;
   }

   @Override
   public final Iterator<UnsignedInt> iterator() {
      return new UIntArrayIterator(null);
   }

   @Override
   public final boolean remove(Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean removeAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final boolean retainAll(Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   @Override
   public final int size() {
      throw null;
   }

   @Override
   public final Object[] toArray() {
      return CollectionToArray.toArray(this);
   }

   @Override
   public final String toString() {
      return "UIntArray(storage=" + Arrays.toString((int[]) null) + ")";
   }

   @Override
   public final Object[] toArray(Object[] a) {
      return CollectionToArray.toArray(this, a);
   }

   /**
    * Walks an int array from front to back, boxing each entry as an UnsignedInt; index is the next
    * position to read, and hasNext is true while it is below the array length.
    */
   public static final class UIntArrayIterator implements Iterator, KMappedMarker {
      public int index;
      public final int[] array;

      public UIntArrayIterator(int[] array) {
         this.array = array;
      }

      @Override
      public final boolean hasNext() {
         return index < array.length;
      }

      @Override
      public final Object next() {
         // Past the end it throws NoSuchElementException with the index as its message; for an
         // array of length 2, the third call fails with "2".
         int current = index;
         int[] values = array;
         if (current >= values.length) {
            throw new NoSuchElementException(String.valueOf(index));
         }
         index = current + 1;
         int value = values[current];
         return new UnsignedInt(value);
      }

      @Override
      public final void remove() {
         // Removal through the iterator is refused, just as it is on the collection itself.
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }
}
