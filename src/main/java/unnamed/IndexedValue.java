/*
 * Pair of an int index and a value, held in final fields, with value equality. Two instances are
 * equal when the indexes match and the values match through ValueUtils.equalsNullSafe.
 */
package unnamed;

public final class IndexedValue<T> {
    public final int index;
    public final T value;

    public IndexedValue(int index, T value) {
        super();
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IndexedValue)) {
            return false;
        }
        IndexedValue item = (IndexedValue) o;
        if (index != item.index) return false;
        if (!ValueUtils.equalsNullSafe(value, item.value)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the index times 31 plus the value's hash, with 0 for a null value; index 2
        // with a value hash of 5 gives 67.
        int result = Integer.hashCode(index) * 31;
        result += value == null ? 0 : value.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + index + ", value=" + value + ")";
    }
}
