/*
 * When a list item is clicked, casts the stored target to EmergencySettingsFragment and opens
 * KeyValueEditDialog for it with -1, two empty strings and 1.
 */
package unnamed;

public final class TargetedChangeListener implements ListItemViewHolder.OnItemClickListener {
    public final Object target;

    public TargetedChangeListener(Object target) {
        this.target = target;
    }

    @Override
    public void onItemClick(ListItemViewHolder listItemViewHolder) {
        EmergencySettingsFragment emergencySettingsFragment = (EmergencySettingsFragment) this.target;
        KeyValueEditDialog.Launcher.show(emergencySettingsFragment, -1, "", "", 1);
    }
}
