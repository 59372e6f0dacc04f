package unnamed;

/**
 * Kinds of tokens the expression parser splits its text into.
 */
public enum TokenType {
    NUMBER, STRING, IDENTIFIER, VARIABLE, CONSTANT, FUNCTION, OPERATOR, LEFT_PAREN, RIGHT_PAREN,
    COMMA, PROPERTY, FIELD, EOS
}
