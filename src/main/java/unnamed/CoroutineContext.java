package unnamed;

// a set of elements, each identified by its key.
public interface CoroutineContext {
    // default implementation of plus.
    public static final class CoroutineContextHelper {

        public static CoroutineContext plusContexts(CoroutineContext context, CoroutineContext newContext) {
            // Adding the empty context leaves the original unchanged without folding.
            if (newContext == JobQueue.INSTANCE) {
                return context;
            }
            // Each element of the new context is folded into the existing one, so new elements
            // combine with the old.
            return newContext.fold(context, new ContextFolder());
        }
    }

    // a single element of the context, which is itself a context.
    public static interface Element extends CoroutineContext {
        // the key that identifies this element.
        public abstract Key<?> getKey();

        public static final class ElementHelper {

            public static <E extends Element> E getElementOf(Element element, Key<E> key) {
                // An element answers only for its own key and returns null for any other.
                if (ValueUtils.equalsNullSafe(element.getKey(), key)) {
                    return (E) element;
                }
                return null;
            }

            public static CoroutineContext minusKeyOf(Element element, Key<?> key) {
                if (ValueUtils.equalsNullSafe(element.getKey(), key)) {
                    // Removing an element's own key leaves the empty context; other keys leave it
                    // unchanged.
                    return JobQueue.INSTANCE;
                }
                return element;
            }
        }
    }

    // key of a context element.
    public static interface Key<E extends Element> {
    }

    <R> R fold(R initial, TwoArgFunction<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    CoroutineContext plus(CoroutineContext context);

}
