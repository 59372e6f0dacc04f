/*
 * Makes RadioButtons nested at any depth act as one group. attach walks the view tree and makes
 * this layout each button's listener, and setChecked walks it again to check one id and uncheck
 * the rest. checkedId follows the selection, and the updating flag silences the callbacks that
 * those setChecked calls cause. Changes made through check are reported with fromUser false; a tap
 * on a button is reported with fromUser true.
 */
package com.lorsaza.gphone.base.widget.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that keeps the RadioButtons placed anywhere inside it mutually exclusive,
 * like a RadioGroup whose buttons need not be direct children.
 */
public class blRadioGroup extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(blRadioGroup group, int checkedId, boolean fromUser);
    }

    /** View id of the checked button, or -1 when none is checked. */
    public int checkedId = -1;
    /**
     * Called after checkedId is updated, so it may read checkedId as well as the argument.
     */
    public OnCheckedChangeListener onCheckedChangeListener;
    /** Set while check() changes buttons, so the change is not reported as the user's. */
    private boolean updating;

    public blRadioGroup(Context context) {
        super(context);
    }

    public blRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public blRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A button may be attached both here and from onViewAdded; setting the same listener twice
        // has no further effect.
        attach(this);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // Only the added view's subtree is walked. A button added later inside a subgroup that is
        // already attached does not pass through this call.
        attach(view);
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(this);
            if (button.isChecked()) {
                // If several buttons start checked, the last one visited sets checkedId, and none
                // of the others is unchecked here.
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // The flag keeps the callbacks of buttons checked or unchecked below from re-entering
        // onCheckedChanged and being reported as user changes.
        updating = true;
        setChecked(this, id);
        updating = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id, false);
        }
    }

    public void clearCheck() {
        check(-1);
    }

    private static void setChecked(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(group.getChildAt(i), id);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecks are ignored, since each one is a side effect of another button being checked or
        // of check; only a newly checked button drives the group.
        if (updating || !isChecked) {
            return;
        }
        updating = true;
        // Example: tapping B while A is checked brings B's callback here. setChecked unchecks A,
        // whose callback returns early because updating is set, and leaves B checked. checkedId
        // then becomes B's id.
        setChecked(this, button.getId());
        updating = false;
        checkedId = button.getId();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId, true);
        }
    }
}
