package com.creativewidgetworks.expressionparser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import unnamed.EvalResult;
import unnamed.ExprToken;
import unnamed.LocalizedException;
import unnamed.TokenType;
import unnamed.ValidationException;
import unnamed.ValueType;

/**
 * Stand-in for the expression parser library: splits an expression into tokens and evaluates it.
 * Names of constants, variables, functions and the word operators AND, OR, NOT are not case
 * sensitive. Functions are the public methods "_NAME(ExprToken, Stack<ExprToken>)" of the objects
 * given to addFunctions; a function pops its arguments from the stack (last argument first).
 * eval() never throws: a failure comes back as an OBJECT value holding the exception.
 */
public class Parser {
    /** When false, tokenize leaves names of defined variables as IDENTIFIER tokens and eval takes unknown names as undefined values. */
    public boolean resolveVariables = true;
    public final Map<String, EvalResult> variables = new HashMap<>();
    public final Map<String, EvalResult> constants = new HashMap<>();
    public final Map<String, Object[]> functions = new HashMap<>();

    private List<ExprToken> tokens;
    private int index;

    public static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    public void addConstant(String name, BigDecimal value) {
        EvalResult constant = new EvalResult(name);
        constant.setNumber(value);
        constants.put(key(name), constant);
    }

    public void addVariable(String name, EvalResult value) {
        EvalResult old = variables.put(key(name), value);
        if (old != null) {
            onVariableChanged(name, value, old);
        } else {
            onVariableAdded(name, value);
        }
    }

    public void clearVariables() {
        variables.clear();
    }

    public void onVariableChanged(String name, EvalResult value, EvalResult old) {
    }

    public void onVariableAdded(String name, EvalResult value) {
    }

    /** Registers each public method "_NAME(ExprToken, Stack)" of target as function NAME. */
    public void addFunctions(Object target) {
        for (Method method : target.getClass().getMethods()) {
            String name = method.getName();
            Class<?>[] params = method.getParameterTypes();
            if (name.length() > 1 && name.charAt(0) == '_' && params.length == 2
                    && params[0] == ExprToken.class && params[1] == Stack.class
                    && !Modifier.isStatic(method.getModifiers())) {
                functions.put(key(name.substring(1)), new Object[]{target, method});
            }
        }
    }

