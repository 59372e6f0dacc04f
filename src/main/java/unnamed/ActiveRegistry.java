/*
 * Holds one static raw-typed HashSet shared across the whole process.
 */
package unnamed;

import java.util.HashSet;

public final class ActiveRegistry {

	public static final HashSet registry =
			new HashSet<>();
}
