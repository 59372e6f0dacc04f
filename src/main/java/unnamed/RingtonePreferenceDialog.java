/*
 * Shows a single-choice ringtone picker for a RingtonePreferenceCompat and saves the chosen
 * sound's URI when the dialog is confirmed. onPrepareDialogBuilder puts optional Default and
 * Silent rows above the RingtoneManager cursor, works out which row starts checked, and plays each
 * row as it is tapped. onDialogClosed maps the checked row back to a URI and persists it if the
 * change listener accepts it. Both methods share selectedIndex, ringtoneManager, ringtone and
 * mergedCursor, so onPrepareDialogBuilder must run first. Playback is stopped on pause, on
 * dismissal and on close.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.lorsaza.gphone.base.preference.rt.RingtonePreferenceCompat;

public class RingtonePreferenceDialog extends PreferenceDialogFragmentCompat {
    /**
     * Row checked in the merged list, with the extra rows counted first; -1 means no row is
     * checked.
     */
    public int selectedIndex = -1;
    public RingtoneManager ringtoneManager;
    /**
     * Cached player for the Default row only; it is cleared on close, so the next dialog fetches
     * it again.
     */
    public Ringtone ringtone;
    /**
     * Extra rows followed by the system ringtones; it is closed and dropped in onDialogClosed.
     */
    public MergeCursor mergedCursor;

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        final RingtonePreferenceCompat pref = (RingtonePreferenceCompat) getPreference();
        Uri existingUri = pref.getUri();

        ringtoneManager = new RingtoneManager(getContext());
        ringtoneManager.setType(((RingtonePreferenceCompat) getPreference()).ringtoneType);
        // Makes each ringtoneManager.getRingtone(...).play() stop the sound the manager started
        // before.
        ringtoneManager.setStopPreviousRingtone(true);
        Cursor cursor = ringtoneManager.getCursor();
        String idColumn = cursor.getColumnName(RingtoneManager.ID_COLUMN_INDEX);
        String titleColumn = cursor.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX);
        // Gives the Default and Silent rows the same id and title column names as the system
        // cursor, so the merged cursor can read every title at one column index.
        MatrixCursor extraCursor = new MatrixCursor(new String[]{ idColumn, titleColumn });
        final int ringtoneType = pref.ringtoneType;
        final boolean showDefault = pref.showDefault;
        final boolean showSilent = pref.showSilent;
        if (showDefault)
        {
            switch (ringtoneType)
            {
                case RingtoneManager.TYPE_ALARM:
                    // Id -2 marks the Default row and -1 the Silent row; only the title text
                    // depends on the ringtone type.
                    extraCursor.addRow(new String[]{ "-2", getString(2131886240) });
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    extraCursor.addRow(new String[]{ "-2", getString(2131886241) });
                    break;
                case RingtoneManager.TYPE_RINGTONE:
                default:
                    extraCursor.addRow(new String[]{ "-2", getString(2131886242) });
                    break;
            }
        }
        if (showSilent)
        {
            extraCursor.addRow(new String[]{ "-1", getString(2131886243) });
        }
        // Shifts a found position past the extra rows; for example, a system ringtone at position
        // 3 with both extra rows shown becomes row 5.
        selectedIndex = ringtoneManager.getRingtonePosition(existingUri);
        if (selectedIndex >= 0)
        {
            selectedIndex += (showDefault ? 1 : 0) + (showSilent ? 1 : 0);
        }
        // If the URI is not among the system ringtones but is a default-type URI, the Default row
        // (row 0) is checked.
        if (selectedIndex < 0 && showDefault && RingtoneManager.getDefaultType(existingUri) != -1)
        {
            selectedIndex = 0;
        }
        // If nothing matched, the Silent row is checked when shown: row 1 after Default, otherwise
        // row 0.
        if (selectedIndex < 0 && showSilent)
        {
            selectedIndex = showDefault ? 1 : 0;
        }
        // Closes the cursor from an earlier build of the dialog before replacing it.
        if (mergedCursor != null)
        {
            mergedCursor.close();
        }
        mergedCursor = new MergeCursor(new Cursor[]{ extraCursor, cursor });
        final Context context = getContext();
        final Uri defaultUri = showDefault ? RingtoneManager.getDefaultUri(pref.ringtoneType) : null;
        final CharSequence[] ringtoneTitles = new CharSequence[mergedCursor.getCount()];
        // Copies every title into an array so the adapter does not hold the cursor; moveToPosition
        // returns false past the last row, which ends the loop.
        for (int i = 0; mergedCursor.moveToPosition(i); i++)
        {
            ringtoneTitles[i] = mergedCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
        }
        // Takes the single-choice row layout from the AppCompat alert dialog style, so the rows
        // look like a standard choice list.
        TypedArray ta = context.obtainStyledAttributes(null,
                R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
        int ringtoneLayoutResId = ta.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        ta.recycle();
        ListAdapter adapter = new RingtoneAdapter(context, ringtoneLayoutResId,
                android.R.id.text1, ringtoneTitles);
        DialogInterface.OnClickListener ringtoneClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Ignores taps beyond the number of rows.
                if (which < mergedCursor.getCount()) {
                    selectedIndex = which;
                    // Example: with both extra rows shown, tapping row 4 gives ringtoneIndex 2 in
                    // the system cursor.
                    int offset = (showDefault ? 1 : 0) + (showSilent ? 1 : 0);
                    int ringtoneIndex = which - offset;
                    stopRingtone();
                    // The Default row plays the type's default sound and creates and caches
                    // ringtone on first use.
                    if (showDefault && which == 0)
                    {
                        if (ringtone != null)
                        {
                            ringtone.play();
                        }
                        else
                        {
                            ringtone = RingtoneManager.getRingtone(context, defaultUri);
                            if (ringtone != null)
                            {
                                ringtone.play();
                            }
                        }
                    }
                    else if (((showDefault && which == 1) || (!showDefault && which == 0)) && showSilent)
                    {
                        ringtoneManager.stopPreviousRingtone();
                    }
                    else
                    {
                        ringtoneManager.getRingtone(ringtoneIndex).play();
                    }
                }

            }
        };

        // The listener only updates selectedIndex; the choice is saved later, in onDialogClosed.
        builder.setSingleChoiceItems(adapter, selectedIndex, ringtoneClickListener);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                if (ringtone != null)
                {
                    ringtone.stop();
                }
                // Stops the Default-row sound, then passes the dismissal on to the fragment's own
                // onDismiss.
                RingtonePreferenceDialog.this.onDismiss(dialog);
            }
        });
        // Both buttons go to the fragment's click handler, which records the button that closed
        // the dialog for onDialogClosed's positiveResult.
        builder.setNegativeButton(android.R.string.cancel, this);
        builder.setPositiveButton(android.R.string.ok, this);
    }

    /**
     * Stops both the cached Default-row sound and whatever the manager last played; the null
     * checks allow calls before the dialog is built.
     */
    public final void stopRingtone()
    {
        if (ringtone != null && ringtone.isPlaying())
        {
            ringtone.stop();
        }
        if (ringtoneManager != null)
        {
            ringtoneManager.stopPreviousRingtone();
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        stopRingtone();
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        stopRingtone();
        ringtone = null;
        // Saves only when OK was pressed and a row is checked.
        if (positiveResult && selectedIndex >= 0) {
            final RingtonePreferenceCompat pref = (RingtonePreferenceCompat) getPreference();
            boolean showDefault = pref.showDefault;
            boolean showSilent = pref.showSilent;

            Uri newUri;
            // Row 0 with Default shown stores the type's default URI rather than a specific sound.
            if (showDefault && selectedIndex == 0) {
                newUri = RingtoneManager.getDefaultUri(pref.ringtoneType);
            }
            else if ((showDefault && selectedIndex == 1) || (!showDefault && selectedIndex == 0)) {
                if (showSilent) {
                    // Silent stores null, which the change listener receives as an empty string.
                    newUri = null;
                }
                else {
                    newUri = ringtoneManager.getRingtoneUri(selectedIndex - (showDefault ? 1 : 0) - (showSilent ? 1 : 0));
                }
            }
            else {
                // Subtracts the extra rows to get the system cursor position; for example, row 5
                // with both extra rows shown reads position 3.
                newUri = ringtoneManager.getRingtoneUri(selectedIndex - (showDefault ? 1 : 0) - (showSilent ? 1 : 0));
            }
            // If the listener returns false, the new value is not persisted.
            if (pref.callChangeListener(newUri == null ? "" : newUri.toString())) {
                pref.persistUri(false, newUri);
            }
        }
        // Closing the merged cursor also closes the RingtoneManager cursor inside it.
        if (mergedCursor != null)
        {
            mergedCursor.close();
            mergedCursor = null;
        }
    }

    /**
     * Uses each row's position as its id and declares the ids stable, which the single-choice list
     * relies on to keep the checked row.
     */
    public static final class RingtoneAdapter extends ArrayAdapter<CharSequence> {
        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }

        public RingtoneAdapter(Context context, int layoutResId, int textViewResId, CharSequence[] titles) {
            super(context, layoutResId, textViewResId, titles);
        }
    }
}
