package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

/**
 * Scratch state shared by all conditions while RuleManager.buildStatusSnapshot prepares them;
 * both are null unless ids are collected.
 */
public final class RuleContext {
    public ArrayMap<Object, Object> const0;
    public ArraySet<Object> const1;
}
