/*
 * Abstract TaskDispatcher that is also Closeable, so subclasses must supply close() and work in
 * try-with-resources.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableResource extends TaskDispatcher implements AutoCloseable, Closeable {
}
