package unnamed;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.ap.expreval.VarCatalog;

/** Small {@code StringBuilder} helpers. */
public final class TextBuilderUtils {
    /** Appends the name of {@code number} from
     *  {@link VarCatalog#cellName(int)}, then {@code open}, {@code close}
     *  and {@code name}. */
    public static void appendIntAndStrings(int number, @NonNull StringBuilder sb,
                                            @NonNull String open, @NonNull String close,
                                            @NonNull String name) {
        // All four pieces are appended with no separator between them.
        sb.append(VarCatalog.cellName(number));
        sb.append(open);
        sb.append(close);
        sb.append(name);
    }

    /** Appends {@code name} and {@code groups} to {@code sb} and returns the
     *  builder's content. */
    public static String appendCharToString(@NonNull StringBuilder sb, @NonNull String name, char groups) {
        sb.append(name);
        sb.append(groups);
        // Returns the whole builder content, including anything that was in sb before the call.
        return sb.toString();
    }

    /** Appends {@code name}, {@code number} and {@code groups} to
     *  {@code sb}. */
    public static void appendLongAndStrings(@NonNull StringBuilder sb, @NonNull String name,
                                             long number, @NonNull String groups) {
        sb.append(name);
        // number is appended in decimal form, e.g. 42L becomes "42".
        sb.append(number);
        sb.append(groups);
    }

    /** Returns {@code Configuration#fontWeightAdjustment}. */
    public static int getFontWeightAdjustment(@NonNull Configuration cfg) {
        // Reads the field directly; the field exists only on platform versions that define it.
        return cfg.fontWeightAdjustment;
    }
}
