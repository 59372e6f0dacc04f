/*
 * Shows a snackbar with a string resource on an activity's content view, where type picks the
 * duration: 1 long, 2 indefinite, anything else short. Only type 1 also gets the surface colour as
 * its background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarHelper {

    public static void showSnackbar(int type, int resId, Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        // No content view means nothing is shown.
        if (view == null) {
            return;
        }
        view.isShown();

        int duration;
        switch (type) {
            case 1:
                duration = Snackbar.LENGTH_LONG;
                break;
            case 2:
                duration = Snackbar.LENGTH_INDEFINITE;
                break;
            default:
                duration = Snackbar.LENGTH_SHORT;
                break;
        }
        // getText keeps any styling in the resource text.
        Snackbar snackbar = Snackbar.make(view, view.getResources().getText(resId), duration);
        View snackbarView = snackbar.getView();
        Context context = snackbarView.getContext();
        boolean success = (type == 1);
        if (success) {
            int bgColor = CoroutineUtils2.getSurfaceColor(context);
            snackbarView.setBackgroundColor(bgColor);
        }
        snackbar.show();
    }
}
