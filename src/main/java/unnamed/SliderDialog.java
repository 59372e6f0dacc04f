/*
 * Shows a slider dialog for a vibrate action's duration, with a live value label and a test
 * button. On OK it saves the chosen value into currentItem, marks dataItem dirty and refreshes the
 * title from the action's summary.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;

public final class SliderDialog extends LifecycleAwareView {
	public TextView valueText;
	public Slider slider;

    public SliderDialog(Context context, LifecycleOwner owner, View hostView) {
        super(context, owner, hostView);
    }

	@Override
	public void onItemClick(ListItemViewHolder hld) {
        // Nothing opens if the host window is invalid or the network check fails.
        if (!isHostWindowValid() || !checkNetworkOrWarn()) {
			return;
		}
		final VibrateAction ac = (VibrateAction) currentItem;
		final ArrayList<Integer> durations = ac.durations;
		// The slider starts at the first stored duration, or at 50 when the list is empty; for
		// example, durations [120, 40] start it at 120.
		final int defaultVal = durations.isEmpty() ? 50 : durations.get(0);
		Context hostCtx = context;
		View view = LayoutInflater.from(hostCtx).inflate(R.layout.item_vibrate_setting_dialog, null, false);
        valueText = ViewUtils.requireViewById(view, R.id.value_text);
		slider = ViewUtils.requireViewById(view, R.id.slider);
		SliderUtils.setValueSnapped(slider, defaultVal);
		slider.addOnChangeListener(new Slider.OnChangeListener() {
			@Override
			public final void onValueChange(Slider v, float v1, boolean v2) {
				Slider sd = v;
				// Keeps the label in step with every slider change; the initial text is set once,
				// after the listeners are attached.
				valueText.setText(Integer.toString(SliderUtils.getIntValue(slider)));
			}
		});
		ViewUtils.requireViewById(view, R.id.test_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				int value = SliderUtils.getIntValue(slider);
				ArrayList<Integer> values = new ArrayList<>();
				values.add(value);
				// Plays the current value as a one-element pattern without saving it.
				VibrateAction.vibrate(values);
			}
		});
		valueText.setText(Integer.toString(SliderUtils.getIntValue(slider)));
		DialogFactory.createDialogBuilder(hostCtx)
			.setTitle(getText())
			.setView(view)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface d, int w) {
					final SliderDialog slDialog = SliderDialog.this;
					// State is checked again because the item or host window can change between
					// showing the dialog and pressing OK.
					if (slDialog.dataItem == null || slDialog.currentItem == null ||
							!slDialog.isHostWindowValid()) {
						return;
					}
					// The whole list is replaced by one value, so [120, 40] saved as 90 becomes
					// [90] and the extra durations are dropped.
					ArrayList<Integer> durations = new ArrayList<>(1);
					durations.add(SliderUtils.getIntValue(slDialog.slider));
					BaseAction item = slDialog.currentItem;
					((VibrateAction) item).durations = durations;
					slDialog.dataItem.dirty = true;
					slDialog.setTitle(item.getSummary());
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}

}
