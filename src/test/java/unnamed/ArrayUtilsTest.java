package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.UShortArray;

import org.junit.Test;

/** deepEquals over arrays that nest Kotlin unsigned arrays. */
public class ArrayUtilsTest {

    private static Object ushorts(short... values) throws Exception {
        // The boxing helper of the inline class is not callable by name from Java.
        return UShortArray.class.getMethod("box-impl", short[].class).invoke(null, (Object) values);
    }

    @Test
    public void nestedUnsignedArraysAreComparedByContent() throws Exception {
        Object[] a = {ushorts((short) 1, (short) 2)};
        assertTrue(ArrayUtils.deepEquals(a, new Object[]{ushorts((short) 1, (short) 2)}));
        assertFalse(ArrayUtils.deepEquals(a, new Object[]{ushorts((short) 1, (short) 3)}));
    }
}
