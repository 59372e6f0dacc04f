/*
 * Edits a charger condition's pluggedMask in a dialog: an on/off radio pair decides whether any
 * mask is set, and three checkboxes set bits 1, 2 and 4. showDialog inflates the views, registers
 * this object as listener on all five, and loads the current mask through setFlags. Each later
 * check change is normalized by reading getFlags and writing the result back through setFlags,
 * while the updating flag keeps those programmatic changes from re-entering the listener. OK
 * stores getFlags on the current item, marks the data item dirty and refreshes the summary; cancel
 * leaves the item unchanged.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.lifecycle.LifecycleOwner;

public final class FlagsDialog extends ActionSection implements CompoundButton.OnCheckedChangeListener {
    public RadioButton radioOn;

    public RadioButton radioOff;

    public CheckBox firstCheck;

    public CheckBox secondCheck;

    public CheckBox thirdCheck;

    /**
     * True only while setFlags runs, so the setChecked calls it makes are ignored by
     * onCheckedChanged.
     */
    public boolean updating;

    public FlagsDialog(Context context, LifecycleOwner lifecycleOwner, View itemView) {
        super(context, lifecycleOwner, itemView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(updating) {
            return;
        }
        // The two radios are kept exclusive by clearing the other one; that clear fires this
        // listener again with isChecked false, which only re-applies the flags.
        if(isChecked) {
            final int id = buttonView.getId();
            if(id == radioOn.getId()) {
                radioOff.setChecked(false);
            } else if(id == radioOff.getId()) {
                radioOn.setChecked(false);
            }
        }
        // Re-applying the read mask enables or disables the boxes to match the radio and, when on
        // with every box cleared, checks the first box because getFlags returns 1.
        setFlags(getFlags());
    }

    /**
     * When on, ORs the checked bits, so first and third checked gives 1 | 4 = 5; when off, returns
     * 0 whatever the boxes show.
     */
    public int getFlags() {
        if(radioOn.isChecked()) {
            int flags = 0;
            if(firstCheck.isChecked()) {
                flags |= 1;
            }
            if(secondCheck.isChecked()) {
                flags |= 2;
            }
            if(thirdCheck.isChecked()) {
                flags |= 4;
            }
            // with no type checked, the first type is used
            return flags != 0 ? flags : 1;
        } else {
            return 0;
        }
    }

    /**
     * Any nonzero mask selects on, and bits above 4 are ignored: mask 8 checks radioOn with all
     * boxes cleared, so the next getFlags returns 1. Mask 0 only disables the boxes and keeps
     * their checked state.
     */
    public void setFlags(int mask) {
        updating = true;
        if(mask == 0) {
            radioOn.setChecked(false);
            firstCheck.setEnabled(false);
            secondCheck.setEnabled(false);
            thirdCheck.setEnabled(false);
            radioOff.setChecked(true);
        } else {
            radioOn.setChecked(true);
            firstCheck.setEnabled(true);
            secondCheck.setEnabled(true);
            thirdCheck.setEnabled(true);
            firstCheck.setChecked((mask & 1) != 0);
            secondCheck.setChecked((mask & 2) != 0);
            thirdCheck.setChecked((mask & 4) != 0);
            radioOff.setChecked(false);
        }
        updating = false;
    }

    @Override
    public void showDialog(ListItemViewHolder holder) {
        // Nothing is shown if the host window is gone or the network check fails.
        if(!isHostWindowValid() || !checkNetworkOrWarn()) {
            return;
        }
        final ChargerCondition condition = (ChargerCondition) currentItem;
        View contentView = LayoutInflater.from(context).inflate(2131492941, null, false);
        radioOn = (RadioButton) ViewUtils.findViewByIdSafe(contentView, 2131296522);
        radioOff = (RadioButton) ViewUtils.findViewByIdSafe(contentView, 2131296959);
        firstCheck = (CheckBox) ViewUtils.findViewByIdSafe(contentView, 2131296273);
        secondCheck = (CheckBox) ViewUtils.findViewByIdSafe(contentView, 2131297308);
        thirdCheck = (CheckBox) ViewUtils.findViewByIdSafe(contentView, 2131297343);
        radioOn.setOnCheckedChangeListener(this);
        radioOff.setOnCheckedChangeListener(this);
        firstCheck.setOnCheckedChangeListener(this);
        secondCheck.setOnCheckedChangeListener(this);
        thirdCheck.setOnCheckedChangeListener(this);
        // Loaded after the listeners are set; updating stays true during the load, so the
        // listeners do nothing.
        setFlags(condition.pluggedMask);

        DialogFactory.createDialogBuilder(context)
                .setTitle(getTitle())
                .setView(contentView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again at click time, since the state can change while the dialog
                        // is open.
                        if(dataItem == null || !isHostWindowValid()) {
                            return;
                        }
                        // Reads currentItem at click time rather than the condition captured when
                        // the dialog opened.
                        ChargerCondition current = (ChargerCondition) currentItem;
                        current.pluggedMask = getFlags();
                        dataItem.dirty = true;
                        setSummary(current.getSummary());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
