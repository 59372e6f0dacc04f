/*
 * Holds a deque of char arrays and a count that callers maintain.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

public class CharArrayBuffer {
    public int count;
    public final ArrayDeque<char[]> buffers = new ArrayDeque<>();
}
