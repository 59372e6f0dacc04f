/*
 * Revalidates the key/value dialog when a radio button becomes checked, using the type mapped from
 * the checked id together with the current key and value texts.
 */
package unnamed;

import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;

public final class RadioChangeListener implements blRadioGroup.OnCheckedChangeListener {
	public final KeyValueEditDialog owner;

	public RadioChangeListener(KeyValueEditDialog keyValueEditDialog) {
		owner = keyValueEditDialog;
	}

	@Override
	public void onCheckedChanged(blRadioGroup radioGroup, int i, boolean z) {
		// Uncheck events are ignored.
		if (z) {
			int id = i;
			String trim = owner.getEditKey().getText().toString();
			String trim2 = owner.getEditValue().getText().toString();

			owner.validateInput(KeyValueEditDialog.valueTypeFromId(id), trim, trim2);
		}
	}
}
