/*
 * Sorts incoming log lines into groups, where each group is a header line followed by its item
 * lines. A payload starting "- " or "x " is an item (unchecked or checked) and joins the open
 * group; any other non-empty payload closes that group and opens a new one headed by itself, with
 * an "X " prefix marking the header checked. clear() moves the open group into the caller's list,
 * checks a group's header when any of its lines is checked, and then sets the Toaster singleton's
 * fbkT flag. log calls must come before clear, or the last group never reaches the list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public final class GroupParser implements ErrorReporter.LogListener {
    public final ArrayList<ArrayList<Toaster.LogLine>> groups;
    /**
     * Null until the first line with a payload arrives, and set back to null by clear().
     */
    public ArrayList<Toaster.LogLine> currentGroup;

    public GroupParser(ArrayList<ArrayList<Toaster.LogLine>> grps) {
        groups = grps;
    }

    @Override
    public void log(String line) {
        if (!line.isEmpty()) {
            final Toaster.LogLine entry = new Toaster.LogLine(line);
            boolean keep = true;
            // A line whose parsed payload is empty is dropped outright and neither joins nor
            // starts a group.
            if (!TextUtils.isEmpty(entry.payload)) {
                if (entry.payload.startsWith("- ")) {
                    entry.complete = false;
                    // Strips the two-character marker, so "- milk" is stored as "milk".
                    entry.payload = entry.payload.substring(2);
                } else if (entry.payload.startsWith("x ")) {
                    entry.complete = true;
                    entry.payload = entry.payload.substring(2);
                } else {
                    // any other line, "X " included, starts a new group
                    if (entry.payload.startsWith("X ")) {
                        entry.complete = true;
                        entry.payload = entry.payload.substring(2);
                    }
                    keep = false;
                }

                // An item line that arrives before any header line (the app's own lines are all
                // items) starts the first group, so it is shown.
                if (keep && null != currentGroup) {
                    currentGroup.add(entry);
                } else {
                    // A finished group reaches the shared list only here or in clear(), never
                    // while it is still open.
                    if (null != currentGroup) {
                        groups.add(currentGroup);
                    }
                    currentGroup = new ArrayList<>();
                    currentGroup.add(entry);
                }
            }
        }
    }

    @Override
    public void clear() {
        if (null != currentGroup) {
            groups.add(currentGroup);
            currentGroup = null;
        }

        // a group with any checked entry gets its first entry checked
        for (ArrayList<Toaster.LogLine> group : groups) {
            for (Toaster.LogLine entry : group) {
                if (entry.complete) {
                    if (group.size() >= 1) {
                        group.get(0).complete = true;
                    }
                    break;
                }
            }
        }

        Toaster toasterRef = Toaster.Holder.INSTANCE;
        // The flag is written under the Toaster class lock.
        synchronized (Toaster.class) {
            toasterRef.fbkT = true;
            for (ArrayList<Toaster.LogLine> group : groups) {
                // fbkT stays true when every group is a lone header, and also when there are no
                // groups at all.
                if (group.size() >= 2) {
                    toasterRef.fbkT = false;
                    break;
                }
            }
        }
    }
}
