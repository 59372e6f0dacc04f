/*
 * Keeps usage records for the current process in an MMKV-backed SettingsItem: a first-start entry
 * "ps", recent heartbeat timestamps "hb", and counts per calendar day under "cnt_" and "hbc_" keys
 * listed in "date". HeartbeatScheduler drives the writes: saveTask records a heartbeat and
 * schedules checkTask ten minutes later, and checkTask records again once an hour has passed or
 * otherwise reschedules itself. The readers turn the stored counts into a retention ratio, the
 * latest timestamp and a text report. All heartbeat and date updates go through one editor that
 * updateDailyCount commits.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class AppUsageTracker {
  /**
   * This is null when no app object exists or the code runs outside the app's own process, and the
   * readers return empty results in that case.
   */
  public final SettingsItem prefs;

  public static final class AppTrackerHolder {
    public static final AppUsageTracker INSTANCE = new AppUsageTracker();
  }

  public AppUsageTracker() {
    BaseApp app = BaseApp.AppAccess.getInstance();
    if (app == null) {
      prefs = null;
      return;
    }

    String proc = DeviceState.getProcessName(app);
    if (!DeviceState.isOwnProcess(app, proc)) {
      prefs = null;
      return;
    }

    prefs = openPrefs(proc);

    // "ps" is checked under the store lock; a failed lookup is reported and treated as absent, so
    // the process name is then written.
    boolean hasPrevStartTime = false;
    SettingsItem prefs = this.prefs;
    MmkvStore storeInstance = prefs.store;
    if (storeInstance != null) {
      synchronized (prefs.lock) {
        MmkvStore storage = prefs.store;
        String key = prefs.buildKey("ps");
        try {
          hasPrevStartTime = storage.mmkv.containsKey(key);
        } catch (Throwable e) {
          storage.reportError("ContainsKey()", e);
        }
      }
    }
    if (!hasPrevStartTime) {
      MmkvPrefs.Editor edit = prefs.new Editor();
      edit.putObject(proc, "ps");
      edit.commit(true);
    }
  }

  /**
   * A null or empty process name maps to "main". The file name is "_" followed by the name's
   * hashCode as eight upper-case hex digits, so a hash of 255 gives "_000000FF".
   */
  public static SettingsItem openPrefs(String /*nullable*/ proc) {
    if (TextUtils.isEmpty(proc)) {
      proc = "main";
    }
    String prefName = String.format(Locale.US, "%s%08X", "_", proc.hashCode());
    return CacheManager.InstanceHolder.INSTANCE.getOrCreateCache(prefName);
  }

  public static final class HeartbeatScheduler {
    /**
     * Read and written only while holding the HeartbeatScheduler class lock.
     */
    public long lastBeatTime;
    public final ApiCallbacks.ApiCallback saveTask = new ApiCallbacks.ApiCallback() {
      @Override
      public final void start() {
        synchronized (HeartbeatScheduler.class) {
          long now = System.currentTimeMillis();
          AppUsageTracker inst = AppTrackerHolder.INSTANCE;
          recordHeartbeat(inst, now);
          lastBeatTime = now;
        }
        ApiCallbacks.postDelayed(checkTask, 10 * 60 * 1_000);
      }
    };
    public final ApiCallbacks.ApiCallback checkTask = new ApiCallbacks.ApiCallback() {
      @Override
      public final void start() {
        long now = System.currentTimeMillis();
        boolean hbLost;
        synchronized (HeartbeatScheduler.class) {
          // A beat counts as lost once an hour has passed since lastBeatTime; while that is still
          // 0 the check is true at once.
          hbLost = now >= (lastBeatTime + 60 * 60 * 1_000);
        }
        if (hbLost) {
          ApiCallbacks.post(saveTask);
        } else {
          ApiCallbacks.postDelayed(checkTask, 10 * 60 * 1_000);
        }

        // run an instance writer
        ApiCallbacks.post(instanceTask);
      }
    };
    public final InstanceHeartbeatTask instanceTask = new InstanceHeartbeatTask();
  }

  public HeartbeatScheduler scheduler;

  /**
   * Appends now to "hb" and, above 24 entries, drops the oldest, so at most 24 are kept. The same
   * editor then goes to updateDailyCount, which adds to today's "hbc_" count and commits.
   */
  public static void recordHeartbeat(AppUsageTracker inst, long now) {
    synchronized (inst) {
      SettingsItem prefs = inst.prefs;
      if (prefs != null) {
        ArrayList<Long> hbs = new ArrayList<>();
        prefs.fillLongList("hb", hbs);
        hbs.add(now);
        if (hbs.size() > 24) {
          hbs.remove(0);
        }
        SettingsItem pf = inst.prefs;
        MmkvPrefs.Editor edit = pf.new Editor();
        edit.putObject(new JSONArray(hbs), "hb");
        updateDailyCount(pf, edit, now, false);
      }
    }
  }

  /**
   * @return [dates, cnt, hbCnt]
   */
  public static synchronized /*nullable*/Object[] collectDailyCounts(SettingsItem pref) {
    // Returns null when no dates are stored; otherwise three arrays in "date" order: the dates,
    // the "cnt_" counts and the "hbc_" counts.
    List<String> dates = new ArrayList<>();
    JSONArray ja = pref.getJsonArray("date");
    if (ja != null) {
      int len = ja.length();
      for (int i = 0; i < len; ++i) {
        dates.add(ja.optString(i));
      }
    }
    int cnt = dates.size();
    if (cnt == 0) {
      return null;
    }

    final int[] intArr = new int[cnt];
    {
      for (int i = 0; i < cnt; ++i) {
        String fk = dates.get(i);
        int num = pref.getInt("cnt_" + fk);
        intArr[i] = num;
      }
    }
    int[] intArr2 = new int[cnt];
    {
      for (int i = 0; i < cnt; ++i) {
        String fk = dates.get(i);
        intArr2[i] = pref.getInt("hbc_" + fk);
      }
    }

    return new Object[]{dates.toArray(new String[cnt]), intArr, intArr2};
  }

  /**
   * proc is null here, so the singleton's prefs are read. Days whose heartbeat count is 0 or less
   * are skipped. A day counts as retained with 3 or more creations, or with 2 when they exceed
   * half the heartbeats: 2 of 3 qualifies, 2 of 4 does not. The first value is retained days over
   * valid days, for example 3 of 4 gives 0.75, but only when at least 3 days are valid; the second
   * is 1 if today was retained.
   */
  public static float[] computeRetention(Context ctx) {
    String proc = null;
    Object[] counts;
    if (TextUtils.isEmpty(proc)) {
      final var inst = AppTrackerHolder.INSTANCE;
      SettingsItem prefs = inst.prefs;
      counts = prefs != null ? collectDailyCounts(prefs) : null;
    } else {
      counts = collectDailyCounts(openPrefs(proc));
    }
    if (counts == null) {
      return new float[]{0, 0};
    }
    final String[] dates = (String[]) counts[0];
    final int[] cnt = (int[]) counts[1];
    final int[] hbCnt = (int[]) counts[2];
    long now = System.currentTimeMillis();
    final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
    int validDayCnt = 0;
    int retainCnt = 0;
    int retainToday = 0;
    int size = dates.length;
    for (int i = 0; i < size; ++i) {
      int num = cnt[i];
      int total = hbCnt[i];
      if (total <= 0) {
        continue;
      }
      if (num >= 3 || (num >= 2 && (float) num / (float) total > 0.5F)) {
        ++retainCnt;
        if (today.equals(dates[i])) {
          ++retainToday;
        }
      }
      ++validDayCnt;
    }
    if (validDayCnt == 0) {
      return new float[]{0, 0};
    }
    return new float[]{validDayCnt >= 3 ? (retainCnt / (float) validDayCnt) : 0, retainToday > 0 ? 1 : 0};
  }

  public static synchronized ArrayList<Long> loadHeartbeats(SettingsItem pref) {
    ArrayList<Long> hbs = new ArrayList<>();
    pref.fillLongList("hb", hbs);
    return hbs;
  }

  /**
   * Works for a null process or the own process: a non-empty name opens that process's prefs, and
   * otherwise the singleton's are used; any other case returns 0.
   */
  public static long getCreatedTimeArr(Context ctx, String /*nullable*/ proc) {
    if (proc == null || DeviceState.isOwnProcess(ctx, proc)) {
      if (!TextUtils.isEmpty(proc)) {
        return getLastInstanceTime(openPrefs(proc));
      }
      SettingsItem prefs = AppTrackerHolder.INSTANCE.prefs;
      if (prefs != null) {
        return getLastInstanceTime(prefs);
      }
    }
    return 0L;
  }

  /**
   * crtTime picks the key prefix: "cnt_" when true, "hbc_" when false. Today's yyyyMMdd is added
   * to "date" if missing and its counter is increased by one. When more than 14 dates remain, they
   * are sorted, which puts them in date order, and the oldest is removed. The editor is always
   * committed.
   */
  public static void updateDailyCount(SettingsItem pref, MmkvPrefs.Editor edit, long now, boolean crtTime) {
    List<String> dates = new ArrayList<>();
    {
      JSONArray ja = pref.getJsonArray("date");
      if (ja != null) {
        int len = ja.length();
        for (int i = 0; i < len; ++i) {
          dates.add(ja.optString(i));
        }
      }
    }

    final String todayStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
    boolean needSave;
    {
      final String fk;
      if (!dates.contains(todayStr)) {
        dates.add(todayStr);
        needSave = true;
      } else {
        needSave = false;
      }
      final String key = crtTime ? "cnt_" : "hbc_";
      fk = key + todayStr;
      int num = pref.getInt(fk);
      ++num;
      edit.putInt(num, fk);
    }
    {
      int cnt = dates.size();
      if (cnt > 14) {
        Collections.sort(dates);
        final String key = crtTime ? "cnt_" : "hbc_";
        String fk = dates.remove(0);
        fk = key + fk;
        {
          final MmkvPrefs.Editor edit2 = edit;
          synchronized (edit2.lock) {
            edit2.pending.remove(fk, null);
          }
        }
        needSave = true;
      }
    }
    if (needSave) {
      edit.putObject(new JSONArray(dates), "date");
    }
    edit.commit(true);
  }

  public static synchronized ArrayList<Long> loadInstanceHeartbeats(SettingsItem pref) {
    ArrayList<Long> hbs = new ArrayList<>();
    pref.fillLongList("ihb", hbs);
    return hbs;
  }

  /**
   * The last "ihb" entry is preferred, then the last "hb" entry; 0 when both are empty.
   */
  public static long getLastInstanceTime(SettingsItem pref) {
    synchronized (AppUsageTracker.class) {
      ArrayList<Long> hbs = loadInstanceHeartbeats(pref);
      if (hbs.isEmpty()) {
        hbs = loadHeartbeats(pref);
      }
      if (!hbs.isEmpty()) {
        return hbs.get(hbs.size() - 1);
      }
    }
    return 0;
  }

  /**
   * Writes three lines, each starting with the optional prefix and ending in "$\n": the given
   * time, the per-day "date:cnt/hbc" list, and up to three newest heartbeats, newest first. Each
   * heartbeat shows its gap from the previous entry in minutes, so 600,000 ms gives "10.00m"; the
   * oldest stored entry shows 0.
   */
  public static void appendReport(long now, /*nullable*/Object[] counts, ArrayList<Long> hbs, /*nullable*/String line2Prefix, StringBuilder out) {
    // last time
    out.append(line2Prefix != null ? line2Prefix : "");
    out.append("last app created:");
    out.append(DurationFormatter.formatDateTime(now)).append('$').append('\n');

    // count
    out.append(line2Prefix != null ? line2Prefix : "");
    out.append("app created cnt:");
    if (counts == null) {
      out.append("none");
    } else {
      String[] dates = (String[]) counts[0];
      int[] cnt = (int[]) counts[1];
      int[] hbCnt = (int[]) counts[2];
      for (int x = 0; x < dates.length; ++x) {
        if (x != 0) {
          out.append(", ");
        }
        out.append(dates[x]).append(':').append(cnt[x]).append('/').append(hbCnt[x]);
      }
    }
    out.append('$').append('\n');

    // heart beat
    out.append(line2Prefix != null ? line2Prefix : "");
    long intv = 10;
    out.append("last ").append(3).append(" heart beats(").append(intv).append("m):");
    if (hbs.isEmpty()) {
      out.append("none");
    } else {
      SimpleDateFormat fmt = new SimpleDateFormat("MMdd_HH:mm:ss", Locale.US);
      int x = hbs.size() - 1;
      for (int polled = 0; x >= 0 && polled < 3; --x, ++polled) {
        long time = hbs.get(x);
        long bedTime;
        if (x >= 1) {
          long fTime = hbs.get(x - 1);
          bedTime = time - fTime;
        } else {
          bedTime = 0;
        }
        if (polled != 0) {
          out.append(", ");
        }
        out.append(fmt.format(time)).append('/').append(String.format(Locale.US, "%.2fm", bedTime / (float) (60 * 1_000)));
      }
    }
    out.append('$').append('\n');
  }
}
