/*
 * Replaces the stock EditTextPreference dialog with one built from a labeled layout. The
 * preference's message is shown or hidden, and the layout's EditText is located. The dialog is
 * then created through DialogFactory with the preference title, an OK button whose listener is a
 * TextConfirmListener given that EditText and this fragment, and a Cancel button with no listener.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

public final class TextDialogFragment extends EditTextPreferenceDialogFragmentCompat{
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        final Context context = requireContext();
        var pref = (EditTextPreference) getPreference();
        var themeInflater = LayoutInflater.from(context);
        var dialogLayout = themeInflater.inflate(R.layout.preference_dialog_edittext_labeled, null, false);
        final var txtMsgView = dialogLayout.findViewById(android.R.id.message);
        if(txtMsgView != null){
            CharSequence dialogMessage = pref.getDialogMessage();
            // 0 is View.VISIBLE and 8 is View.GONE, so an empty or null message removes the label
            // from layout instead of leaving a blank gap; visibility is written only when it
            // differs.
            int visibility = 0;
            if(!TextUtils.isEmpty(dialogMessage)){
                if(txtMsgView instanceof TextView){
                    ((TextView) txtMsgView).setText(dialogMessage);
                }
            } else{
                visibility = 8;
            }
            if(txtMsgView.getVisibility() != visibility){
                txtMsgView.setVisibility(visibility);
            }
        }

        // The root is used directly when the whole layout is an EditText; otherwise the child with
        // android.R.id.edit is looked up.
        final EditText editText = dialogLayout instanceof EditText ? (EditText) dialogLayout : dialogLayout.findViewById(android.R.id.edit);
        return DialogFactory.createDialogBuilder(context)
                  .setTitle(getPreference().getDialogTitle())
                  .setView(dialogLayout)
                  .setPositiveButton(android.R.string.ok, new TextConfirmListener(editText, this)).setNegativeButton(android.R.string.cancel, null)
                  .create();
    }
}
