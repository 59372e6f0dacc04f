package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ContextInfoResolver implements Function1<Object, Object> {
    /**
     * Every input maps to the same empty list (no data migrations).
     */
    @Override
    public final Object invoke(Object obj) {
        return CollectionsKt.emptyList();
    }
}
