/*
 * Applies drag-list remove requests to a RuleEditorFragment's rule list. canRemove refuses while
 * any drag is active or when the position is past the adapter's count. onRemove deletes each
 * in-range position, sets notLogicChanged and refreshes the adapter once.
 */
package unnamed;

public final class ListSelectionHandler implements DragController.RemoveListener {
    public final RuleEditorFragment owner;

    public ListSelectionHandler(RuleEditorFragment owner1) {
        this.owner = owner1;
    }

    public final boolean canRemove(int position) {
        RuleEditorFragment ruleEditorFragment = this.owner;
        DragController dragController = ruleEditorFragment.touchHandler;
        if (((dragController != null ? dragController : null).activeCount > 0) || position >= ruleEditorFragment.getAdapter().getCount()) {
            return false;
        }
        return true;
    }

    public final void onRemove(int[] positions) {
        if (positions.length != 0) {
            int length = positions.length;
            // Positions are applied in array order against the shrinking list, so each index
            // refers to the list after the earlier removals.
            for (int i = 0; i < length; i++) {
                int position = positions[i];
                RuleEditorFragment ruleEditorFragment = this.owner;
                if (position >= 0 && position < ruleEditorFragment.ruleStates.size()) {
                    ruleEditorFragment.notLogicChanged = true;
                    ruleEditorFragment.ruleStates.remove(position);
                }
            }
            this.owner.getAdapter().notifyDataSetChanged();
        }
    }
}
