/*
 * A list row that edits a PauseAction's duration in seconds through a slider dialog. A click, once
 * the host window and network checks pass, opens SliderDialog with the current seconds under key
 * "p". The dialog's OK button sends the slider value back under "p" with its requestKey through
 * ListItemViewHolder.sendEvent. onRestoreState reads a bundle with the same key, clamps the value,
 * stores it in the action, marks the profile dirty and refreshes the row title.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.slider.Slider;

public final class SliderPrefWnd extends LifecycleAwareView {
    @Override
    public final void onRestoreState(Bundle state) {
        int sec = state.getInt("p");
        BaseAction item = currentItem;
        final PauseAction pauseAction = (PauseAction) (item == null ? null : item);
        // Clamps the value: 1 becomes 2, 0 or a negative value becomes 3, 200 becomes 180, and
        // anything from 2 to 180 is kept.
        sec = sec < 2 ? (sec > 0 ? 2 : 3) : sec;
        sec = sec > 180 ? 180 : sec;
        pauseAction.seconds = sec;
        Profile profile2 = dataItem;
        if (profile2 == null) {
            profile2 = null;
        }
        // Marks the owning profile as changed so the new duration gets saved with it.
        profile2.dirty = true;
        setTitle(pauseAction.getSummary());
    }

    @Override
    public final void onItemClick(ListItemViewHolder holder) {
        if (!isHostWindowValid() || !checkNetworkOrWarn()) {
            return;
        }
        String title = getText().toString();
        final BaseAction c = currentItem;
        // Assumes the row's current item is a PauseAction; the dialog starts from its stored
        // seconds.
        final int seconds = ((PauseAction) (c == null ? null : c)).seconds;
        final HostActivity host = (HostActivity) context;
        ConfirmDialogBase.Launcher.show(host, this, title, SliderDialog.TAG, new SliderDialog(), BundleKt.bundleOf(new kotlin.Pair<>("p", Integer.valueOf(seconds))));
    }

    public SliderPrefWnd(Context context, LifecycleOwner lifecycleOwner, View itemView) {
        super(context, lifecycleOwner, itemView);
    }

    public static final class SliderDialog extends ConfirmDialogBase implements DialogInterface.OnClickListener {
        public static final Companion Companion2;
        public static final ValueFuture<Object>[] PROPERTIES;
        public static final String TAG;
        /**
         * Views are looked up lazily through PROPERTIES: entry 0 describes the label and entry 1
         * describes the slider, so their order in the array must match these holders.
         */
        public final FragmentViewLazy labelView = GeoUtils.createValueHolder(R.id.text);
        public final FragmentViewLazy sliderView = GeoUtils.createValueHolder(2131296406);

        static {
            final PropertyAccessor propertyAccessor = new PropertyAccessor(SliderDialog.class, "m_tvText", "getM_tvText()Landroid/widget/TextView;");
            PROPERTIES = new ValueFuture[]{propertyAccessor, new PropertyAccessor(SliderDialog.class, "m_slider", "getM_slider()Lcom/google/android/material/slider/Slider;")};
            Companion2 = new Companion();
            TAG = SliderDialog.class.getName();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            String key = requestKey;
            if (key == null) {
                key = null;
            }
            final ValueFuture<Object> property = PROPERTIES[1];
            // The slider's position is read as an int and sent under the same "p" key the row
            // passes in.
            Integer p = Integer.valueOf(SliderUtils.getIntValue((Slider) sliderView.resolveView(this, property)));
            ListItemViewHolder.sendEvent(key, BundleKt.bundleOf(new kotlin.Pair<>("p", p)));
        }

        @Override
        public final void onButtonsReady() {
            final ValueFuture<Object> property = PROPERTIES[1];
            final Slider slider = (Slider) sliderView.resolveView(this, property);
            slider.setLabelFormatter(new ConfigFetchContinuation2(this));
            slider.addOnChangeListener((changed, value, fromUser) -> updateLabel());
            if (!mHasSavedState) {
                int seconds = getRequiredArgs().getInt("p");
                SliderUtils.setValueSnapped(slider, seconds);
            }
            updateLabel();
        }

        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            Context context = requireContext();
            View view = LayoutInflater.from(context).inflate(2131492958, null, false);
            AlertDialog.Builder builder = DialogFactory.createDialogBuilder(context);
            // The title comes from the base dialog class and may be null, in which case the dialog
            // has no title.
            CharSequence title = this.title;
            return builder.setTitle(title == null ? null : title).setView(view).setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
        }

        public final void updateLabel() {
            Context context = requireContext();
            final ValueFuture<Object>[] properties = PROPERTIES;
            // Seconds are converted to milliseconds as a long, e.g. 90 gives 90000, and then
            // formatted as a duration. The resulting string fills a format string resource shown
            // in the label.
            String s = DurationFormatter.formatDuration(context, SliderUtils.getIntValue((Slider) sliderView.resolveView(this, properties[1])) * 1000L, 0, Integer.MAX_VALUE);
            ((TextView) labelView.resolveView(this, properties[0])).setText(getString(2131886138, s));
        }

        public static final class Companion {
        }

    }
}
