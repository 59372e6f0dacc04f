/*
 * Holds a Callback interface with a single notification method, together with public shared state:
 * a changed flag, an ArraySet of pending items and a raw-typed HashMap of items.
 */
package unnamed;

import androidx.collection.ArraySet;

import java.util.HashMap;

public final class ListenerRegistry {

  public interface Callback {

    void onNotifyCallback();
  }

  public boolean changed = false;
  public final ArraySet pendingItems = new ArraySet<>();
  public final HashMap items = new HashMap<>();

}
