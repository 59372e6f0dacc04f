/*
 * Wraps a string value; its text form starts a StringBuilder with "<" and passes the value and '>'
 * to appendCharToString.
 */
package unnamed;

public final class Tag2 {
    public final String value;

    public Tag2(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return TextBuilderUtils.appendCharToString(new StringBuilder("<"), this.value, '>');
    }
}
