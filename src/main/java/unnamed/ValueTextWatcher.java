package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.text.StringsKt;

/**
 * Revalidates a {@link KeyValueEditDialog} entry whenever the value text changes: the trimmed key
 * and the value as typed are checked against the selected value type.
 */
public final class ValueTextWatcher implements TextWatcher {
    public final KeyValueEditDialog editor;

    public ValueTextWatcher(KeyValueEditDialog editor) {
        this.editor = editor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final String value = s == null ? "" : s.toString();
        final String key = StringsKt.trim(editor.getEditKey().getText()).toString();
        editor.validateInput(KeyValueEditDialog.valueTypeFromId(editor.getRgValueType().checkedId), key, value);
    }
}
