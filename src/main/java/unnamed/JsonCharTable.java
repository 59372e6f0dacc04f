/*
 * Static lookup tables for a JSON reader. escapeChars maps the letter after a backslash to the
 * character it stands for, and charClasses sorts codes 0 to 125 into numbered groups. Both are
 * filled once at class load, and unset slots stay 0.
 */
package unnamed;

// JSON parsing specific
public final class JsonCharTable
{
    public static final char[] escapeChars = new char[117];

    public static final byte[] charClasses = new byte[126];

    static
    {
        char c;
        for (c = 0; c < 32; ++c) {
        }

        // For example, setEscape('n', 10) stores a newline at index 'n', so lookups are indexed by
        // the escape letter.
        setEscape('b', 8);
        setEscape('t', 9);
        setEscape('n', 10);
        setEscape('f', 12);
        setEscape('r', 13);
        setEscape('/', 47);
        setEscape('"', 34);
        setEscape('\\', 92);

        final byte[] typeMap = charClasses;
        int i = 0;

        // Codes 0 to 32 start at 127. The later writes override tab, LF, CR and space with 3, so
        // this loop must run first.
        while (i < 33) {
            typeMap[i] = 127;
            ++i;
        }

        typeMap[9] = 3;
        typeMap[10] = 3;
        typeMap[13] = 3;
        typeMap[32] = 3;

        typeMap[44] = 4;
        typeMap[58] = 5;

        typeMap[123] = 6;
        typeMap[125] = 7;
        typeMap[91] = 8;
        typeMap[93] = 9;

        typeMap[34] = 1;
        typeMap[92] = 2;
    }

    /**
     * 'u' is never stored; its code, 117, would be one past the table's last index.
     */
    public static void setEscape(char i, int c)
    {
        if (i != 'u') {
            escapeChars[i] = (char)c;
        }
    }
}
