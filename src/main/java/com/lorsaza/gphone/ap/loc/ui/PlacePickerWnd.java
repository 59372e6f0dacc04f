package com.lorsaza.gphone.ap.loc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.IntentCompat;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.lorsaza.gphone.ap.loc.Place;

import kotlin.jvm.functions.Function1;

import unnamed.ActivityDialogFragment;
import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.DispatchFunction;
import unnamed.HostActivity;
import unnamed.LocationSettingsChecker;

/**
 * Map screen that picks a place: the map centre is the place. It starts on the place passed
 * under EXTRA_PLACE (or on the map's default view) and returns the picked place under
 * EXTRA_PLACE and the caller's EXTRA_LABEL unchanged. Unless EXTRA_FLAG asks for the coordinates
 * only, OK first opens PlaceEditDialog for the place's name and radius. Callers read
 * EXTRA_PLACE_CHANGED as the place being discarded (a new one is not added, an edited one is
 * removed); this picker never sets it.
 */
public final class PlacePickerWnd extends HostActivity implements PlaceEditDialog.OnPlaceEditListener {
    public static final String EXTRA_PLACE = PlacePickerWnd.class.getName() + ".place";
    public static final String EXTRA_LABEL = PlacePickerWnd.class.getName() + ".label";
    public static final String EXTRA_FLAG = PlacePickerWnd.class.getName() + ".flag";
    public static final String EXTRA_PLACE_CHANGED = PlacePickerWnd.class.getName() + ".changed";

    private static final int MENU_OK = 1;

    public Place place;
    public GoogleMap map;
    /** True while a finger is on the map, as reported by MyPlacePickerMapFrg. */
    public boolean pinPressed;
    public boolean moved;
    public boolean layoutReady;
    public boolean mapReady;

    /** Starts the picker from fragment for a result under requestCode. */
    public static void launch(Fragment fragment, Place place, String label, boolean flag, int requestCode) {
        Activity activity = fragment.getActivity();
        if (activity == null || !ensureLocationAvailable(activity)) {
            return;
        }
        Intent intent = new Intent(activity, PlacePickerWnd.class);
        intent.putExtra(EXTRA_PLACE, place);
        if (label != null) {
            intent.putExtra(EXTRA_LABEL, label);
        }
        intent.putExtra(EXTRA_FLAG, flag);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The place in a result intent, or null. */
    public static Place getPlaceExtra(Intent data) {
        return data == null ? null : IntentCompat.getParcelableExtra(data, EXTRA_PLACE, Place.class);
    }

    /** The map needs the location feature and Play services. */
    public static boolean ensureLocationAvailable(Activity activity) {
        return LocationSettingsChecker.hasLocationSupport(activity);
    }

    public final void setPinPressed(int action) {
        pinPressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/PlacePicker";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        place = IntentCompat.getParcelableExtra(getIntent(), EXTRA_PLACE, Place.class);

        MyPlacePickerMapFrg mapFrg = (MyPlacePickerMapFrg) getSupportFragmentManager().findFragmentByTag("map");
        if (mapFrg == null) {
            mapFrg = new MyPlacePickerMapFrg();
            getSupportFragmentManager().beginTransaction().add(root.getId(), mapFrg, "map").commitNow();
        }
        final MyPlacePickerMapFrg frg = mapFrg;
        // The map is ready only after the fragment's view exists, so the touch frame is set here.
        mapFrg.getMapAsync(googleMap -> {
            map = googleMap;
            if (frg.mapContainer != null) {
                frg.mapContainer.pickerWnd = this;
            }
            map.setOnCameraMoveStartedListener(reason -> moved = true);
            mapReady = true;
            if (layoutReady) {
                onMapAndLayoutReady();
            }
        });
        ViewKt.doOnLayout(root, (Function1) new DispatchFunction(1, this));
    }

    /** Once both the map and the layout are ready, the camera moves to the place being edited. */
    public final void onMapAndLayoutReady() {
        if (place != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.latitude, place.longitude), 15f));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_OK, Menu.NONE, android.R.string.ok)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_OK && map != null) {
            LatLng target = map.getCameraPosition().target;
            Place picked = place;
            if (picked == null) {
                picked = new Place();
                picked.setRadius(0);
            }
            picked.latitude = target.latitude;
            picked.longitude = target.longitude;
            if (getIntent().getBooleanExtra(EXTRA_FLAG, false)) {
                onPlaceUpdated(picked);
            } else {
                Bundle args = new Bundle();
                args.putParcelable("place", picked);
                ActivityDialogFragment.show(this, PlaceEditDialog.class, PlaceEditDialog.class.getName(), args);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The place named and sized in PlaceEditDialog is the result. */
    @Override
    public final void onPlaceUpdated(Place picked) {
        Intent result = new Intent();
        result.putExtra(EXTRA_PLACE, picked);
        result.putExtra(EXTRA_LABEL, getIntent().getStringExtra(EXTRA_LABEL));
        setResult(RESULT_OK, result);
        finish();
    }
}
