/*
 * A Runnable that asks the TextInputLayout's edit text to lay itself out again.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class LayoutRequester implements Runnable {
	public final TextInputLayout inputLayout;

	public LayoutRequester(TextInputLayout textInputLayout) {
		this.inputLayout = textInputLayout;
	}

	public final void run() {
		// getEditText() is called at run time, so the edit text present at that moment is used.
		inputLayout.getEditText().requestLayout();
	}
}
