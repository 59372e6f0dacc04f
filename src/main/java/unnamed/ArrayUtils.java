/*
 * Static helpers for arrays: filling a long array with a fixed byte pattern, null-first
 * comparison, bracketed string rendering of a slice, recursive content equality across nested and
 * primitive arrays, range copies and clearing, and a check that throws when an end index passes a
 * size. The methods share no state and may be called in any order, and each works only on the
 * arrays passed in. As an Interpolator3 the shared instance turns a JSON reader position into a
 * point by handing it to SizeCalculator.parsePoint together with the given float.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import java.util.Arrays;

import kotlin.ULongArray;
import kotlin.UShortArray;

public class ArrayUtils implements Interpolator3 {
    /**
     * Single shared instance; the class has no instance fields, so one object can serve every
     * interpolate call.
     */
    public static final ArrayUtils instance = new ArrayUtils();

    // Sets every byte of the array to 0x80.
    public static void fillSentinel(long[] jArr) {
        Arrays.fill(jArr, 0, jArr.length, -9187201950435737472L);
    }

    /**
     * Orders two values with null ranked below any non-null value; identical references, including
     * two nulls, give 0 before compareTo is reached, so compareTo never sees null. Example: (null,
     * "a") gives -1 and ("a", null) gives 1.
     */
    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

    /**
     * Renders i2 elements starting at offset i as "[a, b]"; for objArr {w, x, y, z}, i = 1 and i2
     * = 2 the result is "[x, y]", and i2 = 0 gives "[]". Elements go through StringBuilder.append,
     * so a null prints as "null", while an element identical to listBase prints the placeholder
     * text instead of its own string. The capacity i2 * 3 + 2 is only a starting size guess.
     */
    public static final String collectionToString(Object[] objArr, int i, int i2, ListBase listBase) {
        StringBuilder sb = new StringBuilder((i2 * 3) + 2);
        sb.append("[");
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 > 0) {
                sb.append(", ");
            }
            Object obj = objArr[i + i3];
            if (obj == listBase) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Compares two arrays element by element, recursing into nested Object[] values and comparing
     * primitive arrays and the ReadOnlyByteCollection, UShortArray, UIntArray and ULongArray
     * wrappers by content through Arrays.equals. Identical or both-null elements match at once and
     * one null against a non-null fails. Any pair not of the same kind falls back to equals, so
     * mismatched kinds such as an int[] against a long[] use Object.equals and compare unequal.
     */
    public static boolean deepEquals(Object[] objArr, Object[] objArr2) {
        if (objArr != objArr2) {
            if (objArr.length == objArr2.length) {
                int length = objArr.length;
                for (int i = 0; i < length; i++) {
                    Object obj2 = objArr[i];
                    Object obj3 = objArr2[i];
                    if (obj2 != obj3) {
                        if (obj2 != null && obj3 != null) {
                            if ((obj2 instanceof Object[]) && (obj3 instanceof Object[])) {
                                if (!deepEquals((Object[]) obj2, (Object[]) obj3)) {
                                    return false;
                                }
                            } else {
                                // The byte[] and int[] tests are negated: when both elements are
                                // byte[] (or int[]) control goes to the matching else branch
                                // further down, otherwise the chain of other kinds continues.
                                if (!(obj2 instanceof byte[]) || !(obj3 instanceof byte[])) {
                                    if ((obj2 instanceof short[]) && (obj3 instanceof short[])) {
                                        if (!Arrays.equals((short[]) obj2, (short[]) obj3)) {
                                            return false;
                                        }
                                    } else {
                                        if (!(obj2 instanceof int[]) || !(obj3 instanceof int[])) {
                                            if ((obj2 instanceof long[]) && (obj3 instanceof long[])) {
                                                if (!Arrays.equals((long[]) obj2, (long[]) obj3)) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof float[]) && (obj3 instanceof float[])) {
                                                if (!Arrays.equals((float[]) obj2, (float[]) obj3)) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof double[]) && (obj3 instanceof double[])) {
                                                if (!Arrays.equals((double[]) obj2, (double[]) obj3)) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof char[]) && (obj3 instanceof char[])) {
                                                if (!Arrays.equals((char[]) obj2, (char[]) obj3)) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof boolean[]) && (obj3 instanceof boolean[])) {
                                                if (!Arrays.equals((boolean[]) obj2, (boolean[]) obj3)) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof ReadOnlyByteCollection) && (obj3 instanceof ReadOnlyByteCollection)) {
                                                ReadOnlyByteCollection readOnlyByteCollection = (ReadOnlyByteCollection) obj2;
                                                ReadOnlyByteCollection readOnlyByteCollection2 = (ReadOnlyByteCollection) obj3;
                                                if (!Arrays.equals(readOnlyByteCollection.toArray(), readOnlyByteCollection2.toArray())) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof UShortArray) && (obj3 instanceof UShortArray)) {
                                                UShortArray uShortArray = (UShortArray) obj2;
                                                UShortArray uShortArray2 = (UShortArray) obj3;
                                                if (!Arrays.equals(uShortArray.toArray(), uShortArray2.toArray())) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof UIntArray) && (obj3 instanceof UIntArray)) {
                                                UIntArray uIntArray = (UIntArray) obj2;
                                                UIntArray uIntArray2 = (UIntArray) obj3;
                                                if (!Arrays.equals(uIntArray.toArray(), uIntArray2.toArray())) {
                                                    return false;
                                                }
                                            } else if ((obj2 instanceof ULongArray) && (obj3 instanceof ULongArray)) {
                                                ULongArray uLongArray = (ULongArray) obj2;
                                                ULongArray uLongArray2 = (ULongArray) obj3;
                                                if (!Arrays.equals(uLongArray.toArray(), uLongArray2.toArray())) {
                                                    return false;
                                                }
                                            } else if (!obj2.equals(obj3)) {
                                                return false;
                                            }
                                        } else if (!Arrays.equals((int[]) obj2, (int[]) obj3)) {
                                            return false;
                                        }
                                    }
                                } else if (!Arrays.equals((byte[]) obj2, (byte[]) obj3)) {
                                    return false;
                                }
                            }
                        } else {
                            // Exactly one of the pair is null here, since two nulls were already
                            // caught by the identity test.
                            return false;
                        }
                    }
                }
                return true;
            }
            // Different lengths are unequal even when the shared prefix matches.
            return false;
        }
        // The same array reference counts as equal without looking at the elements.
        return true;
    }

    /**
     * Copies bArr[i, i2) into the start of bArr2; for i = 2 and i2 = 5 three bytes land in
     * bArr2[0..2]. An i2 below i gives a negative length, which System.arraycopy rejects with an
     * exception.
     */
    public static void copyBytesRange(byte[] bArr, byte[] bArr2, int i, int i2) {
        System.arraycopy(bArr, i, bArr2, 0, i2 - i);
    }

    /**
     * Nulls slots from i up to but not including i2 so the array no longer references them; i >=
     * i2 does nothing.
     */
    public static final void clearRange(Object[] objArr, int i, int i2) {
        while (i < i2) {
            objArr[i] = null;
            i++;
        }
    }

    /**
     * Parameter order differs from the byte version: i is the write offset in iArr2 and iArr[i2,
     * i3) is the source range; for i = 4, i2 = 1 and i3 = 3 the values iArr[1] and iArr[2] go to
     * iArr2[4] and iArr2[5].
     */
    public static void copyIntsRange(int i, int i2, int i3, int[] iArr, int[] iArr2) {
        System.arraycopy(iArr, i2, iArr2, i, i3 - i2);
    }

    /**
     * Same layout as copyIntsRange, for objects: objArr[i2, i3) is written into objArr2 starting
     * at index i.
     */
    public static void copyObjectsRange(int i, int i2, int i3, Object[] objArr, Object[] objArr2) {
        System.arraycopy(objArr, i2, objArr2, i, i3 - i2);
    }

    /**
     * Copies objArr[i, i2) to the start of objArr2, where bit 4 of i3 replaces the start with 0
     * and bit 8 replaces the end with objArr.length; i3 = 12 sets both bits and copies the whole
     * array, while i3 = 0 keeps the passed bounds.
     */
    public static void copyObjectsWithFlags(int i, int i2, int i3, Object[] objArr, Object[] objArr2) {
        if ((i3 & 4) != 0) {
            i = 0;
        }
        if ((i3 & 8) != 0) {
            i2 = objArr.length;
        }
        System.arraycopy(objArr, i, objArr2, 0, i2 - i);
    }

    /**
     * An end index equal to the size passes, as exclusive ranges need; only i > i2 throws, and
     * negative values are not checked here.
     */
    public static final void checkToIndex(int i, int i2) {
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }

    /**
     * Lets this class serve as an Interpolator3; the float is passed to parsePoint unchanged.
     */
    @Override
    public Object interpolate(JsonReader entity, float f) throws IOException {
        return SizeCalculator.parsePoint(entity, f);
    }
}
