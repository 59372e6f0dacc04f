/*
 * Resolves the main dispatcher once, during static initialization, by taking the first
 * ResultProvider from a fixed provider list and calling its create method. A missing provider
 * fails class loading with an IllegalStateException.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class MainDispatcherLoader {

    public static final MainDispatcher dispatcher;

    static {
        String fastLoader = null;
        // Reading the property is guarded, so a SecurityException leaves fastLoader null instead
        // of failing initialization.
        try {
            fastLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // property not readable, keep the default
        }
        if (fastLoader != null) {
            Boolean.parseBoolean(fastLoader);
        }

        // the bundled provider list stands in for a service lookup
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ResultProvider[] {new AndroidResultProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        final var providers = SequenceUtils.toList(new IterableWrapper<>(new IteratorIterable(iterator))).iterator();

        // Only the first provider is kept and the loop just drains the rest, so an empty list
        // leaves first null.
        Object first = null;
        if (providers.hasNext()) {
            first = providers.next();
            if (providers.hasNext()) {
                do {
                    providers.next();
                } while (providers.hasNext());
            }
        }
        final var provider = (ResultProvider) first;
        if (provider == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        // dispatcher is final and set once here; an exception thrown by create also aborts class
        // initialization.
        dispatcher = provider.create();
    }

}