    public List<ExprToken> tokenize(String text) throws LocalizedException {
        ArrayList<ExprToken> list = new ArrayList<>();
        int len = text.length();
        int i = 0;
        while (i < len) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                ++i;
                continue;
            }
            int start = i;
            if (Character.isDigit(c) || (c == '.' && i + 1 < len && Character.isDigit(text.charAt(i + 1)))) {
                while (i < len && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    ++i;
                }
                if (i < len && isWordChar(text.charAt(i))) {
                    // "1c": a name that starts with digits
                    while (i < len && isWordChar(text.charAt(i))) {
                        ++i;
                    }
                    list.add(wordToken(text, start, i));
                } else {
                    list.add(new ExprToken(TokenType.NUMBER, text.substring(start, i), start));
                }
            } else if (isWordChar(c)) {
                while (i < len && isWordChar(text.charAt(i))) {
                    ++i;
                }
                list.add(wordToken(text, start, i));
            } else if (c == '\'' || c == '"') {
                StringBuilder sb = new StringBuilder();
                ++i;
                while (true) {
                    if (i >= len) {
                        throw new ValidationException(LocalizedException.format("error.missing_end_quote", start));
                    }
                    char ch = text.charAt(i++);
                    if (ch == c) {
                        // a doubled quote stands for the quote itself
                        if (i < len && text.charAt(i) == c) {
                            sb.append(c);
                            ++i;
                            continue;
                        }
                        break;
                    }
                    sb.append(ch);
                }
                list.add(new ExprToken(TokenType.STRING, sb.toString(), start));
            } else if (c == '(') {
                list.add(new ExprToken(TokenType.LEFT_PAREN, "(", i++));
            } else if (c == ')') {
                list.add(new ExprToken(TokenType.RIGHT_PAREN, ")", i++));
            } else if (c == ',') {
                list.add(new ExprToken(TokenType.COMMA, ",", i++));
            } else {
                String two = i + 1 < len ? text.substring(i, i + 2) : "";
                String op;
                if (two.equals("==") || two.equals("!=") || two.equals("<>") || two.equals("<=")
                        || two.equals(">=") || two.equals("&&") || two.equals("||")) {
                    op = two;
                } else if ("+-*/%^<>=!".indexOf(c) >= 0) {
                    op = String.valueOf(c);
                } else {
                    throw new ValidationException(LocalizedException.format("error.invalid_character", c, i));
                }
                list.add(new ExprToken(TokenType.OPERATOR, op, i));
                i += op.length();
            }
        }
        return list;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == ':';
    }

    private ExprToken wordToken(String text, int start, int end) {
        String word = text.substring(start, end);
        String upper = word.toUpperCase(Locale.ROOT);
        if (upper.equals("AND") || upper.equals("OR") || upper.equals("NOT")) {
            return new ExprToken(TokenType.OPERATOR, word, start);
        }
        int next = end;
        while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
            ++next;
        }
        if (next < text.length() && text.charAt(next) == '(') {
            return new ExprToken(TokenType.FUNCTION, word, start);
        }
        if (constants.containsKey(key(word))) {
            return new ExprToken(TokenType.CONSTANT, word, start);
        }
        if (resolveVariables && variables.containsKey(key(word))) {
            return new ExprToken(TokenType.VARIABLE, word, start);
        }
        return new ExprToken(TokenType.IDENTIFIER, word, start);
    }

    public EvalResult eval(String text) {
        try {
            if (text == null || text.trim().length() == 0) {
                throw new ValidationException(LocalizedException.format("error.empty_expression"));
            }
            tokens = tokenize(text);
            index = 0;
            EvalResult result = parseOr();
            if (index < tokens.size()) {
                throw syntaxError(tokens.get(index));
            }
            return result;
        } catch (Throwable ex) {
            EvalResult error = new EvalResult();
            error.setError(ex);
            return error;
        } finally {
            tokens = null;
        }
    }

    private ExprToken peek() {
        return index < tokens.size() ? tokens.get(index) : null;
    }

    private boolean peekOperator(String... ops) {
        ExprToken token = peek();
        if (token == null || token.type != TokenType.OPERATOR) {
            return false;
        }
        for (String op : ops) {
            if (op.equalsIgnoreCase(token.text)) {
                return true;
            }
        }
        return false;
    }

    private static ValidationException syntaxError(ExprToken token) {
        return new ValidationException(token == null ? LocalizedException.format("error.unexpected_end")
                : LocalizedException.format("error.syntax", token.text, token.pos));
    }

    private static EvalResult bool(boolean value) {
        return new EvalResult(value, null);
    }

    private static EvalResult number(BigDecimal value) {
        EvalResult result = new EvalResult();
        result.setNumber(value);
        return result;
    }

    private EvalResult parseOr() throws Exception {
        EvalResult left = parseAnd();
        while (peekOperator("OR", "||")) {
            ++index;
            EvalResult right = parseAnd();
            left = bool(left.asBoolean() | right.asBoolean());
        }
        return left;
    }

    private EvalResult parseAnd() throws Exception {
        EvalResult left = parseNot();
        while (peekOperator("AND", "&&")) {
            ++index;
            EvalResult right = parseNot();
            left = bool(left.asBoolean() & right.asBoolean());
        }
        return left;
    }

    private EvalResult parseNot() throws Exception {
        if (peekOperator("NOT", "!")) {
            ++index;
            return bool(!parseNot().asBoolean());
        }
        return parseComparison();
    }

    private EvalResult parseComparison() throws Exception {
        EvalResult left = parseAdditive();
        while (peekOperator("==", "=", "!=", "<>", "<", "<=", ">", ">=")) {
            String op = tokens.get(index++).text;
            EvalResult right = parseAdditive();
            int cmp;
            if (left.type == ValueType.STRING && right.type == ValueType.STRING) {
                cmp = left.stringValue.compareTo(right.stringValue);
            } else {
                cmp = left.asNumber().compareTo(right.asNumber());
            }
            boolean value;
            switch (op) {
                case "==":
                case "=":
                    value = cmp == 0;
                    break;
                case "!=":
                case "<>":
                    value = cmp != 0;
                    break;
                case "<":
                    value = cmp < 0;
                    break;
                case "<=":
                    value = cmp <= 0;
                    break;
                case ">":
                    value = cmp > 0;
                    break;
                default:
                    value = cmp >= 0;
                    break;
            }
            left = bool(value);
        }
        return left;
    }

    private EvalResult parseAdditive() throws Exception {
        EvalResult left = parseMultiplicative();
        while (peekOperator("+", "-")) {
            String op = tokens.get(index++).text;
            EvalResult right = parseMultiplicative();
            if (op.equals("+") && (left.type == ValueType.STRING || right.type == ValueType.STRING)) {
                EvalResult text = new EvalResult();
                text.setString(left.asString() + right.asString());
                left = text;
            } else if (op.equals("+")) {
                left = number(left.asNumber().add(right.asNumber()));
            } else {
                left = number(left.asNumber().subtract(right.asNumber()));
            }
        }
        return left;
    }

    private EvalResult parseMultiplicative() throws Exception {
        EvalResult left = parseUnary();
        while (peekOperator("*", "/", "%")) {
            String op = tokens.get(index++).text;
            BigDecimal a = left.asNumber();
            BigDecimal b = parseUnary().asNumber();
            if (op.equals("*")) {
                left = number(a.multiply(b));
            } else if (op.equals("/")) {
                left = number(a.divide(b, MathContext.DECIMAL64));
            } else {
                left = number(a.remainder(b));
            }
        }
        return left;
    }

    private EvalResult parseUnary() throws Exception {
        if (peekOperator("-")) {
            ++index;
            return number(parseUnary().asNumber().negate());
        }
        if (peekOperator("+")) {
            ++index;
            return number(parseUnary().asNumber());
        }
        EvalResult base = parsePrimary();
        if (peekOperator("^")) {
            ++index;
            BigDecimal exponent = parseUnary().asNumber();
            BigDecimal value;
            try {
                value = base.asNumber().pow(exponent.intValueExact(), MathContext.DECIMAL64);
            } catch (ArithmeticException ex) {
                value = BigDecimal.valueOf(Math.pow(base.asNumber().doubleValue(), exponent.doubleValue()));
            }
            return number(value);
        }
        return base;
    }

    private EvalResult parsePrimary() throws Exception {
        ExprToken token = peek();
        if (token == null) {
            throw syntaxError(null);
        }
        ++index;
        switch (token.type) {
            case NUMBER:
                return number(new BigDecimal(token.text));
            case STRING: {
                EvalResult text = new EvalResult();
                text.setString(token.text);
                return text;
            }
            case CONSTANT:
                return constants.get(key(token.text));
            case VARIABLE:
            case IDENTIFIER: {
                EvalResult value = variables.get(key(token.text));
                if (value == null) {
                    value = constants.get(key(token.text));
                }
                if (value == null && !resolveVariables) {
                    // names left unresolved (caller checks them) stand for an undefined value
                    value = new EvalResult(token.text);
                }
                if (value == null) {
                    throw new ValidationException(LocalizedException.format("error.invalid_variable", token.text));
                }
                return value;
            }
            case FUNCTION:
                return callFunction(token);
            case LEFT_PAREN: {
                EvalResult value = parseOr();
                ExprToken close = peek();
                if (close == null || close.type != TokenType.RIGHT_PAREN) {
                    throw syntaxError(close);
                }
                ++index;
                return value;
            }
            default:
                throw syntaxError(token);
        }
    }

    private EvalResult callFunction(ExprToken token) throws Exception {
        Object[] function = functions.get(key(token.text));
        if (function == null) {
            throw new ValidationException(LocalizedException.format("error.invalid_function", token.text));
        }
        ++index; // "("
        Stack<ExprToken> args = new Stack<>();
        ExprToken next = peek();
        if (next != null && next.type == TokenType.RIGHT_PAREN) {
            ++index;
        } else {
            while (true) {
                args.push(new ExprToken(parseOr()));
                next = peek();
                if (next != null && next.type == TokenType.COMMA) {
                    ++index;
                } else if (next != null && next.type == TokenType.RIGHT_PAREN) {
                    ++index;
                    break;
                } else {
                    throw syntaxError(next);
                }
            }
        }
        ExprToken call = new ExprToken(TokenType.FUNCTION, token.text, token.pos);
        call.name = token.text.toUpperCase(Locale.ROOT);
        call.argCount = args.size();
        try {
            return (EvalResult) ((Method) function[1]).invoke(function[0], call, args);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw ex;
        }
    }
}
