/*
 * Holds one static slot for a triple of reflected Methods, plus EMPTY, a triple whose three
 * methods are all null.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectionCache {

    public static final MethodTriple EMPTY = new MethodTriple(null, null, null);
    /**
     * Null until some code assigns it.
     */
    public static MethodTriple cached;

    public static final class MethodTriple {
        public final Method firstMethod;
        public final Method secondMethod;
        public final Method thirdMethod;

        public MethodTriple(Method method, Method method2, Method method3) {
            firstMethod = method;
            secondMethod = method2;
            thirdMethod = method3;
        }

    }
}
