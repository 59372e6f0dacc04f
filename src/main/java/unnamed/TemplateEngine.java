package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Text with "{name}" placeholders; "{{" stands for a plain "{". A placeholder whose name is a key
 * of the table gets the table's value, or the resolver's when the table holds null; other names
 * and null values leave the placeholder as it is. A "{" that doesn't start a well-formed
 * placeholder is an IllegalArgumentException.
 */
public final class TemplateEngine {
    public final Map<String, CharSequence> variables = new HashMap<>();
    /** The same table, under the name Kotlin callers use. */
    public final Map<String, CharSequence> table = variables;

    public interface ValueResolver {
        String resolve(CharSequence variableName);
    }

    /** Gives each placeholder of text that names a known variable to resolver, ignoring values. */
    public void register(CharSequence text, ValueResolver resolver) {
        TokenScanner scanner = new TokenScanner(text);
        try {
            for (TemplateToken token = scanner.next(null); token != null; token = scanner.next(token)) {
                if (token.key != null && variables.containsKey(token.key)) {
                    resolver.resolve(token.key);
                }
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    /** text with its placeholders filled; text itself when it doesn't parse. */
    public static CharSequence expand(Map<String, CharSequence> table, CharSequence text, ValueResolver resolver) {
        TokenScanner scanner = new TokenScanner(text);
        try {
            TemplateToken token = null;
            while ((token = scanner.next(token)) != null) {
                if (scanner.head == null) {
                    scanner.head = token;
                }
            }
            StringBuilder builder = new StringBuilder(text);
            for (TemplateToken walker = scanner.head; walker != null; walker = walker.next) {
                walker.render(builder, table, resolver);
            }
            return builder;
        } catch (IllegalArgumentException ignored) {
            return text;
        }
    }

    /** A run of text, an escaped "{{", or a placeholder (key set). */
    public static final class TemplateToken {
        public final TemplateToken prev;
        public TemplateToken next;
        public final int start, end;
        public final String key;
        public final boolean escape;
        public int renderedLength;

        public TemplateToken(TemplateToken prev, int start, int end, String key, boolean escape) {
            this.prev = prev;
            this.start = start;
            this.end = end;
            this.key = key;
            this.escape = escape;
            if (prev != null) {
                prev.next = this;
            }
        }

        public int renderedStart() {
            return prev == null ? 0 : prev.renderedStart() + prev.renderedLength;
        }

        /** Replaces this token's text in target, where earlier tokens were rendered already. */
        public void render(StringBuilder target, Map<String, CharSequence> data, ValueResolver resolver) {
            int at = renderedStart();
            CharSequence value = null;
            if (escape) {
                value = "{";
            } else if (key != null && data.containsKey(key)) {
                value = data.get(key);
                if (value == null) {
                    value = resolver.resolve(key);
                }
            }
            if (value == null) {
                renderedLength = end - start;
            } else {
                target.replace(at, at + end - start, value.toString());
                renderedLength = value.length();
            }
        }
    }

    public static final class TokenScanner {
        public final CharSequence text;
        public TemplateToken head;
        public int pos;

        public TokenScanner(CharSequence text) {
            this.text = text;
        }

        public TemplateToken next(TemplateToken prev) {
            int len = text.length();
            if (pos >= len) {
                return null;
            }
            int start = pos;
            if (text.charAt(pos) == '{') {
                if (pos + 1 < len && text.charAt(pos + 1) == '{') {
                    pos += 2;
                    return new TemplateToken(prev, start, pos, null, true);
                }
                int i = pos + 1;
                while (i < len && isKeyChar(text.charAt(i))) {
                    ++i;
                }
                if (i == pos + 1 || i >= len || text.charAt(i) != '}') {
                    throw new IllegalArgumentException("bad placeholder at " + start);
                }
                pos = i + 1;
                return new TemplateToken(prev, start, pos, text.subSequence(start + 1, i).toString(), false);
            }
            while (pos < len && text.charAt(pos) != '{') {
                ++pos;
            }
            return new TemplateToken(prev, start, pos, null, false);
        }

        public static boolean isKeyChar(char c) {
            return (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_';
        }
    }
}
