/*
 * A suspend lambda that reads the shared PhoneStateRecv.instance watcher, makes sure its data is
 * loaded, and returns a new list with getName() of each cached cell in order. It returns its value
 * directly and never suspends.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.Unit;

import com.lorsaza.gphone.ap.srvc.PhoneStateRecv;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/* compiled from: CellTowerConnCond.kt */
@DebugMetadata(c = "com.lorsaza.gphone.ap.trigger.condition.CellTowerConnCond$_IsTrue$strCurCellTowerNames$1", f = "CellTowerConnCond.kt", l = {}, m = "invokeSuspend")
public final class CellTowerNamesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored, so each call to invoke builds a fresh lambda with arity
        // 2.
        return new CellTowerNamesCoroutine(2, completion);
    }

    @Override // unnamed.ArityFunction2
    public final Object invokeSuspend(Object result) {
        // If the resumed result holds a failure, the exception is rethrown before any cell is
        // read.
        kotlin.ResultKt.throwOnFailure(result);
        PhoneStateWatcher cache = PhoneStateRecv.instance;
        cache.ensureLoaded();
        ArrayList cells = cache.cells;
        ArrayList names = new ArrayList();
        int size = cells.size();
        int i = 0;
        while (i < size) {
            Object cell = cells.get(i);
            i++;
            // Each element must be a CellInfoData, or the cast throws. An empty cell list gives an
            // empty name list.
            names.add(((CellInfoData) cell).getName());
        }
        return names;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CellTowerNamesCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
    public CellTowerNamesCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
