/*
 * Listens for fragment results and pushes the sort order picked in the sort dialog into the cell
 * tower list's view model.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lorsaza.gphone.ap.trigger.ui.PickCellTowerWnd;

public final class CellTowerResultListener implements FragmentResultListener {
	public final PickCellTowerWnd.CellTowerListFragment owner;

	public CellTowerResultListener(PickCellTowerWnd.CellTowerListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onFragmentResult(String str, Bundle bundle) {
		// Results under any other request key, or a bundle without an "s" entry, fall back to
		// order 0.
		final int u = str.equals(PickCellTowerWnd.SortOrderDialog.class.getName())?
			bundle.getInt("s", 0): 0;
		LiveData sortingOrderData = owner.getViewModel().getSortMode();
		Integer oldSortOrder = (Integer)sortingOrderData.getValue();
		// The value is set only when it differs or was never set, so observers are not notified
		// again for the same order.
		if(oldSortOrder == null || u != oldSortOrder){
			((MutableLiveData) sortingOrderData).setValue(u);
		}
	}
}
