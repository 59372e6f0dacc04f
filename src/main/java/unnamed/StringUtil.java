/*
 * String helpers for building keys and labels, comparing with or without case, and replacing every
 * occurrence of a substring.
 */
package unnamed;

public class StringUtil {
    /** The key made of base followed by suffix, e.g. a class name and ".t". */
    public static String keyFor(String base, String suffix) {
        return base + suffix;
    }

    /** See TextFormats.nullSafeContentEquals. */
    public static boolean nullSafeContentEquals(String str1, CharSequence str2) {
        return TextFormats.nullSafeContentEquals(str1, str2);
    }

    /** The value between prefix and suffix, e.g. "UNKNOWN(5)". */
    public static String enclose(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * A null first value equals only a null second value. A null second value with a non-null
     * first gives false.
     */
    public static boolean equalsWithCase(String first, String second, boolean ignoreCase) {
        if (first == null) {
            return second == null;
        }
        if (ignoreCase) {
            return first.equalsIgnoreCase(second);
        }
        return first.equals(second);
    }

    /**
     * For example, "a.b.c" with "." and "-": the first match is at 1, giving "a-" and start 2. The
     * next search from 2 finds 3, giving "b-" and start 4. The search from 4 finds nothing, so the
     * tail "c" is added, and the result is "a-b-c". Input with no match is returned as is.
     */
    public static String replaceAll(String str, String oldValue, String newValue) {
        int indexOf = StringUtils.indexOfString(str, oldValue, 0, false);
        if (indexOf < 0) {
            return str;
        }
        int oldValueLen = oldValue.length();
        CharSequence source = str;
        // an empty oldValue still moves the search forward by one
        int searchStep = oldValueLen >= 1 ? oldValueLen : 1;
        int len = source.length() - oldValueLen;
        int needFill = newValue.length();
        int need = needFill + len;
        // Only an int overflow of the starting capacity can make this negative. The builder still
        // grows past it when there are several matches.
        if (need < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(need);
        int start = 0;
        do {
            sb.append(source, start, indexOf);
            sb.append(newValue);
            start = indexOf + oldValueLen;
            // Stops after a match at the very end of the string, so no search starts past its
            // length.
            if (indexOf >= source.length()) {
                break;
            }
            // The loop continues only while a further match is found, at an index above 0.
            indexOf = StringUtils.indexOfString(str, oldValue, indexOf + searchStep, false);
        } while (indexOf > 0);
        sb.append(source, start, source.length());
        return sb.toString();
    }
}
