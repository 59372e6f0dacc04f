/*
 * Serializable mutable int whose toString gives the decimal number.
 */
package unnamed;

import java.io.Serializable;

public final class IntValue implements Serializable {
    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
