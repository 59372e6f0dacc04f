/*
 * Callback type that can also supply a CancellationException describing its cancellation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableException extends Callback {
    CancellationException getCancellationException();
}
