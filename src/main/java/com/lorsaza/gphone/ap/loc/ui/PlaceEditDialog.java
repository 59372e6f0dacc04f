/*
 * Shows a dialog for renaming a place and changing its radius. The place comes from the "place"
 * argument, and on OK the edited place is handed to the hosting activity through
 * OnPlaceEditListener. The radius is shown in meters, or in feet when PrefWnd's distance unit is
 * not 0, and it is turned back into whole meters on OK. The hosting activity must implement
 * OnPlaceEditListener, because the OK handler casts it without a check.
 */
package com.lorsaza.gphone.ap.loc.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import unnamed.BaseDialogFragment2;
import unnamed.DialogFactory;
import unnamed.MessageDialogFragment;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public final class PlaceEditDialog extends BaseDialogFragment2 {

    public interface OnPlaceEditListener {
        /**
         * Called when a place updated with in-place edit and new values are inside {@code place}.
         *
         * @param place updated place
         */
        void onPlaceUpdated(Place place);
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Parsed from the arguments in onCreateDialog and edited in place by the OK handler, so the
     * listener receives this same object.
     */
    public Place place;
    public TextView nameView;
    public TextView altitudeView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity act = requireActivity();
        place = (Place) BundleCompat.getParcelable(requireArguments(), "place", Place.class);
        // Without a place argument the dialog only shows an error message with an OK button, and
        // none of the edit views are set up.
        if (null == place) {
            return DialogFactory.createDialogBuilder(act).setMessage("place is null")
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        final View view = LayoutInflater.from(act).inflate(R.layout.a_place_edit, null, false);

        nameView = (TextView) ViewUtils.requireViewById(view, R.id.name);
        nameView.setText(place.name);
        ViewUtils2.requestFocusWhenAttached(nameView, act);

        altitudeView = (TextView) ViewUtils.requireViewById(view, R.id.altitude);

        TextView unitView = (TextView) ViewUtils.requireViewById(view, R.id.alt_unit);
        // Unit 0 shows whole meters, and any other unit shows feet. For example, a 100 m radius
        // appears as about 328.08 ft.
        if (PrefWnd.getDistanceUnit(act) == 0) {
            altitudeView.setText(Integer.toString(place.radius));
            unitView.setText(R.string.meter);
        } else {
            float dist = place.radius * 3.28084f;
            altitudeView.setText(Float.toString(dist));
            unitView.setText(R.string.ft);
        }

        Dialog dlg = DialogFactory.createDialogBuilder(act)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        final FragmentActivity act = requireActivity();
                        place.name = nameView.getText().toString();
                        // An empty name falls back to the unknown string rather than being stored
                        // as empty.
                        if (TextUtils.isEmpty(place.name)) {
                            place.name = CoreApp.InstanceHolder.getInstance().getString(R.string.unknown);
                        }

                        final String altString = altitudeView.getText().toString().trim();
                        try {
                            // Any input that Float.parseFloat rejects, an empty field included,
                            // skips the radius update. The new name is still kept and the listener
                            // is still called.
                            float distVal = Float.parseFloat(altString);
                            // Only unit 1 is converted back from feet. The value is then rounded
                            // to nearest: 328 ft gives 99.97 m, plus 0.5 is 100.47, truncated to
                            // 100, so no warning appears. 320 ft gives 98 and shows the warning.
                            if (PrefWnd.getDistanceUnit(act) == 1) {
                                distVal = distVal / 3.28084f;
                            }
                            int meterVal = (int) (distVal + 0.5f);
                            place.setRadius(meterVal);

                            // Radii under 100 m are still stored, and the message only warns.
                            if (meterVal < 100) {
                                MessageDialogFragment.showFrom(act, null,
                                        act.getString(R.string.short_distance_m));
                            }
                        } catch (NumberFormatException ignored) {
                        }

                        ((OnPlaceEditListener) act).onPlaceUpdated(place);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        final Window window = dlg.getWindow();
        // getWindow can return null, so the keyboard-visible mode is applied only when a window
        // exists.
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        return dlg;
    }
}
