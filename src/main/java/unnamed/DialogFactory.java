/*
 * Chooses the dialog builder by theme: Material 3 contexts get a MaterialAlertDialogBuilder and
 * others a plain AlertDialog.Builder, so callers use one builder type either way.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.internal.ThemeEnforcement;

public final class DialogFactory {
    public static final AlertDialog.Builder createDialogBuilder(Context context) {
        int[] attrs = ColorRes.attrBuffer;
        if (ThemeEnforcement.isMaterial3Theme(context)) {
            return new MaterialAlertDialogBuilder(context);
        }
        return new AlertDialog.Builder(context);
    }
}
