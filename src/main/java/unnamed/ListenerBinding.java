/*
 * Forwards each kind of click on a profile list row to the owning fragment: a tap runs the
 * profile, a long press opens a menu anchored at the row, and the edit button opens the editor.
 */
package unnamed;

public final class ListenerBinding implements ProfileListFragment.ProfileAdapter.ItemClickListener
{
    public final ProfileListFragment owner;

    public ListenerBinding(ProfileListFragment fragment)
    {
        this.owner = fragment;
    }

    /** A tap starts the profile. */
    @Override
    public void onItemClick(Profile profile, android.view.View row)
    {
        owner.runProfile(profile);
    }

    @Override
    public void onItemLongClick(Profile profile, android.view.View row)
    {
        owner.showMenu(profile, row);
    }

    @Override
    public void onEditClick(Profile profile, android.view.View button)
    {
        owner.openEditor(profile, button, true);
    }
}
