/*
 * Handles a drag-and-drop reorder in the rule list. When a row is dropped on a different row, the
 * dragged row's rule is moved to the target row's place in the RuleManager's shared rule list,
 * under that list's lock. The host fragment is then flagged for a rule reset and rule listeners
 * are notified.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.mobeta.android.dslv.DragSortListView;


public final class ItemMoveListener implements DragSortListView.DropListener {

  public final RuleListFragment2 host;

  public ItemMoveListener(RuleListFragment2 host) {
    this.host = host;
  }

  @Override
  public void drop(int sender, int sender2) {
    if (sender != sender2) {
      RuleListFragment2.RuleListAdapter ruleListAdapter = host.adapter;
      RuleListFragment2.RuleListAdapter adapter = ruleListAdapter;
      if (ruleListAdapter != null) {
        Object profileRuleInfo = adapter.getItem(sender2);
        RuleListFragment2.RuleListAdapter ruleListAdapter2 = adapter;

        if (profileRuleInfo != null) {
          host.needsRuleReset = true;
          RuleManager ruleManager = ruleListAdapter2.ruleStore;
          ProfileRule moved = ruleListAdapter2.getItem(sender);

          synchronized (ruleManager.rules) {
            // Hidden rules may sit before or after the shown ones, so the rows' rules are looked up.
            sender = ruleManager.rules.indexOf(moved);
            sender2 = ruleManager.rules.indexOf(profileRuleInfo);
            int ruleCount = ruleManager.rules.size();
            // A rule missing from the list (index -1) cancels the move. For example, dragging row
            // 0 onto row 2 whose rules sit at list indexes 3 and 5 removes index 3 and inserts at
            // 5, which puts the rule just after the target rule.
            if (sender < 0 || sender >= ruleCount) return;
            if (sender2 < 0 || sender2 >= ruleCount) return;
            if (sender == sender2) return;

            ProfileRule rule = ruleManager.rules.remove(sender);
            ruleManager.rules.add(sender2, rule);
          }

          CoreApp.InstanceHolder.getInstance();
          ruleManager.notifyRulesChanged(null);
        }
      }
    }
  }
}
