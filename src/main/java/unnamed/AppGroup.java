/*
 * Holds a group's level, title and item list as final fields; the list reference is stored as
 * passed, so later changes to that list show through.
 */
package unnamed;

import java.util.ArrayList;

public final class AppGroup {
    public final int level;
    public final String title;
    public final ArrayList<Object> items;

    public AppGroup(int level, String title, ArrayList<Object> items,
             ArrayList<Object> extraItems) {
        this.level = level;
        this.title = title;
        this.items = items;
    }
}
