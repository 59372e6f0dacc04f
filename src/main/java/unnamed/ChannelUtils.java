/*
 * Checks a coverage after normalizing its buffer and swaps it for the shared empty coverage when
 * nothing remains.
 */
package unnamed;

public class ChannelUtils {
    public ChannelUtils() {
    }

    public static Coverage orEmpty(Coverage coverage) {
        final CoverageBuffer buffer = coverage.buffer;
        // Normalization must run before count is read, so a buffer that normalizes to zero entries
        // yields Coverage.EMPTY.
        buffer.normalize();
        if (buffer.count > 0) {
            return coverage;
        }
        return Coverage.EMPTY;
    }
}
