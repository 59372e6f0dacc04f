package unnamed;

/**
 * Holds character chunks in a list plus a running count.
 */
public class CharArrayBuffer {
    public int count;
    public final ObjectList<char[]> buffers = new ObjectList<>();
}
