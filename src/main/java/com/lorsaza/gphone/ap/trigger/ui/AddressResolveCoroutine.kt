/*
 * Looks up a cell tower's first address line on a background dispatcher using the helper's
 * geocoder, stores it on the tower, then refreshes the tower's label in the text view if that view
 * has not been collected.
 */
package com.lorsaza.gphone.ap.trigger.ui

import android.widget.TextView
import com.lorsaza.gphone.ap.R
import com.lorsaza.gphone.ap.loc.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal suspend fun resolveAddress(
    ref: WeakReference<TextView>,
    ct: PickCellTowerWnd.CellTower,
    helper: PickCellTowerWnd.PlaceLabelHelper
) {
    val resolvedLine = withContext(Dispatchers.Default) {
        // A tower that is already marked selected is not geocoded again, so one successful lookup
        // is reused.
        if (!ct.selected && ct.place.latitude != 500.0) {
            Place.formatFirstAddressLine(
                helper.geocoder,
                ct.place.latitude,
                ct.place.longitude
            )
        } else {
            null
        }
    }

    if (null != resolvedLine) {
        ct.selected = true
        ct.place.setAddress(resolvedLine)
    }

    // The view is held weakly so geocoding does not keep it alive; if it is gone, only the tower's
    // data changes.
    val textView = ref.get()
    if (null != textView) {
        textView.setTag(R.id.ap_place_tag, null)
        PickCellTowerWnd.PlaceLabelHelper.setPlaceText(textView, ct)
    }
    ref.clear()
}
