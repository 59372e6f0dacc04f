/*
 * Immutable group of items with a type char, ratio, name and path; its hash uses only type, path
 * and name.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemGroup {
    public final ArrayList items;
    public final char type;
    public final double ratio;
    public final String name;
    public final String path;

    public ItemGroup(ArrayList items, char type, double ratio, String name, String path) {
        this.items = items;
        this.type = type;
        this.ratio = ratio;
        this.name = name;
        this.path = path;
    }

    public static int hashOf(char type, String path, String name) {
        // Example: type 'a' (97), path hash P and name hash N give (P + 3007) * 31 + N; a null
        // path or name throws NullPointerException.
        int h = (path.hashCode() + type * 31) * 31;
        return name.hashCode() + h;
    }

    @Override
    public final int hashCode() {
        return hashOf(this.type, this.path, this.name);
    }
}
