/*
 * Revalidates a KeyValueEditDialog each time the watched text changes. The new text, trimmed, is
 * passed to validateInput together with the value field's current text and the value type chosen
 * in the radio group.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class FilterTextWatcher implements TextWatcher {

    public final KeyValueEditDialog editor;

    public FilterTextWatcher(KeyValueEditDialog kwFilterKeyValueParamFrg) {
        this.editor = kwFilterKeyValueParamFrg;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence str, int i, int i2, int i3) {
        String str2;
        String str3;
        CharSequence trimmed;
        // Null input falls back to the empty string, so validateInput never receives null for this
        // argument.
        if (!(str == null || (trimmed = kotlin.text.StringsKt.trim(str)) == null || (str3 = trimmed.toString()) == null)) {
            str2 = str3;
        } else {
            str2 = "";
        }
        KeyValueEditDialog.Launcher companion = KeyValueEditDialog.FACTORY;
        KeyValueEditDialog kwFilterKeyValueParamFrg = this.editor;
        String value = kwFilterKeyValueParamFrg.getEditValue().getText().toString();
        kwFilterKeyValueParamFrg.validateInput(KeyValueEditDialog.valueTypeFromId(kwFilterKeyValueParamFrg.getRgValueType().checkedId), str2, value);
    }
}
