/*
 * Producer that returns the name of the KeyedSet's current value each time it is invoked.
 */
package unnamed;

public final class ProviderInvoker implements Producer {

    public final KeyedSet source;

    public ProviderInvoker(KeyedSet source) {
        this.source = source;
    }

    @Override
    public final Object invoke() {
        return source.value.getName();
    }
}
