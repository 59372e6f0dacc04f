/*
 * Holds a map of triggers under internal keys, seeded with a single PeriodicTrigger under "pod".
 * It offers a fixed-format log section and a list of the triggers sorted by their describe() text.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import androidx.collection.MutableScatterMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class LogTriggerRegistry {
  public static final Map<String, TriggerBase> triggers;

  static {
    triggers = new MutableScatterMap<String/*internal key*/, TriggerBase>(1).asMutableMap();
    triggers.put("pod", new PeriodicTrigger());
  }

  public static void appendSystemLog(StringBuilder out) {
    out.append("\ntriggers system supported log\n=======================\n");
    // Writes the same "Periodic: T" line once per registered trigger, whatever the trigger is.
    for (TriggerBase tr : triggers.values()) {
      out.append("Periodic").append(": ").append('T').append('\n');
    }
  }

  public static List<TriggerBase> getTriggers(boolean checkSystemSupport) {
    List<TriggerBase> impl;
    if (checkSystemSupport) {
      List<TriggerBase> val = new ArrayList<>();
      Iterable<TriggerBase> src = triggers.values();
      for (TriggerBase trigger : src) {
        val.add(trigger);
      }
      impl = val;
    } else {
      impl = CollectionsKt.toList(triggers.values());
    }

    // Either branch yields a fresh list of every registered trigger; the ordering uses
    // CollatorUtils on describe() output.
    return CollectionsKt.sortedWith(impl, new Comparator<TriggerBase>() {
      @Override
      public final int compare(TriggerBase trigger, TriggerBase trigger2) {
        return CollatorUtils.compare(trigger.describe(), trigger2.describe());
      }
    });
  }
}
