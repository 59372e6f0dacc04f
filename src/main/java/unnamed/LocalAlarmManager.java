/*
 * Runs alarms inside the process: each PendingIntent is posted as a delayed callback on
 * WorkerHandler and is tracked under an int id in parallel sparse arrays that hold the intent, its
 * trigger time, whether it is a wakeup alarm and its callback token. Adding the first alarm to an
 * empty table acquires a one-hour TimedWakeLock. When the last alarm fires or is removed, its
 * release is deferred by 500 ms, and a new alarm within that time cancels the release. Every
 * public method is synchronized on the instance, and firedCallback and expireTask lock the same
 * monitor.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.collection.MutableIntSet;
import androidx.collection.SparseArrayCompat;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Set;

public final class LocalAlarmManager {
    public static final class SingletonHolder {
        public static final LocalAlarmManager INSTANCE = new LocalAlarmManager();
    }

    /**
     * Next id to hand out, starting at 0x70000000; releaseId can step it back and insertAlarm
     * wraps it at Integer.MAX_VALUE.
     */
    public int nextId = 0x70000000;

    public final SparseArrayCompat<PendingIntent> pendingIntents = new SparseArrayCompat<>();
    public final SparseArrayCompat<Long> triggerTimes = new SparseArrayCompat<>();
    /**
     * Only the keys of children matter here: they mark wakeup alarms, which removeStaleAlarms
     * never drops.
     */
    public final SparseTree pendingSet = new SparseTree();
    /**
     * The token object stored per id is the one passed when posting firedCallback, so
     * removeStaleAlarms can cancel that exact post later.
     */
    public final SparseArrayCompat<Integer> callbackTokens = new SparseArrayCompat<>();

    public TimedWakeLock timer;

    public final TypedCallback firedCallback = new TypedCallback() {
        @Override
        public final void onResult(Object o) {
            Integer id = (Integer) o;
            if (id == null) {
                return;
            }
            synchronized (LocalAlarmManager.this) {
                // The intent is read before removeAlarmById clears it from the table.
                PendingIntent pi = pendingIntents.get(id);
                // The entry is removed before sending, so a send that throws CanceledException
                // still leaves no stale alarm.
                removeAlarmById(id);
                if (pi != null) {
                    try {
                        pi.send();
                    } catch (PendingIntent.CanceledException ignored) {
                    }
                }
                // Once the last alarm has fired, the wake lock release is scheduled.
                if (pendingIntents.size() == 0) {
                    scheduleExpiry();
                }
            }
        }
    };

    /**
     * For example, 0x7000000A gives Integer.toString's "7000000a", which is upper-cased to
     * "0x7000000A".
     */
    public static String toHexId(int id) {
        return "0x" + Integer.toString(id, 16).toUpperCase();
    }

    public final BaseComponent expireTask = new BaseComponent() {
        @Override
        public void doWork() {
            synchronized (LocalAlarmManager.this) {
                if (timer != null) {
                    timer.release();
                }
            }
        }
    };

    public final synchronized void scheduleExpiry() {
        if (timer != null) {
            // The 500 ms delay gives a new alarm time to arrive; startExpiryTimer removes this
            // task so the lock is kept.
            WorkerHandler.INSTANCE.postDelayed2(expireTask, 500L);
        }
    }

    /**
     * A delay of zero or less sends the intent at once and stores nothing; it returns the current
     * nextId without using it up, or -1 if the intent was cancelled. A positive delay becomes an
     * alarm targeted at now + delay.
     */
    public final synchronized int addAlarmOrFire(long delay, PendingIntent pi, boolean isWakeup) {
        long now = System.currentTimeMillis();
        if (delay <= 0L) {
            try {
                pi.send();
                int id = nextId;
                DiagnosticLog.logDuration(CoreApp.InstanceHolder.getInstance(), "add lt-alarm #" + toHexId(id), now);
                return id;
            } catch (PendingIntent.CanceledException e) {
                return -1;
            }
        }
        return insertAlarm(delay, pi, now + delay, isWakeup);
    }

    public final synchronized int addAlarm(long triggerAtMillis, PendingIntent pi) {
        // Past times are clamped, so a trigger 1000 ms ago gives delay 0 and fires at once through
        // addAlarmOrFire.
        long delay = triggerAtMillis - System.currentTimeMillis();
        if (delay < 0L) {
            delay = 0L;
        }

        int id;
        if (delay != 0L) {
            id = insertAlarm(delay, pi, triggerAtMillis, false);
        } else {
            id = addAlarmOrFire(delay, pi, false);
        }
        return id;
    }

    public final synchronized void addWakeAlarm(long delay, PendingIntent pi) {
        addAlarmOrFire(delay, pi, true);
    }

    public final synchronized int findAlarmId(long triggerAtMillis) {
        int size = triggerTimes.size();
        for (int idx = 0; idx < size; idx++) {
            Long v = triggerTimes.valueAt(idx);
            // The match is on exact millisecond equality, and the first matching id wins.
            if (v != null && v == triggerAtMillis) {
                return triggerTimes.keyAt(idx);
            }
        }
        return -1;
    }

    public final synchronized int findIntentIndex(PendingIntent pi) {
        int size = pendingIntents.size();
        for (int idx = 0; idx < size; idx++) {
            PendingIntent v = pendingIntents.valueAt(idx);
            // The result is an index into pendingIntents, not an id; callers turn it into an id
            // with keyAt.
            if (v.equals(pi)) {
                return idx;
            }
        }
        return -1;
    }

    public final synchronized int insertAlarm(long delay, PendingIntent pi, long targetTime, boolean isWakeup) {
        // Duplicates are folded: an alarm with the same trigger time, or the same intent, returns
        // the existing id and is not posted again, even if the other value differs.
        int id = findAlarmId(targetTime);
        if (id >= 0) {
            return id;
        }
        int idx = findIntentIndex(pi);
        if (idx >= 0) {
            return pendingIntents.keyAt(idx);
        }

        id = nextId;
        // Integer.MAX_VALUE itself is handed out, and then the counter restarts at 0x70000000.
        if (id == Integer.MAX_VALUE) {
            nextId = 0x70000000;
        } else {
            ++nextId;
        }
        // The wake lock is taken before the first alarm is stored, while the table is still empty.
        if (pendingIntents.size() == 0) {
            startExpiryTimer();
        }

        pendingIntents.put(id, pi);
        triggerTimes.put(id, targetTime);
        if (isWakeup) {
            pendingSet.children.put(id, pendingSet);
        }

        DiagnosticLog.logDuration(CoreApp.InstanceHolder.getInstance(), "add lt-alarm #" + toHexId(id), targetTime);
        if (callbackTokens.indexOfKey(id) < 0) {
            callbackTokens.put(id, id);
        }
        WorkerHandler.INSTANCE.postDelayedWithToken(
            firedCallback,
            callbackTokens.get(id),
            delay
        );
        return id;
    }

    /**
     * Ids are collected first and removed afterwards, because removing entries during the keyAt
     * loop would shift the indices.
     */
    public final synchronized void removeStaleAlarms(Set<Integer> keepIds) {
        MutableIntSet toRemove = new MutableIntSet();
        int size = pendingIntents.size();
        for (int idx = 0; idx < size; idx++) {
            int id = pendingIntents.keyAt(idx);
            if (keepIds.contains(id) || pendingSet.children.indexOfKey(id) >= 0) {
                continue;
            }

            toRemove.add(id);
        }

        CoreApp app = CoreApp.InstanceHolder.getInstance();
        toRemove.forEach(id -> {
            if (pendingIntents.get(id) == null) {
                return null;
            }
            if (callbackTokens.indexOfKey(id) >= 0) {
                WorkerHandler.handler.removeCallbacks(firedCallback, callbackTokens.get(id));
                callbackTokens.remove(id);
            }

            // An alarm without a stored trigger time is logged with 0.
            long tm = 0L;
            Long tt = triggerTimes.get(id);
            if (tt != null) {
                tm = tt;
            }
            DiagnosticLog.logDuration(app, "del lt-alarm #" + toHexId(id), tm);
            removeAlarmById(id);
            return null;
        });
        // The wake lock release is scheduled only if this call removed something and emptied the
        // table.
        if (!toRemove.isEmpty() && pendingIntents.size() == 0) {
            scheduleExpiry();
        }
    }

    public final synchronized void startExpiryTimer() {
        if (timer == null) {
            // 3600000 ms is one hour.
            timer = new TimedWakeLock(3600000L, "LocalAlarmManager");
        }
        WorkerHandler.INSTANCE.removeCallbacks2(expireTask);
        timer.acquire();
    }

    /**
     * The callback token is not cleared here; removeStaleAlarms removes it after cancelling the
     * post.
     */
    public final synchronized void removeAlarmById(int id) {
        pendingIntents.remove(id);
        triggerTimes.remove(id);
        pendingSet.children.remove(id);
        releaseId(id);
    }

    public final synchronized void releaseId(int id) {
        // Only the most recently issued id is returned to the counter. With nextId 0x70000003,
        // releasing 0x70000002 sets nextId to 0x70000002, releasing 0x70000001 changes nothing,
        // and nextId never drops below 0x70000000.
        if (nextId > 0x70000000 && id == nextId - 1) {
            --nextId;
        }
    }
}
