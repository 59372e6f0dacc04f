/*
 * Builds a plain-text diagnostic dump of WorkManager jobs into a StringBuilder. dumpWorks queries
 * works in every state with a five-second wait and writes details for each unfinished one. It also
 * collects worker names, each being the first filtered tag, for active and finished works, and
 * drops any finished name that also has an active work. For each name it appends enqueue and
 * doWork history through dumpTiming, which blocks on coroutine calls. filterTags and firstTag
 * derive the display name from tags, and dataToJson produces the ":ind:"-prefixed JSON form that
 * dumpWorks parses back from tags.
 */
package com.lorsaza.gphone.base.work;

import android.content.Context;

import androidx.collection.ArraySet;
import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSetKt;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CollectionUtil;
import unnamed.CoroutineUtils2;
import unnamed.DeviceInfoDumper;
import unnamed.Pair2;
import unnamed.Strings2;
import unnamed.DurationFormatter;

public final class WorkerNameFormatter {

    // Drops internal ":"-prefixed tags; if several remain, also drops the app's own class-name tags.
    public static Set<String> filterTags(Set<String> set) {
        // An empty set is returned as the same instance rather than a new ArraySet.
        if (set.isEmpty()) {
            return set;
        }
        Set<String> filtered = new ArraySet<>(0);
        for (String tag : set) {
            // A tag that is exactly ":" is kept because of the length check, so only a colon
            // followed by more text is dropped; for example {":ind:{}", "sync"} becomes {"sync"}.
            if (!tag.startsWith(":") || tag.length() <= 1) {
                filtered.add(tag);
            }
        }
        // The class-name filter runs only when more than one tag survives, so a lone
        // "com.lorsaza.gphone..." tag is kept as the name; {"com.lorsaza.gphone.SyncWorker",
        // "sync"} becomes {"sync"}.
        if (filtered.size() > 1) {
            for (String tag2 : set) {
                if (tag2.startsWith("com.lorsaza.gphone")) {
                    filtered.remove(tag2);
                }
            }
        }
        return filtered;
    }

    /**
     * Returns str as the fallback when filtering leaves no tag.
     */
    public static String firstTag(String str, Set<String> set) {
        Set filtered = filterTags(set);
        if (filtered.isEmpty()) {
            return str;
        }
        // The List branch applies only if filterTags hands back a List-backed set; otherwise the
        // first element in iteration order is used.
        return filtered instanceof List ? (String) ((List) filtered).get(0) : (String) filtered.iterator().next();
    }

