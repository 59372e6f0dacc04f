/*
 * A settings row that holds a text value and edits it in a dialog. When the row's context is a
 * HostActivity, clicking it passes the current text, the special flag and the length limit as
 * arguments to TextEditorDialog. That dialog shows an input field capped at the limit and, on OK,
 * sends the entered text under "cnt" as an event for its request key. In special mode a neutral
 * button opens a full editor activity, and the text it returns replaces the field. applyText trims
 * the text and shows a one-line shortened form as the row title.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.variable.EditTextWithPhraseWnd;
import com.google.android.material.textfield.TextInputLayout;

public final class TextEditorPanel extends AdBannerContainer implements ListItemViewHolder.OnItemClickListener, DefaultLifecycleObserver {
    /**
     * Sent as "spe"; when true, the dialog adds the full-editor button.
     */
    public boolean special;
    /**
     * Sent as "mc"; the dialog also falls back to 1024 when the key is absent.
     */
    public int maxLength = 1024;
    /**
     * The trimmed full text, unlike the title, which is flattened and shortened.
     */
    public String text2;

    public static final class TextEditorDialog extends ConfirmDialogBase implements DialogInterface.OnClickListener, View.OnClickListener {
        public static final int MODE_TEXT;
        public EditText editText;
        /**
         * Read from the arguments in onCreateDialog and reused when launching the full editor.
         */
        public int maxChars;

        static {
            MODE_TEXT = 0;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Bundle ret = new Bundle();
            ret.putString("cnt", editText.getText().toString());
            ListItemViewHolder.sendEvent(requestKey, ret);
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 1002 is the request code that onClick(View) uses for the full editor; any other code
            // goes to the superclass.
            if (requestCode != 1002) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // A cancelled editor or missing data leaves the field unchanged; a null "txt" extra
            // clears it.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String str = data.getStringExtra("txt");
                editText.setText(str != null ? str : "");
            }
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            BaseBundle args = getRequiredArgs();
            String cnt = args.getString("cnt");
            boolean sp = args.getBoolean("spe");
            maxChars = args.getInt("mc", 1024);
            Context ctx = requireContext();
            View root = LayoutInflater.from(ctx).inflate(R.layout.input_view, null, false);
            TextInputLayout il = (TextInputLayout) ViewUtils.requireViewById(root, R.id.input);
            // The counter and the length filter both use maxChars, so with the default the
            // counter's maximum is 1024 and typing stops at 1024 characters.
            il.setCounterMaxLength(maxChars);
            editText = (EditText) ViewUtils.requireViewById(root, R.id.edit);
            editText.setHint(title);
            InputFilter maxlen = new InputFilter.LengthFilter(maxChars);
            editText.setFilters(new InputFilter[] {maxlen});
            editText.setText(cnt);
            AlertDialog.Builder b = DialogFactory.createDialogBuilder(ctx)
                    .setTitle(title)
                    .setView(root)
                    .setPositiveButton(android.R.string.ok, this)
                    .setNegativeButton(android.R.string.cancel, null);
            // This null listener is a placeholder; onButtonsReady attaches the real click handler
            // directly to the button.
            if (sp) {
                b.setNeutralButton(R.string.btn_full_editor, null);
            }
            return b.create();
        }

        @Override
        public final void onButtonsReady() {
            // The neutral button exists only when "spe" was set.
            if (neutralButton != null) {
                neutralButton.setOnClickListener(this);
            }
        }

        @Override
        public final void onClick(View v) {
            // launch editor
            String t = title.toString();
            String content = editText.getText().toString();
            int max = maxChars;
            String rk = requestKey;
            // Hands the title, current text, limit and request key to the editor; its result
            // returns through onActivityResult with code 1002.
            Intent intent = new Intent(requireActivity(), EditTextWithPhraseWnd.class);
            intent.putExtra("tit", t);
            intent.putExtra("txt", content);
            intent.putExtra("max", max);
            intent.putExtra("sl", false);
            intent.putExtra("cd", rk);
            startActivityForResult(intent, 1002, null);
        }
    }

    public TextEditorPanel(FragmentActivity a, LifecycleOwner lo, FocusableLinearLayout p) {
        super(a, lo, p);
        // Registers through super because the override below ignores every listener, which keeps
        // this panel as the row's only click handler.
        super.setClickListener(this);
    }

    @Override
    public final void setText3(String txt) {
        // Returns early when the text is unchanged, so trackOnce runs only on an actual change.
        if (TextFormats.nullSafeEquals(txt, getText().toString())) {
            return;
        }
        super.setText3(txt);
        trackOnce(getText().toString());
    }

    @Override
    public final void onItemClick(ListItemViewHolder v) {
        // The dialog launcher needs a HostActivity; in any other context the row does nothing on
        // click.
        if (context instanceof HostActivity) {
            Bundle args = new Bundle();
            args.putString("cnt", text2);
            args.putBoolean("spe", special);
            args.putInt("mc", maxLength);
            ConfirmDialogBase.Launcher.show((HostActivity) context, this, getText(), "hnt$rb", new TextEditorDialog(), args);
        }
    }

    /**
     * cnt must be non-null. Example: "  a\tb\nc " trims to "a\tb\nc", then tabs and line breaks
     * become spaces to give "a b c", which is passed to ellipsize with 48 for the title.
     */
    public final void applyText(String cnt) {
        text2 = cnt.trim();
        String str = TextFormats.ellipsize(48, text2.replaceAll("[\\t\\n\\r]", " "));
        setTitle(str);
    }

    @Override
    public final void onRestoreState(Bundle savedInstanceState) {
        // A missing "cnt" restores as empty text instead of null, which applyText could not trim.
        String str = savedInstanceState.getString("cnt");
        applyText(null != str ? str : "");
    }

    /**
     * Ignored, so outside code cannot replace the panel's own click handling.
     */
    @Override
    public final void setClickListener(ListItemViewHolder.OnItemClickListener listener) {}

    @Override
    public final void onReset() {}

    /**
     * All lifecycle callbacks are implemented as no-ops.
     */
    @Override
    public final void onDestroy(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner) {}

    @Override
    public final void onStop(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}
}
