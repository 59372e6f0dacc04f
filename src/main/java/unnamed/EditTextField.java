/*
 * Builds a form row from a TextInputLayout with a label and an EditText, and hides the titled
 * view's grip, extra view, header, bottom view and padding. The title becomes the layout's
 * floating label, and the separate hint text is shown inside the field only while it has focus.
 * setTitle, setHintText and the focus listener all go through updateHint, which reads the shared
 * hintText field and the layout's current hint.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputLayout;

public class EditTextField extends TitledView {
    public final TextInputLayout inputLayout;
    public final TextView labelView;
    public final EditText editText;
    /**
     * Starts as the EditText's layout hint and is replaced by setHintText; updateHint puts it back
     * on focus because it clears the EditText hint otherwise.
     */
    public CharSequence hintText;

    public EditTextField(Context ctx, LifecycleOwner lco, ViewGroup attachTo) {
        super(ctx, lco, attachTo, true);

        hideGrip();
        hideExtra();

        ViewGroup content = (ViewGroup) inflateContent(2131493010);
        labelView = (TextView) ViewUtils.requireViewById(content, R.id.field_label);
        inputLayout = (TextInputLayout) ViewUtils.requireViewById(content, R.id.text_input_layout);
        inputLayout.setHintAnimationEnabled(false);
        editText = (EditText) ViewUtils.requireViewById(inputLayout, R.id.edit_text);

        // The layout hint is read before the listener is set and before the first updateHint, so
        // it is saved before updateHint can clear it.
        hintText = editText.getHint();
        editText.setOnFocusChangeListener((View.OnFocusChangeListener) (v, hasFocus) -> updateHint((EditText) v, hasFocus));
        // Run once now because the listener only fires on a later focus change.
        updateHint(editText, editText.hasFocus());

        headerContainer.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        itemView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        super.setViewEnabled(enabled);

        inputLayout.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        inputLayout.setHint(title);
        // With a label now present, a hint text that updateHint skipped before can be cleared
        // while the field is unfocused.
        updateHint(editText, editText.hasFocus());
    }

    public void setHintText(final String hintText) {
        this.hintText = hintText;
        editText.setHint(hintText);
        updateHint(editText, editText.hasFocus());
    }

    public void setText(final String text) {
        editText.setText(text);
    }

    public Editable getText() {
        Editable txt = editText.getText();
        // Never returns null; an empty builder is returned instead, so callers can read its length
        // or text directly.
        return null != txt ? txt : new SpannableStringBuilder();
    }

    /**
     * The counter and the input filter use the same limit, and setFilters replaces any filters
     * already on the EditText; with 10, the 11th typed character is dropped.
     */
    public void setMaxLength(final int maxLength) {
        inputLayout.setCounterMaxLength(maxLength);
        final InputFilter[] fa = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(fa);
    }

    /**
     * Does nothing when hintText is empty or the layout has no label. Otherwise, for title "Name"
     * and hint "Bob", an unfocused field shows only the label and a focused one also shows "Bob".
     */
    public void updateHint(final EditText editText, boolean hasFocus) {
        if (null == hintText || 0 == hintText.length()) {
            return;
        }
        boolean hasLabel = null != inputLayout.getHint() && 0 != inputLayout.getHint().length();
        if (!hasLabel) {
            return;
        }
        editText.setHint(hasFocus ? hintText : null);
    }
}
