/*
 * Holds the rule list fragment that rule clicks refer to.
 */
package unnamed;

public final class OwnerCallback implements RuleListFragment.RuleAdapter.RuleClickListener {
    public final RuleListFragment owner;

    public OwnerCallback(RuleListFragment owner) {
        this.owner = owner;
    }
}
