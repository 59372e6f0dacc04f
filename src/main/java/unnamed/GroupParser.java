package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Builds groups from text lines: a line starting "- " or "x " joins the current group, unchecked
 * or checked; any other line starts a new group.
 */
public final class GroupParser implements ErrorReporter.LogListener {
    public final ArrayList<ArrayList<Toaster.Entry>> groups;
    public ArrayList<Toaster.Entry> currentGroup;

    public GroupParser(ArrayList<ArrayList<Toaster.Entry>> grps) {
        groups = grps;
    }

    @Override
    public void log(String line) {
        if (!line.isEmpty()) {
            final Toaster.Entry entry = new Toaster.Entry(line);
            boolean keep = true;
            // A line whose entry text is empty is dropped.
            if (!TextUtils.isEmpty(entry.text)) {
                if (entry.text.startsWith("- ")) {
                    entry.checked = false;
                    entry.text = entry.text.substring(2);
                } else if (entry.text.startsWith("x ")) {
                    entry.checked = true;
                    entry.text = entry.text.substring(2);
                } else {
                    // any other line, "X " included, starts a new group
                    if (entry.text.startsWith("X ")) {
                        entry.checked = true;
                        entry.text = entry.text.substring(2);
                    }
                    keep = false;
                }

                if (keep) {
                    // Item lines that arrive before any header line are discarded, since no group
                    // exists yet.
                    if (null != currentGroup) {
                        currentGroup.add(entry);
                    }
                } else {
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
        for (ArrayList<Toaster.Entry> group : groups) {
            for (Toaster.Entry entry : group) {
                if (entry.checked) {
                    // Always true inside this loop, because the group holds the entry just found.
                    if (group.size() >= 1) {
                        group.get(0).checked = true;
                    }
                    break;
                }
            }
        }

        Toaster toasterRef = Toaster.Holder.INSTANCE;
        // singleGroup stays true only when no group has a second entry, that is, no header has any
        // items under it.
        synchronized (Toaster.class) {
            toasterRef.singleGroup = true;
            for (ArrayList<Toaster.Entry> group : groups) {
                if (group.size() >= 2) {
                    toasterRef.singleGroup = false;
                    break;
                }
            }
        }
    }
}
