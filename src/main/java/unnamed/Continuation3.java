/*
 * Callback contract that supplies a CoroutineContext and receives a result through resumeWith.
 */
package unnamed;

public interface Continuation3<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
