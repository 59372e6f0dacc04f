package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * List fragment whose list view subclasses may supply (onCreateListView) and keep at hand
 * (listView, set by ensureListView).
 */
public class BaseListFragment extends ListFragment {
    public ListView listView;

    /** The list view to show; null keeps the standard one. */
    public ListView onCreateListView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        final View standard = root.findViewById(android.R.id.list);
        final ListView custom = onCreateListView();
        // The own list takes the standard one's place, id and layout.
        if (custom != null && standard != null && standard.getParent() instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) standard.getParent();
            final int index = parent.indexOfChild(standard);
            final ViewGroup.LayoutParams lp = standard.getLayoutParams();
            parent.removeViewAt(index);
            custom.setId(android.R.id.list);
            parent.addView(custom, index, lp);
        }
        return root;
    }

    public final void ensureListView() {
        if (listView == null)
            listView = getListView();
    }

    public final void setListShown(boolean shown, boolean animate) {
        if (animate)
            setListShown(shown);
        else
            setListShownNoAnimation(shown);
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }
}
