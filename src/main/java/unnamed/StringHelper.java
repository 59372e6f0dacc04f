/*
 * Small static helpers: tagged string building and a five-int sum.
 */
package unnamed;

public final class StringHelper {
	/**
	 * Returns the whole builder contents, prior text included; e.g. sb "x", tag "n=", value 5
	 * yields "xn=5".
	 */
	public static String appendTagged(int value, String tag,StringBuilder sb) {
		sb.append(tag);
		sb.append(value);
		return sb.toString();
	}

	public static int sumFive(int first, int second, int third, int fourth, int fifth) {
		// Plain int addition, so a sum past Integer.MAX_VALUE wraps around.
		return first + second + third + fourth + fifth;
	}
}
