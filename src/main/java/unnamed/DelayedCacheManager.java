/*
 * Holds keyed entries that expire after a timeout. put records the entry with its wall-clock
 * expiry and posts expireTask on the BooleanFlag.DISABLED handler, using the key as the message
 * token. When the task fires, it removes the entry and calls onExpire. A TimedWakeLock, created
 * with a three-minute value, is acquired when the first entry is added. After the cache empties,
 * timerTask releases it 500 ms later. Every public method and both callbacks synchronize on the
 * manager instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.MutableObjectLongMap;
import androidx.collection.MutableScatterMap;

public final class DelayedCacheManager {
  public final ArrayMap<String, CacheEntry> entries = new ArrayMap<>();
  public final MutableObjectLongMap<String> expiries = new MutableObjectLongMap<>();
  public TimedWakeLock timer;

  public static final class Holder {
    public static final DelayedCacheManager instance = new DelayedCacheManager();
  }

  public final Callbacks callbacks = new Callbacks();

  public final class Callbacks {
    /**
     * Maps each key to the String instance first stored for it, so postDelayed and removeCallbacks
     * use the same token object; the handler matches tokens by identity.
     */
    public final MutableScatterMap<String, String> keys = new MutableScatterMap<>();

    /**
     * Runs on the handler with the key as its token. An entry that was already removed is skipped,
     * but the empty check still runs.
     */
    public final TypedCallback expireTask = new TypedCallback() {
      @Override
      public final void onResult(Object token) {
        String key = (String) token;
        if (key != null) {
          DelayedCacheManager manager = DelayedCacheManager.this;
          synchronized (manager) {
            final CacheEntry entry = manager.getEntry(key);
            if (entry != null) {
              manager.removeEntry(key);
              entry.onExpire();
            }
            if (manager.entries.size() == 0) {
              manager.rescheduleTimer();
            }
          }
        }
      }
    };

    /**
     * Posted by rescheduleTimer; releases the wake lock if one has been created.
     */
    public final BaseComponent timerTask = new BaseComponent() {
      @Override
      public final void doWork() {
        synchronized (DelayedCacheManager.this) {
          if (timer != null) {
            timer.release();
          }
        }
      }
    };
  }

  public abstract static class CacheEntry {
    public abstract void onExpire();

    @Override
    public final boolean equals(Object obj) {
      return (null != obj && obj instanceof CacheEntry) && matches((CacheEntry) obj);
    }

    public abstract boolean matches(CacheEntry other);
  }

  /**
   * Null or empty keys are ignored. Any pending expiry for the key is cancelled before the entry
   * is dropped, so onExpire is not called for a removed entry.
   */
  public final synchronized void remove(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }

    boolean existed = containsKey(key);

    MutableScatterMap<String, String> cb = callbacks.keys;
    if (cb.containsKey(key)) {
      BooleanFlag.DISABLED.handler.removeCallbacks(callbacks.expireTask, cb.get(key));
      cb.remove(key);
    }

    removeEntry(key);

    // The release is scheduled only when this call actually removed the last entry; removing a key
    // that was never present leaves the timer alone.
    if (existed && entries.size() == 0) {
      rescheduleTimer();
    }
  }

  public final synchronized void removeEntry(String key) {
    entries.remove(key);
    expiries.remove(key);
  }

  /**
   * A negative timeout is clamped to 0, so the expiry task is posted with no delay. Example:
   * timeout 5000 at time T stores expiry T+5000 and fires expireTask after 5000 ms. Returns false,
   * keeping the old entry, when the key is already present.
   */
  public final synchronized boolean put(String key, long timeout,
                                        CacheEntry entry) {
    if (timeout < 0) {
      timeout = 0L;
    }
    final long exp = System.currentTimeMillis() + timeout;
    return putEntry(key, timeout, entry, exp);
  }

  public final synchronized void startTimer() {
    if (timer == null) {
      timer = new TimedWakeLock(3 * 60 * 1000L/*3 MINUTES*/, "RepeatTimerManager");
    }
    // Cancels a release that is still pending from an earlier emptying, so the lock acquired next
    // is not dropped 500 ms later.
    BooleanFlag.DISABLED.removeCallbacks(callbacks.timerTask);
    timer.acquire();
  }

  // Releases the timer shortly after the last entry is gone.
  public final synchronized void rescheduleTimer() {
    if (timer != null) {
      BooleanFlag.DISABLED.removeCallbacks(callbacks.timerTask);
      BooleanFlag.DISABLED.postDelayed(callbacks.timerTask, 500L);
    }
  }

  public final synchronized boolean containsKey(String key) {
    return entries.containsKey(key);
  }

  public final synchronized boolean putEntry(String key, long timeout, CacheEntry entry,
                                        long exp) {
    if (containsKey(key)) {
      return false;
    }

    // Only the transition from empty to non-empty acquires the timer.
    if (entries.size() == 0) {
      startTimer();
    }

    entries.put(key, entry);
    expiries.put(key, exp);

    MutableScatterMap<String, String> cb = callbacks.keys;
    if (!cb.containsKey(key)) {
      // Let's keep key reference
      cb.put(key, key);
    }

    BooleanFlag.DISABLED.handler.postDelayed(callbacks.expireTask, cb.get(key), timeout);

    return true;
  }

  public final synchronized CacheEntry getEntry(String key) {
    return entries.get(key);
  }
}
