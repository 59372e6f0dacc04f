/*
 * List fragment that uses an expandable list view in place of the plain list and handles group
 * taps itself. Once the activity is created, it registers itself as the group click listener. A
 * tap on a group with no children is reported as handled, so the view does nothing more. A group
 * that has children is left to expand as usual.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ExpandableListWnd extends ResultListFragment implements ExpandableListView.OnGroupClickListener {

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Called first so that listView is set before it is cast to ExpandableListView.
        ensureListView();
        ExpandableListAdapter adapter = ((ExpandableListView) listView).getExpandableListAdapter();
        if (adapter != null) {
            var childrenCount = adapter.getChildrenCount(groupPosition);
            return childrenCount == 0; // 没有子分类的时候直接返回成功
        } else {
            // With no adapter, the tap is left to the default behaviour.
            return false;
        }
    }

    @Override
    public final ListView onCreateListView() {
        return new TouchExpandableListView(requireActivity());
    }

    /**
     * Empty body, so a flat ListAdapter is never attached to the expandable list.
     */
    @Override
    @Deprecated
    public final void setListAdapter(ListAdapter adapter) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The group click listener is attached only after the superclass step and once the list
        // view is ensured.
        super.onActivityCreated(savedInstanceState);
        // The listener is attached only after the superclass step has run and the list view
        // exists.
        ensureListView();
        ((ExpandableListView) listView).setOnGroupClickListener(this);
    }
}
