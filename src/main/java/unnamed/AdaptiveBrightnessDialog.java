/*
 * Lets a list row edit a brightness setting through a confirmation dialog fragment. onItemClick
 * seeds the fragment with the setting's auto flag, adjustment and brightness under the keys "a",
 * "ba" and "bp". The fragment keeps those three values in fields, saves them across recreation,
 * and on OK sends them back under its request key. onRestoreState reads a bundle with the same
 * keys into the BrightnessSetting, marks the data item changed and refreshes the row title. Views
 * are fetched lazily through holders that pair with entries of the static properties array.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.slider.Slider;

import java.util.Locale;

public final class AdaptiveBrightnessDialog extends LifecycleAwareView {
    public AdaptiveBrightnessDialog(Context ctx, LifecycleOwner lifecycleOwner, View container) {
        super(ctx, lifecycleOwner, container);
    }

    @Override
    public final void onItemClick(ListItemViewHolder holder) {
        // Opening is skipped entirely when either the host window check or the network check
        // fails.
        if (!isHostWindowValid() || !checkNetworkOrWarn()) {
            return;
        }
        final BrightnessSetting item = (BrightnessSetting) currentItem;
        // The dialog title is the row's current title text, and these keys must match the ones
        // onCreateDialog reads.
        ConfirmDialogBase.Launcher.show((HostActivity) context, this, titleText.getText().toString(),
                BrightnessDialogFragment.className, new BrightnessDialogFragment(), BundleKt.bundleOf(
                        new kotlin.Pair<>("a", item.auto),
                        new kotlin.Pair<>("ba", item.adjustment),
                        new kotlin.Pair<>("bp", item.brightness)));
    }

    @Override
    public final void onRestoreState(Bundle b) {
        BrightnessSetting item = (BrightnessSetting) currentItem;
        item.auto = b.getBoolean("a");
        if (item.auto) {
            // The adjustment is taken only when auto is on, clamped to the range from -1 to 1, so
            // 1.7 becomes 1 and -3 becomes -1; with auto off the previous adjustment is kept.
            item.adjustment = Math.max(-1f, Math.min(b.getFloat("ba"), 1f));
        }
        item.setBrightness(b.getFloat("bp"));
        dataItem.dirty = true;
        setTitle(item.getSummary());
    }

    public static final class BrightnessDialogFragment extends ConfirmDialogBase implements DialogInterface.OnClickListener {
        /**
         * These three fields are the dialog's working state: onCreateDialog fills them,
         * onSaveInstanceState stores them, and onClick sends them.
         */
        public float brightnessPercent;
        public boolean adaptiveEnabled;
        public float brightnessAdjust;
        public final FragmentViewLazy checkBoxAdaptive = GeoUtils.createValueHolder(R.id.adaptive);
        public final FragmentViewLazy tvNotSupportReason = GeoUtils.createValueHolder(R.id.summary);
        public final FragmentViewLazy tvLevelText = GeoUtils.createValueHolder(R.id.level_text);
        public final FragmentViewLazy slider = GeoUtils.createValueHolder(R.id.slider);

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // A saved-instance bundle takes precedence over the launch arguments, so values edited
            // before recreation are not reset.
            Bundle args = savedInstanceState != null ? savedInstanceState : getRequiredArgs();
            adaptiveEnabled = args.getBoolean("a");
            brightnessPercent = args.getFloat("bp");
            brightnessAdjust = args.getFloat("ba");
            Context ctx = this.getContext();
            View contentView = LayoutInflater.from(ctx).inflate(R.layout.brightness_dialog, null);
            return DialogFactory.createDialogBuilder(ctx).setTitle(title)
                    .setView(contentView)
                    .setPositiveButton(android.R.string.ok, this)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public final void onButtonsReady() {
            // Each lazy holder is resolved with its matching properties entry: 0 is the checkbox,
            // 1 the summary, 2 the level text and 3 the slider.
            CheckBox checkBox = (CheckBox) this.checkBoxAdaptive.resolveView(this, properties[0]);
            checkBox.setChecked(adaptiveEnabled);
            checkBox.setOnCheckedChangeListener(new ContrastSwitchListener(this));
            Slider seekBar = (Slider) this.slider.resolveView(this, properties[3]);
            seekBar.addOnChangeListener(new SliderChangeListener(this));
            TextView summaryText = (TextView) this.tvNotSupportReason.resolveView(this, properties[1]);
            String warning = BrightnessSetting.getWarning(this.getContext());
            // The summary line appears and becomes clickable only when
            // BrightnessSetting.getWarning returns text; otherwise it is hidden without taking
            // space.
            if (warning != null) {
                summaryText.setText(warning);
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setOnClickListener(new ClickActionListener(0, this));
            } else {
                summaryText.setVisibility(View.GONE);
            }
            // The stored percentage is converted to a whole number before it goes to the slider,
            // and updateLevelText is called directly so the label matches the slider from the
            // start.
            seekBar.setValue(FloatToIntConverter.roundToInt(brightnessPercent));
            updateLevelText();
        }

        @Override
        public final void onSaveInstanceState(Bundle b) {
            super.onSaveInstanceState(b);
            b.putBoolean("a", adaptiveEnabled);
            b.putFloat("bp", brightnessPercent);
            b.putFloat("ba", brightnessAdjust);
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // Whatever values the listeners last stored in the fields are sent, under the same
            // keys that onRestoreState reads.
            ListItemViewHolder.sendEvent(requestKey, BundleKt.bundleOf(new kotlin.Pair<>("a", adaptiveEnabled),
                    new kotlin.Pair<>("bp", brightnessPercent), new kotlin.Pair<>("ba", brightnessAdjust)));
        }

        public final void updateLevelText() {
            TextView textview = (TextView) this.tvLevelText.resolveView(this, properties[2]);
            Slider seekBar = (Slider) this.slider.resolveView(this, properties[3]);
            // Adding 0.5 before truncating rounds non-negative values to the nearest whole number,
            // so a slider at 42.5 is shown as "43%".
            textview.setText(String.format(Locale.getDefault(), "%d%%", (int) (seekBar.getValue() + 0.5f)));
        }

        public static final ValueFuture<Object>[] properties;
        public static final BrightnessDialogFragment.Companion companion;
        public static final String className;

        static {
            // The order of these descriptors fixes the indexes that the resolveView calls use.
            properties = new ValueFuture[]{
                    new PropertyAccessor(BrightnessDialogFragment.class,
                            "m_cbAdaptiveBrightness", "getM_cbAdaptiveBrightness()Landroid/widget/CheckBox;"),
                    new PropertyAccessor(BrightnessDialogFragment.class,
                            "m_tvNotSupportReason", "getM_tvNotSupportReason()Landroid/widget/TextView;"),
                    new PropertyAccessor(BrightnessDialogFragment.class,
                            "m_tvLevelText", "getM_tvLevelText()Landroid/widget/TextView;"),
                    new PropertyAccessor(BrightnessDialogFragment.class,
                            "m_slider", "getM_slider()Lcom/google/android/material/slider/Slider;")};
            companion = new BrightnessDialogFragment.Companion();
            className = BrightnessDialogFragment.class.getName();
        }

        public static final class Companion {
        }
    }
}
