/*
 * Iterates over the lines of a string, splitting on \n, \r or \r\n. hasNext scans ahead and caches
 * the line end and separator length, moving state from 0 (unscanned) to 1 (ready); next consumes
 * that result and resets state to 0. A negative separator length marks the last line, after which
 * state 2 ends iteration. For example, "a\r\nb" yields "a" then "b", and "a\n" yields "a" then "".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineIterator implements Iterator<String>, KMappedMarker {
    public final CharSequence text;
    public int position;
    public int separatorLength;
    public int lineEnd;
    public int state;

    public LineIterator(String source) {
        this.text = source;
    }

    @Override
    public boolean hasNext() {
        switch (state) {
            case 0:
                // A separator length of -1 is left by the previous scan when it found no line
                // break, so the text is exhausted.
                if (separatorLength < 0) {
                    state = 2;
                    return false;
                }
                final CharSequence text = this.text;
                int limit = text.length();
                int index = position;
                int separator = -1;
                for (int i = index, n = text.length(); i < n; i++) {
                    final char ch = text.charAt(i);
                    if (ch == '\n' || ch == '\r') {
                        limit = i;
                        // A \r directly followed by \n counts as one two-character separator, so
                        // \r\n does not produce an extra empty line.
                        separator = (ch == '\r' && i+1 < text.length() && text.charAt(i+1) == '\n') ? 2 : 1;
                        break;
                    }
                }
                state = 1;
                separatorLength = separator;
                lineEnd = limit;
                // fallthrough
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String next() {
        // This call also performs the scan when next is called without a preceding hasNext.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = 0;
        final int start = position;
        final int end = lineEnd;
        // Skips past the separator; on the last line this adds -1, but the following hasNext stops
        // before using the position.
        position = end + separatorLength;
        return text.subSequence(start, end).toString();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
