/*
 * One process-wide atomic flag that stays false until some caller sets it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedFlags {
   public static final AtomicBoolean started = new AtomicBoolean(false);
}
