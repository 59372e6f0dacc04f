/*
 * Adapts a two-argument Kotlin function into a Comparator by calling the function with both
 * objects and narrowing its result to an int. The function must therefore return a Number.
 */
package unnamed;

import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;

import java.util.Comparator;

public final class ComparatorAdapter implements Comparator {
    public final kotlin.jvm.functions.Function2 delegate;

    @Override
    public final int compare(Object o, Object o2) {
        Object obj = BgTtsSrvc.ttsLock;
        return ((Number) delegate.invoke(o, o2)).intValue();
    }

    public ComparatorAdapter(kotlin.jvm.functions.Function2 function) {
        delegate = function;
    }
}
