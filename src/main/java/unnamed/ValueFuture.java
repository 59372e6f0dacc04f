package unnamed;

/**
 * A marker type over Kotlin's KProperty (the delegated-property references) that declares no members of its own.
 */
public interface ValueFuture<V> extends kotlin.reflect.KProperty<V> {}
