package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData that only dispatches a value that differs by equals from the last one stored.
 */
public final class ChangeDetectingLiveData<T> extends MutableLiveData<T> {
  // Sentinel for "no value stored yet"; also serves as the lock
  public static final Object sNotSet = new Object();
  public volatile Object latestValue = sNotSet;

  @Override
  public void setValue(T t) {
    dispatch(t, true);
  }

  /**
   * isSetValue picks setValue, which needs the main thread, or postValue, which can be called from
   * any thread.
   */
  public final void dispatch(Object value, boolean isSetValue) {
    Object newVersion;
    boolean hasNotSet;
    synchronized (sNotSet) {
      newVersion = latestValue;
      hasNotSet = newVersion == sNotSet;
      // The swap happens under the lock so two writers never compare against the same previous
      // value.
      latestValue = value;
    }

    // Dispatch when nothing was stored before or when the value changed
    boolean dispatch = hasNotSet
        || (newVersion == null && value != null)
        || (newVersion != null && !newVersion.equals(value));

    if (hasNotSet) {
      if (isSetValue) super.setValue((T) value);
      else super.postValue((T) value);
    } else {
      if (dispatch) {
        if (isSetValue) super.setValue((T) value);
        else super.postValue((T) value);
      }
    }
  }

  @Override
  public void postValue(T t) {
    dispatch(t, false);
  }
}
