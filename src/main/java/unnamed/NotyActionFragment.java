package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

/**
 * Edits a NotyAction ("nty") taken from the hosting ConfigActionWnd: the notification's title,
 * its text and its channel type (0 to 9). The values are written back in onPause, like the other
 * action editors.
 */
public final class NotyActionFragment extends BaseFragment2 {
    public NotyAction config;
    public EditText titleEdit;
    public EditText textEdit;
    public Spinner typeSpinner;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        final android.content.Context context = inflater.getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        titleEdit = new EditText(context);
        titleEdit.setHint(R.string.nty_title_hint);
        titleEdit.setSingleLine();
        layout.addView(titleEdit);
        textEdit = new EditText(context);
        textEdit.setHint(R.string.nty_text_hint);
        layout.addView(textEdit);
        typeSpinner = new Spinner(context);
        // One entry per channel type 0 to 9.
        final String[] types = new String[10];
        for (int i = 0; i < types.length; i++) {
            types[i] = context.getString(R.string.nty_channel_fmt, i + 1);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        layout.addView(typeSpinner);
        return layout;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The host activity must be a ConfigActionWnd holding a NotyAction, or this cast throws.
        config = (NotyAction) ((ConfigActionWnd) getActivity()).action;
        // A restored state keeps the views' own (edited) contents.
        if (bundle == null) {
            titleEdit.setText(config.notyTitle);
            textEdit.setText(config.text);
            typeSpinner.setSelection(config.type);
        }
    }

    @Override
    public final void onPause() {
        config.notyTitle = titleEdit.getText().toString();
        config.text = textEdit.getText().toString();
        config.type = typeSpinner.getSelectedItemPosition();
        super.onPause();
    }
}
