/*
 * A coroutine body that builds a plain-text description of a rule's conditions: an optional header
 * with the rule's normalized expression, then a fixed heading, then one line per condition. create
 * copies the rule into a fresh instance bound to the given scope, and invoke runs that instance's
 * invokeSuspend at once with Unit and returns the finished string.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Collections;


@DebugMetadata(
        c = "com.lorsaza.gphone.ap.trigger.ui.ShowCondsEvaluatedValueDlgFrg$MyViewModel$_CreateMessage$2",
        f = "ShowCondsEvaluatedValueDlgFrg.kt",
        l = {},
        m = "invokeSuspend"
)
public final class EvaluatedValueMessageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ProfileRule viewModel;

    public EvaluatedValueMessageJob(ProfileRule rule, Continuation<? super EvaluatedValueMessageJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = rule;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        EvaluatedValueMessageJob job = new EvaluatedValueMessageJob(this.viewModel, continuation);
        job.scope = value;
        return job;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope currentScope = (CoroutineScope) this.scope;
        Context context = CoreApp.InstanceHolder.getInstance();
        ProfileRule rule = this.viewModel;
        // The condition list is read through an unmodifiable view, so the loop cannot change the
        // rule.
        Iterable conditions = Collections.unmodifiableList(rule.conditions);
        boolean useExpression = rule.useExpression;
        String prefix = "";
        if (useExpression) {
            String title = context.getString(2131886480) + "\n";
            String rawExpr = rule.expression;
            // Whitespace in the expression is flattened: tabs, newlines and carriage returns
            // become spaces, runs of spaces collapse and the ends are trimmed, so "a\t and   b "
            // becomes "a and b". A null expression leaves only the header line.
            prefix = (rawExpr != null
                    ? TextBuilderUtils.appendCharToString(AdConfigHelper.newStringBuilder(title),
                            rawExpr.replaceAll("[\\t\\n\\r]", " ").replaceAll("[ ]+", " ").trim(), '\n')
                    : title)
                    + "\n";
        }
        String message = AdConfigHelper.newStringBuilder(prefix).append(context.getString(2131886609)).toString();
        int idx = 0;
        // Each condition adds one line labelled by VarCatalog.cellName of its zero-based position,
        // followed by its summary and then its title in parentheses.
        for (Condition condition : (Iterable<Condition>) conditions) {
            message = message + "\n" + com.lorsaza.gphone.ap.expreval.VarCatalog.cellName(idx)
                    + ": " + condition.getSummary() + " (" + condition.getTitle() + ")";
            idx++;
        }
        return message;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        CoroutineScope currentScope = (CoroutineScope) scopeArg;
        return ((EvaluatedValueMessageJob) this.create(currentScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
