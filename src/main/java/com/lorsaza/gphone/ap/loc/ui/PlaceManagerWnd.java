/*
 * Lists the places in the shared LocationSettingsChecker store in a drag-sortable list and lets
 * the user add, edit, delete or pick one. Adding and editing go through PlacePickerWnd with
 * request codes 100 and 101. onActivityResult writes each result back to the store, saves it,
 * reloads the ordered ids into placeIds and refreshes the adapter, and DeleteConfirmDialog follows
 * the same save, reload and notify order. Picking a place, by its radio button, its popup menu or
 * by adding while pickOnAdd is set, ends the activity with the place under EXTRA_PLACE.
 * Long-clicks open a PlaceMenuListener popup for the row.
 */
package com.lorsaza.gphone.ap.loc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.os.BundleCompat;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.BaseDialogFragment2;
import unnamed.DefaultAdManager;
import unnamed.DialogFactory;
import unnamed.HostActivity;
import unnamed.PlaceManagerTouchListener;
import unnamed.LocationSettingsChecker;
import unnamed.SortableAdapter;
import unnamed.StringHelper;
import unnamed.ViewStyler;
import unnamed.ViewUtils;
import unnamed.WindowRefreshHelper;

public final class PlaceManagerWnd extends HostActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdActivityHost.InterstitialListener {

    /**
     * Result extra key under which returnPlace puts the chosen place for the caller.
     */
    public static final String EXTRA_PLACE = PlaceManagerWnd.class.getName() + ".place";
    /**
     * Bundle key for pickOnAdd, so the pick-after-add mode survives recreation.
     */
    public static final String PICKING_KEY = PlaceManagerWnd.class.getName() + ".asf";

    /**
     * Asks before deleting one place. It needs both ARG_PLACE and a non-zero ARG_PID, and it must
     * be hosted by PlaceManagerWnd, since the delete handler casts its activity to it.
     */
    public static class DeleteConfirmDialog extends BaseDialogFragment2 {
        public static final String ARG_PLACE = PlaceManagerWnd.DeleteConfirmDialog.class.getName()
                + ".place";
        public static final String ARG_PID = PlaceManagerWnd.DeleteConfirmDialog.class.getName()
                + ".pid";
        public static final String TAG = PlaceManagerWnd.DeleteConfirmDialog.class.getName();
        public long placeId;

        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            final Context ctx = getActivity();
            final Place place = (Place) BundleCompat.getParcelable(requireArguments(), ARG_PLACE, Place.class);
            // If either argument is missing, the method returns null instead of a dialog.
            if (null == place) {
                return null;
            }

            placeId = requireArguments().getLong(ARG_PID, 0);
            if (0 == placeId) {
                return null;
            }

            return DialogFactory.createDialogBuilder(ctx)
                    .setTitle(R.string.alert_delete_data)
                    .setMessage(ctx.getString(R.string.format_delete_place_s, place.name))
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final PlaceManagerWnd wnd = (PlaceManagerWnd) getActivity();
                            // Nothing is saved or refreshed when removePlace reports no removal.
                            // Otherwise the store is saved first, then placeIds is reloaded from
                            // it so the adapter sees the new order and count.
                            if (wnd.placeStore.removePlace(placeId)) {
                                wnd.placeStore.save();
                                wnd.placeStore.loadSortedPlaceIds(wnd.placeIds);
                                wnd.adapter.notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }

    /**
     * Binds each id in placeIds to a row with the place's name, its display text and a radio
     * button that picks the place. Item ids are simply positions.
     */
    public final class PlaceAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        public final LayoutInflater inflater;

        public PlaceAdapter(PlaceManagerWnd wnd) {
            this.inflater = LayoutInflater.from(wnd);
        }

