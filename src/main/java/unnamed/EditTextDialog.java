package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.variable.EditTextWithPhraseWnd;

/**
 * Dialog that edits the text of the current ToastPreference.
 */
public final class EditTextDialog extends LifecycleAwareView {

	public EditText editText;

	public EditTextDialog(Context context, LifecycleOwner lifecycleOwner, View view) {
		super(context, lifecycleOwner, view);
	}

	@Override
	public final void onItemClick(ListItemViewHolder viewHolder) {
        // Does nothing unless the view is valid and has an currentItem.
        if (isHostWindowValid() && currentItem != null) {
            Context context = this.context;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int i = 2131492962;
            View view5 = layoutInflater.inflate(i, null, false);
            this.editText = (EditText) ViewUtils.requireViewById(view5, 2131296631);
            this.editText.setText(((ToastPreference) currentItem).text);
            // The context must be a HostActivity, otherwise this cast throws.
            ViewUtils2.requestFocusWhenAttached(this.editText, (HostActivity) context);
            Window window = DialogFactory.createDialogBuilder(context).setTitle(getText()).setView(view5).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override  // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    // Checked again on click because the state or currentItem may be gone by then; only
                    // OK marks the state confirmed.
                    if (dataItem != null && currentItem != null && isHostWindowValid()) {
                        ((ToastPreference) currentItem).setText(editText.getText().toString());
                        dataItem.dirty = true;
                        setTitle(currentItem.getSummary());
                    }
                }
            }).setNegativeButton(android.R.string.cancel, null).setNeutralButton(2131887017, new DialogInterface.OnClickListener() {
                @Override  // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    // Opens the phrase editor with the current, possibly unsaved text; its result
                    // goes to the host activity under request code 1002, and "cd" identifies the
                    // currentItem by prefKey.
                    if (dataItem != null && currentItem != null) {
                        ComponentActivity hostActivity = (HostActivity) EditTextDialog.this.context;
                        String title = getText().toString();
                        String text = editText.getText().toString();
                        String code = "tos@" + ((ToastPreference) currentItem).position;
                        Intent intent = new Intent(hostActivity, EditTextWithPhraseWnd.class);
                        intent.putExtra("tit", title);
                        intent.putExtra("txt", text);
                        intent.putExtra("max", 300);
                        intent.putExtra("sl", false);
                        intent.putExtra("cd", code);
                        hostActivity.startActivityForResult(intent, 1002);
                    }
                }
            }).show().getWindow();
            if (window != null) {
                // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the dialog.
                window.setSoftInputMode(5);
            }
        }
	}
}
