package com.lorsaza.gphone.ap.expreval;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.creativewidgetworks.expressionparser.Parser;

import java.math.BigDecimal;
import java.util.Stack;

import unnamed.DiagnosticLog;
import unnamed.EvalResult;
import unnamed.ExprToken;
import unnamed.LocaleManager2;
import unnamed.LocalizedException;
import unnamed.ValidationException;
import unnamed.ValueType;

public class BaseExpr {

    public final SilentParser parser;

    /**
     * Registers the literals true and false as the numbers one and zero, so boolean words in an
     * expression evaluate as numeric values.
     */
    public BaseExpr() {
        parser = new SilentParser();
        parser.addConstant("true", BigDecimal.ONE);
        parser.addConstant("false", BigDecimal.ZERO);
        parser.addFunctions(new AppVarFunctions());
        parser.addFunctions(new UserVarFunctions());
    }

    // Parser whose callbacks do nothing.
    public static final class SilentParser extends Parser {

        @Override
        public final void onVariableChanged(final String name, final EvalResult value, final EvalResult other) {

        }

        @Override
        public final void onVariableAdded(final String name, final EvalResult value) {

        }
    }

    /**
     * Functions exposed to expressions that read app-provided system values by name.
     */
    public static final class AppVarFunctions {

        // turn a VARIABLE into value
        // ex: 'GetAppVar('latitude')>25'
        public EvalResult _GETAPPVAR(final ExprToken paramInfo, final Stack<ExprToken> stack) throws ValidationException {
            final ExprToken var = stack.pop();
            final String varName = var.asString();
            EvalResult out;
            if (null != varName) {
                final Object ret = VarCatalog.InstanceHolder.instance.getSystemValue(varName.toLowerCase(LocaleManager2.getAppLocale()));
                out = new EvalResult(paramInfo.text);
                // Integer, Long, Float and Double results become numbers; any other non-null value
                // becomes a string with a zero number value and no array.
                if (ret instanceof Integer) {
                    out.setNumber(new BigDecimal((Integer) ret));
                    return out;
                }
                if (ret instanceof Long) {
                    out.setNumber(new BigDecimal((Long) ret));
                    return out;
                }
                if (ret instanceof Float) {
                    out.setNumber(new BigDecimal(Float.toString((Float) ret)));
                    return out;
                }
                if (ret instanceof Double) {
                    out.setNumber(BigDecimal.valueOf((Double) ret)); // decimal form, so 48.8584 == 48.8584
                    return out;
                }
                if (null != (ret)) {
                    final String str = ret.toString();
                    out.objectValue = str;
                    out.stringValue = str;
                    out.numberValue = BigDecimal.ZERO;
                    out.arrayValue = null;
                    out.type = ValueType.STRING;
                    return out;
                }
            }
            // Reached when the name is null or the lookup returns null, so unknown names always
            // raise ValidationException after logging.
            final String s = "failed to call GetAppVar('" + varName + "'), illegal var name";
            DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), s);
            throw new ValidationException(LocalizedException.format("error.invalid_variable", varName != null ? varName : "null"));
        }
    }

    /**
     * Functions for user variables; names must start with an underscore and have at least one more
     * character.
     */
    public static final class UserVarFunctions {
        // Clears variable. Pass variable name as string not as expression.
        // ex: 'ClearVar('_myvar')'
        public EvalResult _CLEARVAR(final ExprToken paramInfo, final Stack<ExprToken> stack) {
            try {
                final ExprToken var = stack.pop();
                final String varName = var.asString();
                // A name of just "_" or one without the leading underscore is rejected before
                // anything else happens.
                if (null == varName || !varName.startsWith("_") || (varName.length() < 2)) {
                    final String s = "failed to call ClearVar('" + varName + "'), illegal var name";
                    DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), s);
                    throw new ValidationException(LocalizedException.format("error.invalid_variable", varName != null ? varName : "null"));
                }
                // always fails with NullPointerException
                if (null != varName) {
                    throw new NullPointerException();
                }
                final EvalResult out = new EvalResult(paramInfo.text);
                out.setBoolean(Boolean.TRUE);
                return out;
            } catch (final Throwable t) {
                throw rethrow(t);
            }
        }

        public EvalResult _CLEARVARS(final ExprToken paramInfo, final Stack<ExprToken> stack) {
            throw new NullPointerException();
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
