/*
 * Orders calendar entries by account name ignoring case. Within an account, a calendar named
 * exactly like the account comes first, and the rest follow by name ignoring case.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import java.util.Comparator;

import unnamed.CalendarQuery;

public final class EventItemComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        CalendarQuery.CalendarInfo item1 = (CalendarQuery.CalendarInfo) o1;
        CalendarQuery.CalendarInfo item2 = (CalendarQuery.CalendarInfo) o2;

        int result = item1.accountName.compareToIgnoreCase(item2.accountName);
        if (result != 0)
            return result;

        // For example, in account Work a calendar named Work sorts before Holidays. The match is
        // case-sensitive, and accountName and name must be non-null.
        boolean primary1 = item1.name.equals(item1.accountName);
        boolean primary2 = item2.name.equals(item2.accountName);
        if (primary1 != primary2)
            return primary1 ? -1 : 1;

        return item1.name.compareToIgnoreCase(item2.name);
    }
}
