/*
 * Implements a read-only Collection shaped like an unsigned byte array view, with ByteIterator
 * walking a byte array as UnsignedByte values. Every mutating method throws
 * UnsupportedOperationException, and both toArray forms delegate to CollectionArrays.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ReadOnlyByteCollection implements Collection, KMappedMarker {
	@Override
	public final boolean add(Object obj) {
		// Every mutator, the iterator's remove included, throws with this same message.
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public final boolean addAll(Collection collection) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public final void clear() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public final boolean contains(Object obj) {
		// Anything that is not an UnsignedByte, null included, gives false.
		if (obj instanceof UnsignedByte) {
			throw null;
		}
		return false;
	}

	@Override
	public final boolean containsAll(Collection collection) {
		// An empty argument gives true; otherwise only its first element is examined.
		if (!collection.isEmpty()) {
			var i = collection.iterator();
			if (i.hasNext()) {
				if (i.next() instanceof UnsignedByte) {
					throw null;
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof ReadOnlyByteCollection && ValueUtils.equalsNullSafe(null, null);
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode((byte[]) null);
	}

	@Override
	public final boolean isEmpty() {
		throw null;
	}

	@Override
	public final Iterator<UnsignedByte> iterator() {
		return new ByteIterator(null);
	}

	@Override
	public final boolean remove(Object obj) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public final boolean removeAll(Collection collection) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public final boolean retainAll(Collection collection) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public final int size() {
		throw null;
	}

	@Override
	public final Object[] toArray() {
		// Both toArray overloads hand this collection to CollectionArrays to build the result.
		return CollectionArrays.toObjectArray(this);
	}

	@Override
	public final String toString() {
		// The text takes the form UByteArray(storage=...) with the bytes shown the way
		// Arrays.toString prints them.
		return "UByteArray(storage=" + Arrays.toString((byte[]) null) + ")";
	}

	@Override
	public final Object[] toArray(Object[] objArr) {
		return CollectionArrays.toArray(this, objArr);
	}

	/**
	 * An iterator over the stored bytes, returned as UnsignedByte values.
	 */
	public static final class ByteIterator implements Iterator, KMappedMarker {
		/**
		 * Position of the next byte to return; it starts at 0 and only moves forward.
		 */
		public int index;
		public final byte[] storage;

		public ByteIterator(byte[] obj) {
			storage = obj;
		}

		@Override
		public final boolean hasNext() {
			return index < storage.length;
		}

		@Override
		public final Object next() {
			final var i = index;
			final byte[] bArr = storage;
			// Checking bounds here, not just in hasNext, makes a call past the end throw
			// NoSuchElementException carrying the index, e.g. "3" after all three bytes of a
			// three-byte array.
			if (i < bArr.length) {
				index = i + 1;
				// Each raw byte is wrapped, so a stored -1 comes back as the UnsignedByte built
				// from that byte.
				return new UnsignedByte(bArr[i]);
			} else {
				throw new NoSuchElementException(String.valueOf(index));
			}
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException("Operation is not supported for read-only collection");
		}
	}
}
