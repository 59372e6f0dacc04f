package unnamed;

/**
 * Holds the rule list fragment for rule click callbacks.
 */
public final class OwnerCallback implements RuleListFragment.RuleAdapter.RuleClickListener {
    public final RuleListFragment owner;

    public OwnerCallback(RuleListFragment owner) {
        this.owner = owner;
    }

    /** A tap opens the rule's editor. */
    @Override
    public void onRuleClick(ProfileRule rule, android.view.View row) {
        owner.openEditor(rule, false);
    }

    /** The row's switch turns the rule on or off; the rule engine follows. */
    @Override
    public void onRuleSwitched(ProfileRule rule, boolean enabled) {
        owner.ruleStore.setRuleEnabled(rule, enabled);
        owner.adapter.notifyDataSetChanged();
    }
}