        @Override
        public int getCount() {
            return placeIds == null ? 0 : placeIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position >= 0 && position < getCount() ? placeIds.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Row setup that never changes runs only when a new view is inflated: the wifi image
            // is hidden and the map radio button is shown and styled. Recycled views keep this
            // setup.
            if (null == view) {
                view = inflater.inflate(R.layout.a_place_list_item, parent, false);
                ViewUtils.findViewByIdSafe(view, R.id.wifi_image).setVisibility(View.GONE);
                View mapCheck = ViewUtils.findViewByIdSafe(view, R.id.map_check);
                mapCheck.setVisibility(View.VISIBLE);
                ViewStyler.applyStyle(mapCheck, true, true, true);
            }

            PlaceManagerWnd wnd = PlaceManagerWnd.this;

            long pid = wnd.placeIds.get(position);
            Place place = wnd.placeStore.getPlace(pid);
            // An id with no place in the store returns the view without binding its name,
            // description or button.
            if (null == place) {
                return view;
            }

            TextView nameView = (TextView) ViewUtils.findViewByIdSafe(view, R.id.ap_name);
            nameView.setText(place.name);

            TextView posView = (TextView) ViewUtils.findViewByIdSafe(view, R.id.description);
            posView.setText(place.toDisplayString(wnd, true, true));

            RadioButton mapCheck = (RadioButton) ViewUtils.findViewByIdSafe(view, R.id.map_check);
            // The place is stored in the button's tag so onCheckedChanged can return it without
            // looking up the position again.
            mapCheck.setTag(place);
            mapCheck.setOnCheckedChangeListener(this);

            return view;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a change to checked acts, and becoming unchecked is ignored. Checking any row
            // finishes the activity with that place.
            if (buttonView.getId() == R.id.map_check && isChecked) {
                Place place = (Place) buttonView.getTag();
                if (null != place) {
                    returnPlace(place);
                }
            }
        }
    }

    public DragSortListView listView;
    /**
     * Shared store instance. Every change made here is followed by save and a reload of placeIds.
     */
    public LocationSettingsChecker placeStore;
    /**
     * Ordered place ids that the adapter reads. Reloads pass this same list to loadSortedPlaceIds,
     * so the adapter keeps reading the one list.
     */
    public ArrayList<Long> placeIds;
    public SortableAdapter dragController;
    public PlaceAdapter adapter;
    /**
     * When true, a place newly added through request 100 is returned at once instead of only
     * staying in the list. It is set on the first launch with an empty list and restored from
     * PICKING_KEY.
     */
    public boolean pickOnAdd;

