package com.lorsaza.gphone.ap.expreval;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.creativewidgetworks.expressionparser.Parser;

import java.util.Random;

import unnamed.Condition;
import unnamed.DiagnosticLog;
import unnamed.EvalResult;
import unnamed.Toaster;
import unnamed.ValueType;

public final class ExprEvaluator extends DefaultExpr {

    public ExprEvaluator() {
        super();
    }

    /**
     * Evaluates expression. A result that is not boolean is logged and replaced by false.
     */
    public final EvalResult evaluate(final String expr) {
        final Parser parser = this.parser;
        EvalResult val;
        try {
            val = parser.釂(expr);
        } catch (final Throwable t) {
            val = new EvalResult();
            val.setError(t);
        }
        // Every non-boolean outcome, including parse errors, shows a toast, logs the expression
        // and returns false.
        if (val.type != ValueType.BOOLEAN) {
            {
                final Random random = CoreApp.RANDOM;
                final CoreApp app = CoreApp.AppHolder.getInstance();
                final String strVal = val.toString();
                Toaster.show(app, R.string.expr_diag_fail_eval, expr);
                final StringBuilder sb = new StringBuilder("failed to parse [");
                sb.append(expr);
                sb.append("]").append(", ");
                Throwable t = null;
                // An error result carries its exception as an OBJECT value; its message is logged
                // in place of the value text.
                if (val.type == ValueType.OBJECT) {
                    final Object obj = val.objectValue;
                    if (obj instanceof Exception) {
                        t = (Exception) obj;
                    }
                }
                if (null != t) {
                    sb.append(t.getMessage());
                } else {
                    sb.append("val=[").append(strVal).append("]");
                }
                DiagnosticLog.logInfo(app, sb.toString());
            }
            final EvalResult old = val;
            // The replacement keeps the original result name but drops its value and type.
            val = new EvalResult(old.name);
            val.setBoolean(Boolean.FALSE);
        }
        // Clears the parser's state after each call, whether it succeeded or not.
        parser.this_.clear();
        return val;
    }

    /**
     * Binds the cell variable for index num to the condition's current met state, named
     * "#id:path".
     */
    public final void defineVariable(int num, final Condition cond) {
        // Cell names are one-based: num 0 gives "1c", num 4 gives "5c".
        final String var = VarCatalog.cellName(num);
        final StringBuilder literal = new StringBuilder();
        literal.append('#').append(cond.id).append(":");
        final String path = cond.getPath();
        literal.append(path);
        final boolean booleanValue = cond.isMet();
        final EvalResult value = new EvalResult(
                (Boolean) booleanValue,
                literal.toString()
        );
        super.parser.驁(var, value);
    }
}
