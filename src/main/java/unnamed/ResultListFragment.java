/*
 * List fragment that builds a ScrollableListView wired to a FastScrollHelper. In its view, it adds
 * a hidden, centered 18sp text view under the list container. Activity results are parked in three
 * fields and replayed through a subclass hook once the fragment resumes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds the result from onActivityResult until onResume runs, then delivers it through
 * onActivityResultReceived.
 */
public class ResultListFragment extends BaseListFragment {
    public Intent resultData;

    /**
     * -1 means no result is pending; a second result before onResume overwrites the first, so only
     * the latest is delivered.
     */
    public int requestCode = -1;

    public int resultCode;

    /**
     * Subclass hook, empty by default; it is called from onResume before the base class resumes.
     */
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {}

    @Override
    public ListView onCreateListView() {
        ScrollableListView listView = new ScrollableListView(getActivity());
        // The helper is attached with the same list it serves, before the list is handed to the
        // base class.
        listView.fastScrollHelper = new FastScrollHelper(listView);
        return listView;
    }

    // Delivers a result recorded by onActivityResult, then marks the lifecycle call as handled
    @Override
    public void onResume() {
        if (requestCode != -1) {
            onActivityResultReceived(requestCode, resultCode, resultData);
            // The pending result is cleared only after the hook returns, so if the hook throws it
            // stays pending for the next onResume. resultCode is left as is because requestCode
            // alone gates delivery.
            requestCode = -1;
            resultData = null;
        }

        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.resultData = data;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // 0x00ff0002: the list fragment's internal progress container
        View listContainer = fragmentView.findViewById(16711682);
        // If the container is not a LinearLayout, no status view is added.
        if (listContainer instanceof LinearLayout) {
            LinearLayout listContainerLayout = (LinearLayout) listContainer;
            TextView statusView = new TextView(getActivity());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8 dp top margin is converted to pixels for the current screen.
            lp.setMargins(0, ScreenUtils.dpToPxInt(8), 0, 0);
            listContainerLayout.addView(statusView, lp);
            // Added as GONE, so it takes no layout space; no field keeps it, so other code reaches
            // it only through the container.
            statusView.setVisibility(View.GONE);
        }
        return fragmentView;
    }
}
