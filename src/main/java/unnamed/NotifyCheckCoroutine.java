/*
 * Coroutine body that walks the shared listener ScatterSet of CheckListenerRegistry once and
 * returns Unit; invoke builds a fresh instance for the given continuation and runs its first step.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import androidx.collection.ScatterSet;

@DebugMetadata(c = "com.lorsaza.gphone.base.ad.AdMobInterstitialOnBackPressedHelper$NotifyCheckListeners$1", f = "AdMobInterstitialOnBackPressedHelper.kt", l = {}, m = "invokeSuspend")
public final class NotifyCheckCoroutine extends ArityFunction2 implements TwoArgFunction {
    public NotifyCheckCoroutine(int arity, Continuation3 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation3 create(Continuation3 continuation, Object obj) {
        return new NotifyCheckCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // The scope is passed to create, which does not keep it; each call makes a new coroutine.
        return ((NotifyCheckCoroutine) create((Continuation3) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the resumed result carries a failure, before any listener is touched.
        ResultUnwrapper.throwIfFailure(result);
        ScatterSet target = CheckListenerRegistry.listeners;
        Object[] elements = target.elements;
        long[] metadata = target.metadata;

        // Visits every occupied slot of the listener set.
        int lastIndex = metadata.length - 2;
        // lastIndex is below zero when the metadata array has a single word, and then no group is
        // read.
        if (lastIndex >= 0) {
            int index = 0;

            while (true) {
                long slot = metadata[index];
                // A group of eight slots that fails the mask test is skipped without reading its
                // bytes.
                if ((~slot << 7 & slot & -9187201950435737472L) != -9187201950435737472L) {
                    // Each group holds eight slots except the last, which gives seven: at index 0
                    // with lastIndex 2, ~(0 - 2) >>> 31 is 0 so count is 8; at index 2 it is 1 so
                    // count is 7.
                    int count = 8 - (~(index - lastIndex) >>> 31);

                    for (int j = 0; j < count; ++j) {
                        // A metadata byte below 128 marks an occupied slot, whose element sits at
                        // group × 8 + j.
                        if ((255L & slot) < 128L) {
                            ((CheckListenerRegistry.Listener) elements[(index << 3) + j]).getClass();
                            throw null;
                        }

                        slot >>= 8;
                    }

                    // A short group is the last one, so the walk ends there.
                    if (count != 8) {
                        break;
                    }
                }

                if (index == lastIndex) {
                    break;
                }

                ++index;
            }
        }

        return Unit.INSTANCE;
    }
}
