/*
 * Replaces built-in variable placeholders in text with current system values. At class
 * initialization, each keyword from getKeywords is registered in the shared TemplateEngine's
 * variables map with a null mapping. substitute tokenizes the input and renders every token into a
 * copy, with this class as the resolver. The resolver asks the shared VarCatalog system provider
 * for each name. getKeywords fills the provider's names array once, under a class-wide lock.
 */
package unnamed;

import java.util.Map;

public final class VariableSubstituter implements TemplateEngine.ValueResolver {
    public static final VariableSubstituter INSTANCE =
            new VariableSubstituter();
    public static final TemplateEngine engine = new TemplateEngine();
    public static final com.lorsaza.gphone.ap.expreval.VarCatalog.SystemVarProvider
            evaluator = com.lorsaza.gphone.ap.expreval.VarCatalog.InstanceHolder.instance;

    static {
        // This runs when the class initializes, so the engine knows every keyword before the first
        // call to substitute.
        String[] keywords = getKeywords();
        for (String keyword : keywords) {
            engine.variables.put(keyword, null);
        }
    }

    /**
     * Reports whether the text holds an opening brace; an empty sequence gives false.
     */
    public static final boolean containsBrace(CharSequence str) {
        for (int i = 0, end = str.length(); i < end; ++i) {
            char c = str.charAt(i);
            if ('{' == c) {
                return true;
            }
        }
        return false;
    }

    public static String[] getKeywords() {
        com.lorsaza.gphone.ap.expreval.VarCatalog.SystemVarProvider p = evaluator;
        // Locking on the provider class means the names array is filled only once, even with
        // concurrent callers; later calls return the same array.
        synchronized (com.lorsaza.gphone.ap.expreval.VarCatalog.SystemVarProvider.class) {
            String[] names = p.names;
            if (names == null) {
                p.names = new String[]{
                        "date",
                        "year", "year2", "month",
                        "month_name", "day", "weekday",
                        "weekday_name",
                        "time",

                        "hour", "hour12", "minute",
                        "second",
                        "am_pm", "battery_level",

                        "latitude", "longitude",
                        "address", "addr"
                };
            }
            return p.names;
        }
    }

    /**
     * 替换输入中的内置变量。
     *
     * @param it 输入字符序列
     * @return 替换结果；解析失败时返回原输入
     */
    public final CharSequence substitute(CharSequence it) {
        TemplateEngine.TokenScanner p = new TemplateEngine.TokenScanner(it);
        Map<String, CharSequence> mappings = engine.variables;

        try {
            TemplateEngine.TemplateToken token = null;

            while (true) {
                // next receives the previous token and returns the following one, or null at the
                // end. The first token returned becomes the list head that rendering walks.
                token = p.next(token);
                if (token == null) {
                    break;
                }
                if (p.head == null) {
                    p.head = token;
                }
            }

            // Tokens render into a copy of the input. If scanning or rendering throws
            // IllegalArgumentException, the original input is returned as it is.
            StringBuilder builder = new StringBuilder(it);
            for (TemplateEngine.TemplateToken walker = p.head; walker != null; walker = walker.next) {
                walker.render(builder, mappings, this);
            }

            return builder;
        } catch (IllegalArgumentException ignored) {
            return it;
        }
    }

    @Override
    public final String resolve(CharSequence variableName) {
        Object result = evaluator.getSystemValue(variableName);
        // A null from the provider means it has no value for this name, and null is passed on.
        if (result != null) {
            return result.toString();
        }
        return null;
    }
}
