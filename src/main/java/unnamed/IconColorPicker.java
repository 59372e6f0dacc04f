package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.R;

/**
 * Dialog of the profile and rule editors' header row: whether the item is enabled, its icon (one of
 * the ic_prof_* drawables) and its colour. OK hands the three values to the host activity, which
 * implements {@link Callback}.
 */
public final class IconColorPicker extends ActivityDialogFragment implements DialogInterface.OnClickListener {
    public interface Callback {
        void onPriorityChanged(int iconResId, boolean enabled, int color);
    }

    public static final String TAG = IconColorPicker.class.getName();
    /** Icon names after IconCodec.PREFIX. */
    public static final String[] ICON_NAMES = {"nom", "pop", "br3", "htl"};
    public static final int[] COLORS = {0xFF2196F3, 0xFF4CAF50, 0xFFFFC107, 0xFFFF5722, 0xFFF44336, 0xFF9C27B0, 0xFF607D8B, 0xFF000000};

    public boolean enabled;
    public int iconRes;
    public int color;
    public CheckBox checkBox;
    public final ImageView[] iconViews = new ImageView[ICON_NAMES.length];
    public final ImageView[] colorViews = new ImageView[COLORS.length];

    public static void show(FragmentActivity activity, boolean enabled, int iconRes, int color) {
        show(activity, R.string.rule_settings, R.string.rule_switch, enabled, iconRes, color);
    }

    /** With the dialog's title and the check box's text (what the host's flag means). */
    public static void show(FragmentActivity activity, int titleRes, int checkRes, boolean enabled, int iconRes, int color) {
        Bundle args = new Bundle();
        args.putInt("t", titleRes);
        args.putInt("s", checkRes);
        args.putBoolean("e", enabled);
        args.putInt("i", iconRes);
        args.putInt("c", color);
        ActivityDialogFragment.show(activity, IconColorPicker.class, TAG, args);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A saved state keeps the choices made before recreation.
        Bundle args = savedInstanceState != null ? savedInstanceState : requireArguments();
        enabled = args.getBoolean("e");
        iconRes = args.getInt("i");
        color = args.getInt("c");
        Context ctx = requireContext();
        int pad = (int) (8 * ctx.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad * 3, pad, pad * 3, 0);

        checkBox = new CheckBox(ctx);
        checkBox.setText(requireArguments().getInt("s"));
        checkBox.setChecked(enabled);
        root.addView(checkBox);

        LinearLayout icons = new LinearLayout(ctx);
        for (int i = 0; i < ICON_NAMES.length; i++) {
            final int res = IconCodec.toIconRes(ICON_NAMES[i]);
            ImageView view = new ImageView(ctx);
            view.setImageResource(res);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(v -> {
                iconRes = res;
                refresh();
            });
            iconViews[i] = view;
            icons.addView(view);
        }
        root.addView(icons);

        LinearLayout colors = new LinearLayout(ctx);
        for (int i = 0; i < COLORS.length; i++) {
            final int c = COLORS[i];
            ImageView view = new ImageView(ctx);
            view.setImageResource(R.drawable.check_row_color_profiles);
            view.setColorFilter(c);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(v -> {
                color = c;
                refresh();
            });
            colorViews[i] = view;
            colors.addView(view);
        }
        root.addView(colors);
        refresh();

        return DialogFactory.createDialogBuilder(ctx).setTitle(requireArguments().getInt("t"))
                .setView(root)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Dims every icon and colour but the chosen ones. */
    public final void refresh() {
        for (int i = 0; i < ICON_NAMES.length; i++) {
            iconViews[i].setAlpha(IconCodec.toIconRes(ICON_NAMES[i]) == iconRes ? 1f : 0.3f);
        }
        for (int i = 0; i < COLORS.length; i++) {
            colorViews[i].setAlpha(COLORS[i] == (color | Color.BLACK) ? 1f : 0.3f);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("e", checkBox != null ? checkBox.isChecked() : enabled);
        outState.putInt("i", iconRes);
        outState.putInt("c", color);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onPriorityChanged(iconRes, checkBox.isChecked(), color);
        }
    }
}
