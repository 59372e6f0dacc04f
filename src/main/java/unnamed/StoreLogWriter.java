/*
 * Keeps log lines in an MMKV key-value store rather than appending them to a file. Messages that
 * the base writer accepts go onto a queue. A background LogWorker drains the queue, opens the
 * store on first use and stores each line under a time key of the form millis:offset, while a
 * special clear action wipes the store instead. After each stored line, trim drops the oldest
 * entries past the size limit. After each line or clear, a flush is rescheduled 150 ms later, so a
 * burst of writes leads to one async() and one prepare(). The store and the queue are both created
 * lazily under the same lock object.
 */
package unnamed;

import android.content.Context;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class StoreLogWriter extends LogWriter {
    // cached data
    public volatile MmkvStore cache;
    /**
     * Created by the first enqueue call and never reset here; the worker loops for as long as it
     * is non-null.
     */
    public volatile LinkedBlockingQueue queue;
    /**
     * Guards creation of cache and queue, and the store's inserts, clears, trims and async calls.
     */
    public final Object lock;
    /**
     * Runs flush(); it is re-posted with a 150 ms delay after every stored line or clear.
     */
    public final DeferredRunnable clearTask;

    public static final Character separator = ':';
    /**
     * Shared by all writers, so formatKey synchronizes on it before reusing it.
     */
    public static final StringBuilder keyBuilder = new StringBuilder();
    /**
     * Static, so shared by every writer: the millisecond of the last write, and the nanoTime seen
     * at the first write within that millisecond.
     */
    public static long lastMillis = 0;
    public static long lastNanos = 0;
    /**
     * Compared by reference in LogWorker, so only this exact String instance clears the store; a
     * logged line with the same text is stored as an ordinary entry.
     */
    public static final String CLEAR_ALL_ACTION = StoreLogWriter.class.getName() + ".ClearAll";

    /**
     * Runs on a background thread, blocking on the queue and handling one message at a time.
     */
    public final class LogWorker implements Runnable {

        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Throwable err) {
                // keep running at the default priority
            }
            while (null != queue) {
                LinkedBlockingQueue q = queue;
                if (null == q) {
                    continue;
                }
                try {
                    // Blocks until a message arrives; interruption or any other exception is
                    // swallowed by the catch below and the loop continues.
                    Object msg = q.take();
                    // Opens the store on this thread before each message; once cache is set this
                    // does nothing.
                    ensureCache(BaseApp.AppAccess.getInstance());
                    if (msg != CLEAR_ALL_ACTION) {
                        addEntry(StoreLogWriter.this, (String) msg);
                        continue;
                    }

                    if (null != cache) {
                        synchronized (lock) {
                            MmkvStore pf = cache;

                            if (null != pf) {
                                try {
                                    // Store errors are reported rather than thrown, so async()
                                    // still runs after a failed clear.
                                    pf.mmkv.clearAll();
                                } catch (Throwable err) {
                                    pf.reportError("Clear()", err);
                                }
                                try {
                                    pf.mmkv.async();
                                } catch (Throwable err) {
                                    pf.reportError("Async()", err);
                                }

                                MainHandler h = BooleanFlag.DISABLED;
                                DeferredRunnable worker = clearTask;

                                // Cancels any pending flush and posts a new one, so listeners see
                                // the emptied log.
                                h.removeCallbacks(worker);
                                h.postDelayed(worker, 150);
                            }
                        }
                    }
                } catch (Exception e) {
                    // keep serving the queue
                }
            }
        }
    }

    /**
     * Stores one line under a unique time key, then trims and reschedules the flush; returns
     * silently while the store is not open yet.
     */
    public static void addEntry(StoreLogWriter writer, String logMessage) {
        MmkvStore pf = writer.cache;
        if (null == pf) {
            return;
        }

        Object sync = writer.lock;
        synchronized (sync) {
            // Re-read under the lock in case the cache changed after the unlocked check.
            pf = writer.cache;
            if (null == pf) {
                return;
            }

            long currMillis = System.currentTimeMillis();
            long currNanos = System.nanoTime();
            // The offset restarts at each new millisecond and counts microseconds since the first
            // write in that millisecond. For example, writes at 5000 ms with nanoTime 1,000,000
            // and then 1,250,000 give keys 5000:0 and 5000:250.
            if (currMillis != lastMillis) {
                lastMillis = currMillis;
                lastNanos = currNanos;
            }
            long nanos = (currNanos - lastNanos) / 1000;
            String key;

            // Probes upward until the key is free, so two writes in the same microsecond become
            // 5000:250 and 5000:251; a failing containsKey counts as free.
            while (true) {
                key = formatKey(currMillis, nanos);
                boolean contains;
                try {
                    contains = pf.mmkv.containsKey(key);
                } catch (Throwable err) {
                    pf.reportError("ContainsKey()", err);
                    contains = false;
                }
                if (contains) {
                    ++nanos;
                    continue;
                }
                break;
            }
            pf.putString(key, logMessage);

            // Trims under the same lock, right after the insert.
            writer.trim();

            DeferredRunnable worker = writer.clearTask;
            MainHandler h = BooleanFlag.DISABLED;
            h.removeCallbacks(worker);
            h.postDelayed(worker, 150);
        }
    }

    /**
     * Returns every store key, with the first min(maxSize, key count) slots rewritten in removal
     * order: unparsable keys first, then time keys oldest first. Returns null when the store has
     * no keys or listing fails. Slots past that count keep their original unsorted content.
     */
    public static String[] getSortedKeys(MmkvStore pf, int maxSize) {
        String[] keys;
        try {
            keys = pf.mmkv.allKeys();
            if (null == keys || keys.length == 0) {
                keys = null;
            }
        } catch (Throwable err) {
            pf.reportError("GetKeys()", err);
            keys = null;
        }
        if (null == keys) {
            return null;
        }
        ArrayList invalidKeys = new ArrayList();
        ArrayList goodKeys = new ArrayList();
        int count;

        if (maxSize > keys.length) {
            count = keys.length;
        } else {
            count = maxSize;
        }

        for (String key : keys) {
            try {
                int idx;
                long millis;
                long nanos;

                // A key without ':' is read as millis only and gets -1 as its second part, so it
                // sorts before any millis:n key with the same millis.
                idx = key.indexOf(separator);
                if (idx == -1) {
                    millis = Long.parseLong(key);
                    nanos = -1;
                } else {
                    millis = Long.parseLong(key.substring(0, idx));
                    ++idx;
                    nanos = Long.parseLong(key.substring(idx));
                }
                goodKeys.add(new Pair(Long.valueOf(millis), Long.valueOf(nanos)));
            } catch (Exception e) {
                // Catches keys that are not numeric, such as "abc" or "5:x".
                invalidKeys.add(key);
            }
        }

        Collections.sort(goodKeys, new Comparator() {

            public int compare(Object o1, Object o2) {
                Pair p1 = (Pair) o1;
                Pair p2 = (Pair) o2;
                // Orders by millis, then by the second part.
                int ret = LongComparator.compareLongs((Long) p1.first, (Long) p2.first);
                if (ret == 0) {
                    ret = LongComparator.compareLongs((Long) p1.second, (Long) p2.second);
                }
                return ret;
            }
        });

        int i = 0;
        for (Iterator it = invalidKeys.iterator(); it.hasNext();) {
            if (i >= count) {
                break;
            }

            String key = (String) it.next();
            keys[i] = key;
            ++i;
        }
        for (Iterator it = goodKeys.iterator(); it.hasNext();) {
            if (i >= count) {
                break;
            }

            Pair pair = (Pair) it.next();
            long millis = (Long) pair.first;
            long nanos = (Long) pair.second;
            // Rebuilt through formatKey, so a millis-only key comes back without the separator.
            keys[i] = formatKey(millis, nanos);
            ++i;
        }
        return keys;
    }

    /**
     * Builds "millis:nanos", or plain millis when nanos is negative; (5000, 3) gives 5000:3 and
     * (5000, -1) gives 5000.
     */
    public static String formatKey(long millis, long nanos) {
        String time;
        if (nanos < 0) {
            time = Long.toString(millis);
        } else {
            StringBuilder sb = keyBuilder;

            synchronized (sb) {
                sb.setLength(0);
                sb.append(millis).append(separator).append(nanos);
                time = sb.toString();
            }
        }
        return time;
    }

    public StoreLogWriter() {
        // Starts with the @@ prefix that setLogFile also enforces.
        fileName = "@@" + "_run.log";
        lock = new Object();

        clearTask = new DeferredRunnable() {

            @Override
            public void doWork() {
                StoreLogWriter.this.flush();
            }
        };
    }

    @Override
    public synchronized void setLogFile(int maxSize, String name) {
        super.setLogFile(maxSize, name);

        // Adds the prefix only once, leaving a name that already has it unchanged.
        if (!fileName.startsWith("@@")) {
            fileName = "@@" + fileName;
        }
    }

    @Override
    public synchronized boolean append(Context ctx, String logMessage) {
        // Only messages the base writer accepts are queued for the store.
        if (super.append(ctx, logMessage)) {
            enqueue(logMessage);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public synchronized boolean writeMessage(Context ctx, String message) {
        boolean bRet = super.writeMessage(ctx, message);

        // After a successful base write, pushes the store's pending changes under the lock.
        if (bRet && null != cache) {
            Object sync = lock;

            synchronized (sync) {
                MmkvStore pf = cache;

                if (null != pf) {
                    try {
                        pf.mmkv.async();
                    } catch (Throwable err) {
                        pf.reportError("Async()", err);
                    }
                }
            }
        }

        return bRet;
    }

    @Override
    public synchronized boolean readLines(final Context ctx, final ErrorReporter.LogListener viewer) {
        if (!super.readLines(ctx, viewer)) {
            return false;
        }

        ensureCache(ctx);

        MmkvStore pf = cache;
        if (null == pf) {
            return false;
        }

        // Integer.MAX_VALUE makes the count equal the key count, so every slot is sorted; lines
        // reach the viewer oldest first, with lines under unparsable keys ahead of them.
        String[] keys = getSortedKeys(pf, Integer.MAX_VALUE);
        if (null != keys) {
            for (String key : keys) {
                String value;
                try {
                    value = pf.mmkv.decodeString(key);
                } catch (Throwable err) {
                    pf.reportError("GetString()", err);
                    value = null;
                }
                // Entries whose value is missing or fails to decode are skipped.
                if (null != value) {
                    viewer.log(value);
                }
            }
        }
        // Called after all lines, and also when the store has no keys.
        viewer.clear();

        return true;
    }

    @Override
    public boolean isWritable(Context ctx) {
        // Returns true when the store's file exists, either under the log file's own name or,
        // outside the MMKV root directory, under the lowercased MD5 hex of "dir/name".
        File logFile = getLogFile(ctx, fileName);
        if (null == logFile) {
            return false;
        }
        String obfFn;
        String fn = logFile.getName();
        String storeDir = logFile.getParent();
        // A log file with no parent directory is looked up in the MMKV root directory.
        if (null == storeDir) {
            storeDir = MmkvManager.getRootDir(ctx);
        }

        logFile = new File(storeDir, fn);
        if (logFile.exists()) {
            return true;
        }

        if (null == storeDir) {
            storeDir = MmkvManager.getRootDir(ctx);
        }
        // In the root directory no second name is checked; obfFn equals fn, so the method returns
        // false.
        if (storeDir.equals(MmkvManager.getRootDir(ctx))) {
            obfFn = fn;
        } else {
            StringBuilder sb = new StringBuilder(storeDir);
            sb.append('/');
            sb.append(fn);
            obfFn = DigestUtils.md5String(sb.toString());
            // A null digest falls back to the plain name, which also leads to false.
            if (null == obfFn) {
                obfFn = fn;
            } else {
                obfFn = obfFn.toLowerCase(Locale.US);
            }
        }
        if (fn.equals(obfFn)) {
            return false;
        } else {
            logFile = new File(storeDir, obfFn);
            return logFile.exists();
        }
    }

    @Override
    public synchronized void onAttach(FragmentActivity atv) {
        super.onAttach(atv);

        // Each attach queues a clear, so the store is wiped on the worker thread after any lines
        // queued earlier are written.
        enqueue(CLEAR_ALL_ACTION);
    }

    /**
     * Double-checked under lock. When getLogFile returns null, cache stays null and the next call
     * tries again.
     */
    public void ensureCache(Context ctx) {
        Object sync;
        if (null == cache) {
            synchronized (sync = lock) {
                if (null == cache) {
                    File logFile = getLogFile(ctx, fileName);
                    if (null != logFile) {
                        cache = MmkvManager.open(logFile.getName(), logFile.getParent());
                    } else {
                        cache = null;
                    }
                }
            }
        }
    }

    /**
     * The first call creates the queue and schedules the worker once; later calls only add to the
     * queue.
     */
    public void enqueue(String msg) {
        if (null == queue) {
            Object sync = lock;
            synchronized (sync) {
                if (null == queue) {
                    queue = new LinkedBlockingQueue();

                    long delay;
                    // The delay is 0 when MmkvManager.isLibraryLoaded() is true, otherwise 6000 ms
                    // in the main process and 3000 ms elsewhere; messages wait in the queue until
                    // then.
                    if (MmkvManager.isLibraryLoaded()) {
                        delay = 0;
                    } else {
                        if (BaseApp.AppAccess.getInstance().isMainProcess) {
                            delay = 6000;
                        } else {
                            delay = 3000;
                        }
                    }
                    LogWorkerStarter starter = new LogWorkerStarter(this);
                    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.defaultContext, null,
                            new DelayedRun(delay, starter, null), 2);
                }
            }
        }
        try {
            LinkedBlockingQueue q = queue;
            if (null != q) {
                // The queue is unbounded, so add does not fail for capacity; any exception is
                // ignored.
                q.add(msg);
            }
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * Pushes the store's pending changes to its file and tells the writer's listeners (prepare)
     * that the lines changed.
     */
    public void flush() {
        synchronized (lock) {
            MmkvStore pf = cache;
            if (null != pf) {
                try {
                    pf.mmkv.async();
                } catch (Throwable err) {
                    pf.reportError("Async()", err);
                }
            }
        }
        // Runs outside the lock, after async().
        prepare();
    }

    /**
     * Removes the oldest entries once the count reaches maxSize plus a slack, bringing the total
     * down to below maxSize.
     */
    public void trim() {
        // trim excess data
        Object sync = lock;
        synchronized (sync) {
            MmkvStore pf = cache;
            if (null == pf) {
                return;
            }

            int logCount;
            try {
                logCount = (int) pf.mmkv.count();
            } catch (Throwable err) {
                pf.reportError("Count()", err);
                logCount = 0;
            }
            // The slack is at least 20. For maxSize 1000, baseCount is 100 and the limit is 1100;
            // at 1100 entries indexToKeep is 100, so 200 entries are removed and 900 remain.
            int baseCount = (int) Math.max(20, maxSize / 10);
            int maxAllowedSize = maxSize + baseCount;
            int toRemove;

            if (logCount >= maxAllowedSize) {
                int indexToKeep = logCount - maxSize;
                toRemove = indexToKeep + baseCount;
                // Used when the slack would remove everything. For maxSize 10 the limit is 30; at
                // 30 entries toRemove would be 40, so only the 20 excess entries are removed and
                // 10 remain.
                if (toRemove >= logCount) {
                    toRemove = indexToKeep;
                }
            } else {
                toRemove = 0;
            }

            if (toRemove > 0) {
                String[] keys = getSortedKeys(pf, toRemove);
                if (null != keys) {
                    // Takes the first toRemove keys, which getSortedKeys has put in removal order.
                    String[] keysToKeep = Arrays.copyOfRange(keys, 0, toRemove);
                    try {
                        pf.mmkv.removeValuesForKeys(keysToKeep);
                    } catch (Throwable err) {
                        pf.reportError("Remove(String[])", err);
                    }
                }
            }
        }
    }
}
