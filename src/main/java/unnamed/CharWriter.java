/*
 * Appends single chars to a shared pooled buffer and keeps an open flag that close clears.
 */
package unnamed;

public class CharWriter {
  public final PooledStringBuilder buffer;
  public boolean open;

  public CharWriter(PooledStringBuilder builder) {
    this.buffer = builder;
    this.open = true;
  }

  /**
   * Grows the buffer by at least one slot before writing, so the write at index length cannot
   * overflow the array. It then bumps length past the new char.
   */
  public final void writeChar(char b) {
    buffer.ensureCapacity(buffer.length, 1);
    buffer.buffer[buffer.length++] = b;
  }

  public void close() {
    this.open = false;
  }

  public void onStart() {}

  public void onFlush() {}
}
