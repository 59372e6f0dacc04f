/*
 * Edits an InternetCondition through a dialog: a radio pair picks wantConnected and two check
 * boxes make up networkTypes, 1 for secondOptionBox and 2 for firstOptionBox. The check listener
 * keeps at least one box ticked, and the OK handler writes the values back, marks the data item
 * dirty and refreshes the summary.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

public final class OptionsDialog extends ActionSection implements CompoundButton.OnCheckedChangeListener {
    public RadioGroup sideGroup;
    public CheckBox secondOptionBox, firstOptionBox;
    /**
     * Set around programmatic changes so onCheckedChanged ignores them, including the re-check it
     * makes itself.
     */
    public boolean updating;

    public OptionsDialog(Context ctx, LifecycleOwner owner, View container){
        super(ctx, owner, container);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Only an uncheck can leave both boxes empty, so checks are ignored.
        if(updating || checked) return;
        int viewId = view.getId();
        if(viewId != secondOptionBox.getId() && viewId != firstOptionBox.getId()) return;
        // dont allow user uncheck all
        if(!secondOptionBox.isChecked() && !firstOptionBox.isChecked()){
            // Whichever box the user unchecked, secondOptionBox is the one ticked again.
            updating = true;
            secondOptionBox.setChecked(true);
            updating = false;
        }
    }

    @Override
    public final void showDialog(ListItemViewHolder view){
        // Shows nothing if the host window is gone or checkNetworkOrWarn fails.
        if(!isHostWindowValid() || !checkNetworkOrWarn()) return;
        InternetCondition conn = (InternetCondition)currentItem;
        final Context ctx = context;
        @SuppressLint("InflateParams") View v = LayoutInflater.from(ctx).inflate(2131492952, null, false);
        sideGroup = ViewUtils.findViewByIdSafe(v, R.id.radioGroup1);
        secondOptionBox = ViewUtils.findViewByIdSafe(v, R.id.checkBox2);
        firstOptionBox = ViewUtils.findViewByIdSafe(v, R.id.checkBox1);
        secondOptionBox.setOnCheckedChangeListener(this);
        firstOptionBox.setOnCheckedChangeListener(this);
        int networkTypes = conn.networkTypes;
        boolean wantConn = conn.wantConnected;
        updating = true;
        sideGroup.check(wantConn ? R.id.radioButton1 : R.id.radioButton2);
        // Each box shows its own bit, e.g. networkTypes 3 ticks both and 2 ticks only
        // firstOptionBox.
        secondOptionBox.setChecked(1 == (networkTypes&1));
        firstOptionBox.setChecked(2 == (networkTypes&2));
        updating = false;
        DialogFactory.createDialogBuilder(ctx)
                .setTitle(getText())
                .setView(v)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int id) {
                        // Rechecks the item and host window on OK, since they are read again after
                        // the dialog was shown.
                        if(null == dataItem || !isHostWindowValid()) return;
                        InternetCondition conn = (InternetCondition)currentItem;
                        // E.g. both boxes ticked give flags 3, only secondOptionBox gives 1.
                        int flags = (secondOptionBox.isChecked()?1:0);
                        if(firstOptionBox.isChecked()) flags|=2;
                        boolean wantConn = (sideGroup.getCheckedRadioButtonId() == R.id.radioButton1);
                        conn.networkTypes = flags;
                        conn.wantConnected = wantConn;
                        // Marks the data item changed; the summary is then rebuilt from the
                        // updated condition.
                        dataItem.dirty = true;
                        setSummary(conn.getSummary());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
