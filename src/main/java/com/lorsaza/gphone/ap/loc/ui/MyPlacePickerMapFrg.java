/*
 * A map fragment that wraps the map view in a frame so that touches on the map can be reported to
 * a place picker window. onCreateView puts the map view the superclass builds inside a
 * PickerMapFrame and returns that frame as the root. The frame passes every touch action to its
 * pickerWnd before normal dispatch. getView still returns the inner map view rather than the
 * wrapper.
 */
package com.lorsaza.gphone.ap.loc.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

public final class MyPlacePickerMapFrg extends SupportMapFragment {

    public static final class PickerMapFrame extends FrameLayout {

        /**
         * Stays null until assigned from outside, and no touch reporting happens while it is null.
         */
        public PlacePickerWnd pickerWnd;

        public PickerMapFrame(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // let the picker window track whether the map is being touched
            if (null != pickerWnd) {
                // The raw action code, such as ACTION_DOWN or ACTION_UP, is passed on for every
                // event, including the ones that child views later consume.
                pickerWnd.setPinPressed(ev.getAction());
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public FrameLayout mapFrame;
    public PickerMapFrame mapContainer;

    public MyPlacePickerMapFrg() {
    }

    @Override
    public View getView() {
        // Returns the map view the superclass created, not the PickerMapFrame that onCreateView
        // returned as the fragment's root.
        return mapFrame;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mapFrame = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);

        // The wrapper is built from the activity context, so onCreateView must run while the
        // fragment is attached.
        mapContainer = new PickerMapFrame(getActivity());
        mapContainer.addView(mapFrame);

        return mapContainer;
    }

}
