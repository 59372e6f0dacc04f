/*
 * Content observer whose callbacks are posted to the handler held by BooleanFlag.DISABLED. The
 * one-argument onChange is forwarded to the abstract two-argument form with a null Uri, so
 * subclasses implement only that form.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;

public abstract class ContentChangeObserver extends ContentObserver {
  public ContentChangeObserver() {
    super(BooleanFlag.DISABLED.handler);
  }

  @Override public final void onChange(boolean selfChange) {
      onChange(selfChange, null);
  }

  @Override abstract public void onChange(boolean selfChange, Uri uri);
}
