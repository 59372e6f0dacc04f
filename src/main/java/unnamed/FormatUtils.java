/*
 * Static helpers for building short strings and numbers. formatKey writes separator, a, c, b in
 * that order, so ("k", 1, 2, "_") gives "k12"... corrected: it gives "k1_2". logAppend adds a
 * separator and number to a builder and passes the full text on. combine adds two ints to a value
 * transformed by a library call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdt;
import com.google.android.gms.internal.play_billing.zzep;

public final class FormatUtils {
	public static int combine(final int value, final int first,
			final int second) {
		return zzep.曫(value) + first + second;
	}

	public static String formatKey(final String separator, final int a,
			final int b, final String c) {
		return new StringBuilder(separator).append(a).append(c).append(b)
				.toString();
	}

	public static void logAppend(final int textId, final String separator,
			final StringBuilder builder) {
		builder.append(separator);
		builder.append(textId);
		zzdt.屭(builder.toString());
	}
}
