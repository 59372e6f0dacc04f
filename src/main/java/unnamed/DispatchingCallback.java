/*
 * One callback class serving two unrelated targets, chosen by kind at construction. invoke casts
 * target and argument to the types that kind implies, so a kind that does not match the target
 * object fails with a ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd;

import java.util.Set;

public final class DispatchingCallback implements SingleArgFunction {

    public final int kind;
    public final Object target;




    public DispatchingCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    // kind selects the target type: 0 refreshes the cell tower list, anything else sets a flag
    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                PickCellTowerWnd.TowerListFragment listFragment = (PickCellTowerWnd.TowerListFragment) target;
                Integer ignored = (Integer) arg;
                // The Integer argument is cast but not used; the list is rebuilt by sorting the
                // current tower set from the fragment's view model and giving it to the adapter.
                PickCellTowerWnd.TowerListFragment.TowerAdapter adapter = listFragment.adapter;
                (adapter == null ? null : adapter).setItems(listFragment.sortCellTowers(
                        (Set) listFragment.getCellTowerViewModel().towers.get()
                ));
                return Unit.INSTANCE;

            default:
                FlagPairSetter flagSetter = (FlagPairSetter) target;
                Boolean bit = (Boolean) arg;
                // Throws NullPointerException on a null argument before the flag setter is
                // reached.
                bit.getClass();
                flagSetter.set(bit);
                return Unit.INSTANCE;
        }
    }
}
