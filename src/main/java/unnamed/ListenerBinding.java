/*
 * Implements the profile adapter's item-click listener type and keeps a reference to the owning
 * fragment.
 */
package unnamed;

public final class ListenerBinding implements ProfileListFragment.ProfileAdapter.ItemClickListener
{
    public final ProfileListFragment owner;

    public ListenerBinding(ProfileListFragment fragment)
    {
        this.owner = fragment;
    }
}
