/*
 * Holds two arrays of encoded strings, plus a check that reports a shutdown as requested when the
 * sys.shutdown.requested system property, read reflectively, is present and non-empty.
 */
package unnamed;

public final class ShutdownState {
	public final static String[] primaryEncodedKeys = new String[] {
			"Y29tLmJpZ3RpbmNhbi5hbmRyb2lkLmFkZnJlZQ==",
			"b3JnLmFkYXdheQ==",
			"Y29tLmhleHZpZXcuYW5kcm9pZC5uZXRzcGVjdG9y",
			"Y29tLmhleHZpZXcuYW5kcm9pZC5uZXRzcGVjdG9ycHJv",
			"Y29tLmFka2lsbGVyLm1vYmk=" };
	public final static String[] secondaryEncodedKeys = new String[] {
			"YWRtb2Iu",
			"YWR3aGlybC4=",
			"ZG91YmxlY2xpY2su",
			"Z29vZ2xlc3luZGljYXRpb24u" };

	public static boolean isShutdownRequested() {
		final String value = ReflectiveSystemProperties.getString(
				"sys.shutdown.requested", null);
		// The null default makes an unset property read as not requested.
		return null != value && value.length() > 0;
	}
}
