/*
 * A preference row that lets the user pick one entry from a list in a dialog. showDialog packs the
 * entries and the current index into the dialog's arguments under "ent" and "pos", and
 * ChoiceDialog reads them back under the same keys. A tapped item goes back as a bundle holding
 * "pos", and onRestoreState reads that key to select the entry and notify onSelected. The neutral
 * button opens the SpeakNotyPrefsWnd screen and sends no result.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.wnd.SpeakNotyPrefsWnd;

import kotlin.Pair;

public final class ChoicePreference extends ToggleChoicePreference {
    public ChoicePreference(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    /**
     * Single-choice dialog whose result goes back to the preference through
     * ListItemViewHolder.sendEvent, keyed by requestKey.
     */
    public static final class ChoiceDialog extends ConfirmDialogBase implements DialogInterface.OnClickListener {
        public static final int requestCode = 0;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // -3 is DialogInterface.BUTTON_NEUTRAL, so only the neutral button lands here;
            // returning early means no "pos" event is sent.
            if (which == -3) {
                Context ctx = getContext();
                ctx.startActivity(new Intent(ctx, SpeakNotyPrefsWnd.class));
                return;
            }
            // Tapping a single-choice item does not close the dialog by itself, so the choice is
            // sent at once and the dialog is dismissed explicitly.
            ListItemViewHolder.sendEvent(requestKey, BundleKt.bundleOf(new Pair<>("pos", which)));
            dialog.dismiss();
        }

        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            // An index of -1 passed to setSingleChoiceItems leaves no item checked.
            int w = getRequiredArgs().getInt("pos");
            CharSequence[] en = getRequiredArgs().getCharSequenceArray("ent");
            return DialogFactory.createDialogBuilder(getContext())
                    .setTitle(title)
                    .setSingleChoiceItems(en, w, this)
                    .setNeutralButton(R.string.cfg, this)
                    .create();
        }
    }

    @Override
    public final void onRestoreState(Bundle bundle) {
        // The -1 default makes a bundle without "pos" a no-op; select runs before onSelected so
        // the row already shows the new index when the callback fires.
        int w = bundle.getInt("pos", -1);
        if (w >= 0) {
            select(w);
            onSelected(w);
        }
    }

    @Override
    public final void showDialog() {
        // The context must be a HostActivity or this cast throws.
        ConfirmDialogBase.Launcher.show(
            (HostActivity) context,
            this,
            getText().toString(),
            "cue$rb",
            new ChoiceDialog(),
            BundleKt.bundleOf(
                new Pair<>("ent", entries == null ? null : entries),
                new Pair<>("pos", selectedIndex)
            )
        );
    }
}
