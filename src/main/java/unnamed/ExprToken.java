package unnamed;

/**
 * One token of an expression. A function token carries its name and argument count; an argument
 * token handed to a function carries its evaluated value.
 */
public final class ExprToken {
    public final TokenType type;
    public final String text;
    /** Position in the expression text. */
    public final int pos;
    public String name;
    public int argCount;
    public EvalResult value;

    public ExprToken(TokenType type, String text, int pos) {
        this.type = type;
        this.text = text;
        this.pos = pos;
        this.name = text;
    }

    public ExprToken(EvalResult value) {
        this(TokenType.STRING, value.asString(), -1);
        this.value = value;
    }

    public boolean isOperator() {
        return type == TokenType.OPERATOR;
    }

    public String asString() {
        return value != null ? value.asString() : text;
    }

    @Override
    public String toString() {
        return type + ":" + text;
    }
}
