/*
 * IOException subtype built only from a message, with no cause.
 */
package unnamed;

import java.io.IOException;

public final class ExportException extends IOException {
    public ExportException(String msg) {
        super(msg);
    }
}
