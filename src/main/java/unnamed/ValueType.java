package unnamed;

/**
 * Kinds of values an expression produces; an error is an OBJECT holding the exception.
 */
public enum ValueType {
    UNDEFINED, NUMBER, STRING, BOOLEAN, ARRAY, OBJECT
}
