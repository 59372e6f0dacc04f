/*
 * Growable char buffer whose text is the first length chars; release gives the buffer back to the
 * shared CharArrayPool only while the pool's total stays under PoolConfig.maxCharsTotal.
 */
package unnamed;

import java.util.Arrays;

public final class PooledStringBuilder {

  public char[] buffer;
  public int length;

  @Override
  public String toString() {
    return new String(buffer, 0, length);
  }

  public final void append(String string) {
    int stringLength = string.length();
    if (stringLength == 0) return;

    int destinationOffset = this.length;
    ensureCapacity(destinationOffset, stringLength);
    // The chars are copied in at the old length, and length grows only after the capacity check
    // has made room.
    string.getChars(0, string.length(), buffer, destinationOffset);
    this.length += stringLength;
  }

  public final void release() {
    CharArrayPool pool = ArrayPools.charArrays;
    char[] array = this.buffer;
    synchronized (pool) {
      int charsTotal = pool.charsTotal;
      // Keep the array only while the pool stays under its limit
      if (array.length + charsTotal < PoolConfig.maxCharsTotal) {
        pool.charsTotal = charsTotal + array.length;
        pool.arrays.addLast(array);
      }
    }
  }

  public final void appendLong(long value) {
    String stringValue = String.valueOf(value);
    this.append(stringValue);
  }

  /**
   * Grows when the needed size reaches or exceeds the buffer length, to the larger of the needed
   * size and twice currentLength; with a 16-char buffer holding 10 chars, appending 8 needs 18 and
   * grows the buffer to 20.
   */
  public final void ensureCapacity(int currentLength, int additionalLength) {
    int newLength = currentLength + additionalLength;
    if (this.buffer.length <= newLength) {
      int doubledLength = currentLength * 2;
      if (newLength < doubledLength) newLength = doubledLength;

      this.buffer = Arrays.copyOf(this.buffer, newLength);
    }
  }
}
