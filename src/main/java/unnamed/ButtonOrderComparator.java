/*
 * Sorts the buttons of one MaterialButtonGroup by three keys in turn: 灒, then pressed state, then
 * position among the group's children. Only when a key ties does the next one decide, so the child
 * index gives the final order.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    /**
     * The group whose child order breaks ties in compare.
     */
    public final MaterialButtonGroup group;

    public ButtonOrderComparator(MaterialButtonGroup materialButtonGroup) {
        this.group = materialButtonGroup;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;
        Object groupState = MaterialButtonGroup.鸏;
        MaterialButtonGroup materialButtonGroup = this.group;
        materialButtonGroup.getClass();
        // Boolean.compareTo puts false before true, so a button whose 灒 is false sorts ahead of
        // one whose 灒 is true.
        int compareTo = Boolean.valueOf(materialButton.灒).compareTo(Boolean.valueOf(materialButton2.灒));
        if (compareTo != 0) {
            return compareTo;
        }
        compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
        if (compareTo != 0) {
            return compareTo;
        }
        // indexOfChild returns -1 for a view that is not a child of the group, so such a button
        // would sort ahead of every child.
        return Integer.compare(materialButtonGroup.indexOfChild(materialButton), materialButtonGroup.indexOfChild(materialButton2));
    }
}
