/*
 * Three-way comparison of two longs that returns -1, 0 or 1; for example, compareLongs(2, 5) gives
 * -1.
 */
package unnamed;

public final class LongComparator {
	public static int compareLongs(long first, long second) {
		if (first < second) {
			return -1;
		} else if (first == second) {
			return 0;
		} else {
			return 1;
		}
	}
}