    @Override
    public AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_place_mgr);

        // When the navigation bar is drawn transparent, the ad container, the add button and the
        // list get extra bottom space.
        if (ShowTransparentNavigationBar(requireView(R.id.root), null)) {
            com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.adContainer)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.add_fab)),
                    com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.list)));
        }

        SetSupportActionBar(R.id.toolbar);

        placeStore = LocationSettingsChecker.Holder.INSTANCE;
        // Ids are loaded into a local list before assignment, so placeIds is set only after it is
        // filled.
        ArrayList<Long> tmpIds = new ArrayList<>();
        placeStore.loadSortedPlaceIds(tmpIds);
        placeIds = tmpIds;

        listView = (DragSortListView) getView(R.id.list);

        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        listView.setEmptyView(getView(R.id.empty_view));
        blBaseGgFrgWnd.AddFooterViewForFab(this, listView);
        adapter = new PlaceAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        dragController = new SortableAdapter(this, listView, adapter);

        listView.setOnTouchListener(new PlaceManagerTouchListener(this));

        // The add button opens PlacePickerWnd with no place and request 100, but only when
        // ensureLocationAvailable returns true.
        getView(R.id.add_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceManagerWnd wnd = PlaceManagerWnd.this;
                if (PlacePickerWnd.ensureLocationAvailable(wnd)) {
                    Intent intent = new Intent(wnd, PlacePickerWnd.class);
                    intent.putExtra(PlacePickerWnd.EXTRA_PLACE, (Parcelable) null);
                    intent.putExtra(PlacePickerWnd.EXTRA_FLAG, false);
                    wnd.startActivityForResult(intent, 100);
                }
            }
        });

        // A restored instance takes pickOnAdd from the saved bundle. A fresh start with no places
        // sets it and opens the picker at once, so the first place added goes straight back to the
        // caller. A fresh start that already has places leaves it false.
        if (null != savedInstanceState) {
            pickOnAdd = savedInstanceState.getBoolean(PICKING_KEY, false);
        } else if (adapter.getCount() == 0) {
            pickOnAdd = true;
            if (PlacePickerWnd.ensureLocationAvailable(this)) {
                Intent intent = new Intent(this, PlacePickerWnd.class);
                intent.putExtra(PlacePickerWnd.EXTRA_PLACE, (Parcelable) null);
                intent.putExtra(PlacePickerWnd.EXTRA_FLAG, false);
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in setAdActive.
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Listener method that is called when an item in a ListView
     * is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long itemId) {
        // Positions outside placeIds are ignored.
        if (pos >= 0 && pos < placeIds.size()) {
            long pid = placeIds.get(pos);
            Place place = placeStore.getPlace(pid);
            if (null != place) {
                // The id travels as a string label in EXTRA_LABEL and is parsed back in
                // onActivityResult for request 101. For example, id 42 becomes "42".
                String label = Long.toString(pid);
                if (PlacePickerWnd.ensureLocationAvailable(this)) {
                    Intent intent = new Intent(this, PlacePickerWnd.class);
                    intent.putExtra(PlacePickerWnd.EXTRA_PLACE, place);
                    if (label != null) {
                        intent.putExtra(PlacePickerWnd.EXTRA_LABEL, label);
                    }
                    intent.putExtra(PlacePickerWnd.EXTRA_FLAG, false);
                    startActivityForResult(intent, 101);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long itemId) {
        if (pos >= 0 && pos < placeIds.size()) {
            long pid = placeIds.get(pos);
            Place place = placeStore.getPlace(pid);
            if (null == place) {
                // Returns true even when the place is gone, which consumes the long-click.
                // Positions outside the list return false and leave it unconsumed.
                return true;
            }

            View anchorView = ViewUtils.findViewByIdSafe(v, R.id.ap_name);
            PopupMenu menu = new PopupMenu(this, anchorView);
            menu.inflate(R.menu.place_mgr_item);
            menu.setOnMenuItemClickListener(new PlaceMenuListener(this, place, pid));
            try {
                menu.show();
            } catch (Exception e) {
                // showing the popup may fail; ignore it
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (100 == reqCode) {
            if (Activity.RESULT_OK == resultCode) {
                final Place place = PlacePickerWnd.getPlaceExtra(data);
                // A result with no place, or one marked with EXTRA_PLACE_CHANGED, adds nothing.
                if (null == place || data.getBooleanExtra(PlacePickerWnd.EXTRA_PLACE_CHANGED, false)) {
                    return;
                }

                // The place is appended at the end and saved before placeIds is reloaded and the
                // list refreshed.
                placeStore.addPlaceToLast(place);
                placeStore.save();
                placeStore.loadSortedPlaceIds(placeIds);
                adapter.notifyDataSetChanged();

                if (pickOnAdd) {
                    returnPlace(place);
                }
            }
        } else if (101 == reqCode) {
            if (Activity.RESULT_OK == resultCode) {
                final Place place = PlacePickerWnd.getPlaceExtra(data);
                if (null == place) {
                    return;
                }

                String label = data.getStringExtra(PlacePickerWnd.EXTRA_LABEL);
                // A missing or unparsable label leaves pid at 0, and processing then continues
                // only if the store has a place under id 0.
                long pid = 0;
                if (label != null) {
                    try {
                        pid = Long.parseLong(label);
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (placeStore.getPlace(pid) == null) {
                    return;
                }

                // With EXTRA_PLACE_CHANGED set, the stored place under pid is removed rather than
                // replaced, and a failed removal stops here. Otherwise the returned place is put
                // under the same id.
                if (data.getBooleanExtra(PlacePickerWnd.EXTRA_PLACE_CHANGED, false)) {
                    if (!placeStore.removePlace(pid)) {
                        return;
                    }
                } else if (placeStore.getPlace(pid) == null) {
                    return;
                } else {
                    placeStore.putPlace(pid, place);
                }
                placeStore.save();
                placeStore.loadSortedPlaceIds(placeIds);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(reqCode, resultCode, data);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Runs only on the first resume of this instance, so the ad is shown and the refresh
        // scheduled once.
        if (GetResumeFragmentsCalledCount() == 1) {
            showAd("/Ad/Location/PlaceManager");
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PICKING_KEY, pickOnAdd);
    }

    @Override
    public String getPagePath() {
        return "/Location/PlaceManager";
    }

    /**
     * Sets RESULT_OK with the place under EXTRA_PLACE and finishes. It is called from the radio
     * button, the pick menu item and an add made in pick mode.
     */
    public void returnPlace(Place place) {
        Intent data = new Intent();
        data.putExtra(PlaceManagerWnd.EXTRA_PLACE, place);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void setAdActive(boolean active) {
        // Registers only when active becomes true. Nothing is unregistered here on false, only in
        // onDestroy.
        if (active) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public void onAdDismissed() {
    }
}
