/*
 * Holds one typed value and keeps its views in step: each setter fixes the type and refills the
 * number, text and object fields together, clearing the array. The as-methods convert on read
 * according to the type, so any value can be asked for a boolean, a number or a string.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.List;

/**
 * A value in an expression: number, text, boolean, array, or an OBJECT (an error holds its
 * exception here). objectValue holds the value in its plain Java form.
 */
public final class EvalResult {
    public String name;
    public ValueType type = ValueType.UNDEFINED;
    /**
     * Zero by default, so asNumber on an undefined or error value gives 0, not null.
     */
    public BigDecimal numberValue = BigDecimal.ZERO;
    public String stringValue;
    public Object objectValue;
    public List<EvalResult> arrayValue;

    public EvalResult() {
    }

    public EvalResult(String name) {
        this.name = name;
    }

    public EvalResult(Boolean value, String name) {
        this.name = name;
        setBoolean(value);
    }

    public void setNumber(BigDecimal value) {
        type = ValueType.NUMBER;
        numberValue = value;
        // toPlainString avoids exponent form, e.g. a value of 1E+3 is stored as the text 1000.
        stringValue = value.toPlainString();
        objectValue = value;
        arrayValue = null;
    }

    public void setBoolean(Boolean value) {
        type = ValueType.BOOLEAN;
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        numberValue = value ? BigDecimal.ONE : BigDecimal.ZERO;
        stringValue = value.toString();
        objectValue = value;
        arrayValue = null;
    }

    public void setString(String value) {
        type = ValueType.STRING;
        numberValue = BigDecimal.ZERO;
        stringValue = value;
        objectValue = value;
        arrayValue = null;
    }

    public void setError(Throwable error) {
        type = ValueType.OBJECT;
        numberValue = BigDecimal.ZERO;
        stringValue = null;
        objectValue = error;
        arrayValue = null;
    }

    /** Booleans as they are, numbers true when not zero, text true when "true". */
    public boolean asBoolean() {
        switch (type) {
            case BOOLEAN:
                return (Boolean) objectValue;
            case NUMBER:
                return numberValue.signum() != 0;
            case STRING:
                // parseBoolean ignores case: "TRUE" gives true, while "yes" or "1" give false.
                return Boolean.parseBoolean(stringValue);
            default:
                return false;
        }
    }

    public BigDecimal asNumber() {
        if (type == ValueType.STRING) {
            try {
                // The text is trimmed and then parsed, e.g. " 2.50 " gives 2.50, and text that is
                // not a number gives 0.
                return new BigDecimal(stringValue.trim());
            } catch (NumberFormatException ex) {
                return BigDecimal.ZERO;
            }
        }
        return numberValue;
    }

    public String asString() {
        if (type == ValueType.OBJECT || type == ValueType.ARRAY) {
            // Arrays print as their list and errors as the throwable's toString; a null value
            // prints as "null".
            return String.valueOf(type == ValueType.ARRAY ? arrayValue : objectValue);
        }
        return stringValue;
    }

    @Override
    public String toString() {
        // A fresh EvalResult is UNDEFINED, so it prints as empty text.
        return type == ValueType.UNDEFINED ? "" : asString();
    }
}
