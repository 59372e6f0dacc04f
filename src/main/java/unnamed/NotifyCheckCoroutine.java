/*
 * Coroutine body that walks every element stored in Registry.listeners by reading the set's
 * backing arrays directly, without an iterator. create and invoke follow the suspend-lambda
 * pattern: invoke builds a fresh instance bound to the given continuation and runs invokeSuspend
 * with Unit, which returns Unit once the walk ends.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import androidx.collection.ScatterSet;

@DebugMetadata(c = "com.lorsaza.gphone.base.ad.AdMobInterstitialOnBackPressedHelper$NotifyCheckListeners$1", f = "AdMobInterstitialOnBackPressedHelper.kt", l = {}, m = "invokeSuspend")
public final class NotifyCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public NotifyCheckCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifyCheckCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((NotifyCheckCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine is resumed with a failure result.
        ResultKt.throwOnFailure(result);
        ScatterSet target = Registry.listeners;
        Object[] elements = target.elements;
        long[] metadata = target.metadata;

        // Visits every occupied slot of the listener set.
        int lastIndex = metadata.length - 2;
        // Each metadata long packs eight slot bytes; an array shorter than two longs skips the
        // walk.
        if (lastIndex >= 0) {
            int index = 0;

            while (true) {
                long slot = metadata[index];
                // Groups whose word shows no full slot are skipped whole.
                if ((~slot << 7 & slot & -9187201950435737472L) != -9187201950435737472L) {
                    // count is 8 for every group before lastIndex and 7 at lastIndex, e.g. with
                    // lastIndex 3, index 3 gives 8 - 1 = 7.
                    int count = 8 - (~(index - lastIndex) >>> 31);

                    for (int j = 0; j < count; ++j) {
                        // A byte with its high bit clear marks a full slot, whose element sits at
                        // index × 8 + j; the shift below brings the next slot's byte down.
                        if ((255L & slot) < 128L) {
                            ((Registry.Listener) elements[(index << 3) + j]).getClass();
                            throw null;
                        }

                        slot >>= 8;
                    }

                    // A short count means the last group has been handled.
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
