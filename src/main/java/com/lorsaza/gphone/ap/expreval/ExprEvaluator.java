package com.lorsaza.gphone.ap.expreval;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.creativewidgetworks.expressionparser.Parser;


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
            val = parser.eval(expr);
        } catch (final Throwable t) {
            val = new EvalResult();
            val.setError(t);
        }
        // Every non-boolean outcome, including parse errors, shows a toast, logs the expression
        // and returns false.
        if (val.type != ValueType.BOOLEAN) {
            {
                final CoreApp app = CoreApp.InstanceHolder.getInstance();
                final String strVal = val.toString();
                Toaster.logWarning(app, R.string.expr_diag_fail_eval, expr);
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
        parser.clearVariables();
        return val;
    }

    /**
     * Binds the cell variable for index num to the condition's current met state, named
     * "#id:path".
     */
    public final void defineVariable(int num, final Condition cond) {
        // Cell names are one-based: num 0 gives "c1", num 4 gives "c5".
        final String var = VarCatalog.cellName(num);
        final StringBuilder literal = new StringBuilder();
        literal.append('#').append(cond.ruleId).append(":");
        final String path = cond.getTypeKey();
        literal.append(path);
        final boolean booleanValue = cond.isSatisfied();
        final EvalResult value = new EvalResult(
                (Boolean) booleanValue,
                literal.toString()
        );
        super.parser.addVariable(var, value);
    }
}
