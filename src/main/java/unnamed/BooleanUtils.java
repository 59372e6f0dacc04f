/*
 * Treats null as false, so nullable flags can be tested without an unboxing NullPointerException.
 */
package unnamed;

public final class BooleanUtils {
	public static boolean isTrue(Boolean value) {
		return value != null && value;
	}
}
