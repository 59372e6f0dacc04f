/*
 * Lets the user edit a HeadsetPlugCondition: a radio group picks whether the condition matches
 * plugged or not, and two checkboxes map to bits 1 and 2 of its plugTypes mask. showDialog
 * inflates the layout, stores the views in fields, registers this object as their check listener,
 * and loads the condition's values while ignoreChanges is set. On OK the views are read back into
 * the condition, the item is marked dirty and the summary is refreshed. onCheckedChanged keeps at
 * least one checkbox ticked.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

public final class ModeOptionsDialog extends ActionSection implements CompoundButton.OnCheckedChangeListener {

    public RadioGroup choiceGroup;
    public CheckBox flag1Box;
    public CheckBox flag2Box;
    /**
     * True while the code itself calls setChecked, so onCheckedChanged returns early and does not
     * undo or react to those updates.
     */
    public boolean ignoreChanges;

    public ModeOptionsDialog(Context context, LifecycleOwner lfo, View view) {
        super(context, lfo, view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (ignoreChanges) {
            return;
        }
        if (isChecked) {
            return;
        }
        final int id = buttonView.getId();
        if ((id != flag2Box.getId()) && (id != flag1Box.getId())) {
            return;
        }
        // Reached only when one of the two boxes was just unticked; if the other is still ticked
        // there is nothing to correct.
        if (flag2Box.isChecked() || flag1Box.isChecked()) {
            return;
        }
        // Both boxes are now off, so flag1Box is forced back on; for example, unticking flag2Box
        // while flag1Box is off re-ticks flag1Box, and the flag stops that call from re-entering
        // this logic.
        ignoreChanges = true;
        flag1Box.setChecked(true);
        ignoreChanges = false;
    }

    @Override
    public void showDialog(ListItemViewHolder holder) {
        if (isHostWindowValid() && checkNetworkOrWarn()) {
            // onCheckedChanged may called
            // when created
            final HeadsetPlugCondition cond = (HeadsetPlugCondition) currentItem;
            Context ctx = context;
            View dlgView = LayoutInflater.from(ctx).inflate(R.layout.plug_options, null, false);
            choiceGroup = (RadioGroup) ViewUtils.findViewByIdSafe(dlgView, R.id.opt_group);
            flag1Box = (CheckBox) ViewUtils.findViewByIdSafe(dlgView, R.id.flag1);
            flag2Box = (CheckBox) ViewUtils.findViewByIdSafe(dlgView, R.id.flag2);
            flag1Box.setOnCheckedChangeListener(this);
            flag2Box.setOnCheckedChangeListener(this);

            // bit 1: flag1Box, bit 2: flag2Box
            final int flags = cond.plugTypes;
            final boolean plugged = cond.plugged;
            ignoreChanges = true;
            choiceGroup.check(plugged ? R.id.any : R.id.not_any);
            // A bit test on the mask: flags 3 ticks both boxes, flags 2 ticks only flag2Box, flags
            // 0 ticks neither.
            flag2Box.setChecked(2 == (flags & 2));
            flag1Box.setChecked(1 == (flags & 1));
            ignoreChanges = false;

            DialogFactory.createDialogBuilder(ctx)
                    .setTitle(getText())
                    .setView(dlgView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item or host window may be gone by the time OK is pressed;
                            // nothing is written back then.
                            if (null == dataItem || !isHostWindowValid()) {
                                return;
                            }
                            HeadsetPlugCondition current = (HeadsetPlugCondition) currentItem;
                            // Rebuilds the mask from the boxes: flag1Box alone gives 1, flag2Box
                            // alone gives 2, both give 3.
                            int plugTypes = flag1Box.isChecked() ? 1 : 0;
                            plugTypes = flag2Box.isChecked() ? plugTypes | 2 : plugTypes;
                            final boolean plugged = choiceGroup.getCheckedRadioButtonId() == R.id.any;
                            current.plugTypes = plugTypes;
                            current.plugged = plugged;
                            dataItem.dirty = true;
                            setSummary(current.getSummary());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
