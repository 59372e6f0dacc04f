/*
 * Type with ten input type parameters whose only added meaning is carrying a result of type R.
 */
package unnamed;

public interface Function102<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> extends ResultCarrier<R> {
}
