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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.IntentCompat;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.loc.ui.PlaceManagerWnd;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;

import java.util.ArrayList;

/**
 * Edits the host window's LocationCondition: inside or outside, and its places (added by picking
 * one in PlaceManagerWnd, removed by a long click). An empty list is stored as null (unset).
 */
public final class LocationConditionFragment extends BaseFragment2 {
    private static final int REQUEST_PICK_PLACE = 100;

    private LocationCondition condition;
    private RadioButton insideButton;
    private ArrayAdapter<String> adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        condition = (LocationCondition) ((ConfigConditionWnd) requireActivity()).condition;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        RadioGroup group = new RadioGroup(inflater.getContext());
        insideButton = new RadioButton(inflater.getContext());
        insideButton.setId(View.generateViewId());
        insideButton.setText(R.string.location_inside);
        RadioButton outsideButton = new RadioButton(inflater.getContext());
        outsideButton.setId(View.generateViewId());
        outsideButton.setText(R.string.location_outside);
        group.addView(insideButton);
        group.addView(outsideButton);
        group.check(condition.inside ? insideButton.getId() : outsideButton.getId());
        root.addView(group);

        Button addButton = new Button(inflater.getContext());
        addButton.setText(R.string.btn_add);
        addButton.setOnClickListener(v -> startActivityForResult(
                new Intent(requireContext(), PlaceManagerWnd.class), REQUEST_PICK_PLACE));
        root.addView(addButton);

        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            condition.places.remove(position);
            if (condition.places.isEmpty()) {
                condition.places = null;
            }
            showPlaces();
            return true;
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        showPlaces();
        return root;
    }

    private void showPlaces() {
        adapter.clear();
        if (condition.places != null) {
            for (Place place : condition.places) {
                adapter.add(place.name);
            }
        }
    }

    @Override
    public final void deliverResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_PLACE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Place place = IntentCompat.getParcelableExtra(data, PlaceManagerWnd.EXTRA_PLACE, Place.class);
        if (place == null) {
            return;
        }
        if (condition.places == null) {
            condition.places = new ArrayList<>();
        }
        // A place already in the list is not added twice.
        if (!condition.places.contains(place)) {
            condition.places.add(place);
        }
        showPlaces();
    }

    @Override
    public final void onPause() {
        condition.inside = insideButton.isChecked();
        super.onPause();
    }
}
