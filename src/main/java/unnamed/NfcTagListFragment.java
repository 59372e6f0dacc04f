package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.wnd.NfcTag.AddNfcTagWnd;

import java.util.ArrayList;

/**
 * Edits the tags of the host window's NfcTagCondition: a tag is added by reading it in
 * AddNfcTagWnd and removed by a long click. An empty list is stored as null (unset).
 */
public final class NfcTagListFragment extends BaseFragment2 {
    private static final int REQUEST_ADD_TAG = 100;

    private NfcTagCondition condition;
    private ArrayAdapter<String> adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        condition = (NfcTagCondition) ((ConfigConditionWnd) requireActivity()).condition;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        Button addButton = new Button(inflater.getContext());
        addButton.setText(R.string.btn_add);
        addButton.setOnClickListener(v -> startActivityForResult(
                new Intent(requireContext(), AddNfcTagWnd.class), REQUEST_ADD_TAG));
        root.addView(addButton);

        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            condition.tags.remove(position);
            if (condition.tags.isEmpty()) {
                condition.tags = null;
            }
            showTags();
            return true;
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        showTags();
        return root;
    }

    private void showTags() {
        adapter.clear();
        if (condition.tags != null) {
            for (NfcHelper.NfcTag tag : condition.tags) {
                adapter.add(tag.displayName);
            }
        }
    }

    @Override
    public final void deliverResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ADD_TAG || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        NfcHelper.NfcTag tag = new NfcHelper.NfcTag(data.getStringExtra(AddNfcTagWnd.EXTRA_ID),
                data.getStringExtra(AddNfcTagWnd.EXTRA_UID), data.getStringExtra(AddNfcTagWnd.EXTRA_MESSAGE));
        if (condition.tags == null) {
            condition.tags = new ArrayList<>();
        }
        condition.tags.add(tag);
        showTags();
    }
}