    public static void dumpWorks(Context context, StringBuilder log) {
        DeviceInfoDumper.appendSectionHeader("works", log);
        MutableScatterSet<String> activeWorkNames = ScatterSetKt.mutableScatterSetOf();
        MutableScatterSet<String> completedWorkNames = ScatterSetKt.mutableScatterSetOf();
        WorkManagerImpl workManagerImpl = WorkManagerHelper.getWorkManagerImpl(context);
        // All WorkInfo.State values are requested so finished works are returned too and can feed
        // the completed section.
        WorkQuery query = WorkQuery.Builder.fromStates(CollectionUtil.asList(WorkInfo.State.values())).build();
        List<WorkInfo> workInfoList = null;
        // A timeout, any query failure or an empty result leaves workInfoList null, so only the
        // header and "work num 0" are written.
        try {
            ListenableFuture<List<WorkInfo>> future = workManagerImpl.getWorkInfos(query);
            List list = (List) future.get(5L, TimeUnit.SECONDS);
            if (!list.isEmpty()) {
                workInfoList = list;
            }
        } catch (Exception e) {
        }
        int num = 0;
        if (workInfoList != null) {
            for (WorkInfo workInfo : workInfoList) {
                Set<String> rawTags = workInfo.getTags();
                WorkInfo.State state = workInfo.getState();
                String workerName = firstTag("", rawTags);
                // An empty name means no usable tag; null keeps such works out of both name sets
                // and out of dumpTiming.
                if (workerName.length() <= 0) {
                    workerName = null;
                }
                // Only unfinished works are counted in num and printed in detail; finished ones
                // contribute just their name.
                if (!state.isFinished()) {
                    num++;
                    DeviceInfoDumper.appendValue(log, filterTags(rawTags).toString(), state, false, null);
                    DeviceInfoDumper.appendField(log, "  id", workInfo.getId());
                    if (workInfo.getRunAttemptCount() > 0) {
                        DeviceInfoDumper.appendValue(log, "  run attempt", workInfo.getRunAttemptCount(), false, null);
                    }
                    // The work's input is stored as a JSON tag prefixed with ":ind:".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // When no ":ind:" tag exists, get() throws and is swallowed, leaving the
                        // empty object so the input line is skipped; substring(5) strips the
                        // five-character prefix.
                        jsonObject = new JSONObject(rawTags.stream().filter(tag -> tag.startsWith(":ind:")).findFirst().get().substring(5));
                    } catch (Throwable th) {
                    }
                    if (jsonObject.length() > 0) {
                        DeviceInfoDumper.appendValue(log, "  input", jsonObject, false, null);
                    }
                    Data outputData = workInfo.getOutputData();
                    if (!outputData.getKeyValueMap().isEmpty()) {
                        DeviceInfoDumper.appendValue(log, "  output", outputData, false, null);
                    }
                    Data data = workInfo.getProgress();
                    if (!data.getKeyValueMap().isEmpty()) {
                        DeviceInfoDumper.appendValue(log, "  progress", data, false, null);
                    }
                    if (workerName != null) {
                        activeWorkNames.add(workerName);
                        dumpTiming(workerName, log);
                    }
                } else if (workerName != null) {
                    completedWorkNames.add(workerName);
                }
            }
        }
        DeviceInfoDumper.appendValue(log, "work num", num, false, null);
        // A worker with both an active and a finished run is reported once, under active works;
        // with active {"sync"} and finished {"sync","upload"}, the completed section lists only
        // upload with a count of 1.
        for (String name : activeWorkNames.asSet()) {
            completedWorkNames.remove(name);
        }
        // The completed section is written only when at least one name remains after removal.
        if (completedWorkNames.getSize() != 0) {
            DeviceInfoDumper.appendValue(log, "\ncompleted work num", completedWorkNames.getSize(), false, null);
            for (String name : completedWorkNames.asSet()) {
                DeviceInfoDumper.appendFields(log, name);
                dumpTiming(name, log);
            }
        }
    }

    /**
     * Values of other types fall through every branch and are left out of the JSON without error.
     */
    public static String dataToJson(Data data) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : data.getKeyValueMap().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    json.put(key, (String) value);
                } else if (value instanceof Integer) {
                    json.put(key, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    json.put(key, ((Number) value).longValue());
                } else if (value instanceof Float) {
                    json.put(key, ((Number) value).floatValue());
                } else if (value instanceof Double) {
                    json.put(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    json.put(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Byte) {
                    // Byte is passed to JSONObject as it is and relies on its own conversion;
                    // typed arrays are wrapped in a JSONArray.
                    json.put(key, value);
                } else if ((value instanceof Object[]) && ((value instanceof String[]) || (value instanceof Integer[]) || (value instanceof Long[]) || (value instanceof Float[]) || (value instanceof Double[]) || (value instanceof Boolean[]) || (value instanceof Byte[]))) {
                    // The JSONArray constructor taking an Object accepts a Java array and copies
                    // its elements.
                    json.put(key, new JSONArray(value));
                }
            }
            // The result looks like ":ind:{"count":3}"; a JSONException from put, such as for a
            // NaN double, is rethrown unchecked below.
            return ":ind:" + json;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void dumpTiming(String str, StringBuilder log) {
        try {
            // The helper runs on an empty context and blocks the calling thread until it finishes, so this
            // should not run on the main thread.
            kotlin.coroutines.EmptyCoroutineContext queue = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            // Each runBlocking call waits for its suspend function to finish before the next step
            // reads the result.
            JSONArray runBlocking = (JSONArray) CoroutineUtils2.runBlocking(queue,
                    (scope, cont) -> GetHistoricalEnqueueTimesSyncKt.getHistoricalEnqueueTimesSync(str, (Continuation) cont));
            // Each stored enqueue time is written as its own numbered line, formatted as a
            // date-time.
            int length = runBlocking.length();
            for (int i = 0; i < length; i++) {
                DeviceInfoDumper.appendField(log, Strings2.concat(i, "  enqueue #"), DurationFormatter.formatDateTime(runBlocking.getLong(i)));
            }
            Pair2 runBlocking2 = (Pair2) CoroutineUtils2.runBlocking(queue,
                    (scope, cont) -> GetHistoricalDoWorkTimesKt.getHistoricalDoWorkTimes(str, (Continuation) cont));
            List startTimes = (List) runBlocking2.first;
            List endTimes = (List) runBlocking2.second;
            int startNum = startTimes.size();
            int endNum = endTimes.size();
            // The start and end lists can differ in length, so the loop runs to the longer one and
            // a missing entry is read as 0 and shown as "nil"; starts [1000, 5000] with ends
            // [1800] give #0 with 800ms and #1 as start -> nil with no duration.
            int maxNum = Math.max(startNum, endNum);
            for (int i = 0; i < maxNum; i++) {
                long startTime = 0;
                if (i < startNum) {
                    startTime = ((Number) startTimes.get(i)).longValue();
                }
                long endTime = 0;
                if (i < endNum) {
                    endTime = ((Number) endTimes.get(i)).longValue();
                }
                // A duration is shown only when both times are nonzero; -1 marks it as unknown.
                long startEndMs = (startTime == 0 || endTime == 0) ? -1 : endTime - startTime;
                DeviceInfoDumper.appendFields(
                        log,
                        Strings2.concat(i, "  do work #"),
                        startTime != 0 ? DurationFormatter.formatDateTime(startTime) : "nil",
                        " -> ",
                        endTime != 0 ? DurationFormatter.formatDateTime(endTime) : "nil",
                        startEndMs >= 0 ? ", " : "",
                        startEndMs >= 0 ? Long.valueOf(startEndMs) : "",
                        startEndMs >= 0 ? "ms" : ""
                );
            }
        } catch (Throwable t) {
            // Failures here propagate out of dumpTiming and therefore out of dumpWorks, unlike
            // query failures, which are swallowed.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged; the
        // RuntimeException return type is never produced and only lets callers write "throw
        // sneakyThrow(t)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
