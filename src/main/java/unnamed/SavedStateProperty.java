package unnamed;

import androidx.lifecycle.SavedStateHandle;

/**
 * Property delegate that reads its value from a SavedStateHandle under one key, so it survives
 * process recreation.
 */
public final class SavedStateProperty<T> {
    public final SavedStateHandle handle;
    public final String key;

    public SavedStateProperty(SavedStateHandle handle, String key) {
        this.handle = handle;
        this.key = key;
    }

    public final T getValue(Object thisRef, Object property) {
        return handle.get(key);
    }
}
