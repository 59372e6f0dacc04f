/*
 * Shows a color picker as a dialog fragment for a FragmentActivity or Fragment parent and hands
 * the chosen color back to it. show() packs the initial color and the alpha flag into the
 * arguments bundle, and onCreateDialog() reads them back to build the picker, two color panels and
 * a hex text field. The picker and the hex field keep each other in step: picker changes rewrite
 * the text, and valid typed hex sets the picker. The current color survives recreation through the
 * saved state, and the OK button delivers it to the target fragment, or otherwise to the activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.lorsaza.gphone.ap.R;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

/**
 * A convenience dialog class that displays a color picker dialog. Dialogs can
 * be attached to an activity or to a parent fragment. The attached listener
 * must be of type {@link ColorPickerListener}.
 */
public class ColorPickerDialog extends ActivityDialogFragment implements ColorPickerView.OnColorChangedListener {
    /**
     * Either the target fragment or the hosting activity must implement this, because the OK and
     * Cancel handlers cast whichever one they find to this type.
     */
    public interface ColorPickerListener {
        /**
         * Called after a color has been picked.
         *
         * @param newColor   The picked color.
         */
        void onColorPicked(ColorPickerDialog dialog, int newColor);
    }

    /**
     * Does nothing if the parent is neither a FragmentActivity nor a Fragment, or if a fragment
     * tagged with id already exists, so repeated calls don't stack duplicate dialogs.
     */
    public static void show(Object parent, String id, int initialColor, boolean showAlphaPicker) {
        FragmentActivity act;
        Fragment frag;
        if (parent instanceof FragmentActivity) {
            act = (FragmentActivity) parent;
            frag = null;
        } else if (parent instanceof Fragment){
            act = null;
            frag = (Fragment) parent;
        } else {
            return;
        }
        // frag is non-null whenever act is null, because any other parent type has already
        // returned.
        final FragmentManager fm = act != null ? act.getSupportFragmentManager() : frag.getParentFragmentManager();
        final Fragment dlg = fm.findFragmentByTag(id);
        if (dlg != null) {
            return;
        }

        // For a fragment parent, the window check uses the fragment's activity.
        if (!BaseFragmentWnd.IsWndInvalid(act != null ? act : frag.getActivity())) {
            final ColorPickerDialog dialog = new ColorPickerDialog();
            final Bundle argu = new Bundle();
            argu.putInt(KEY_INITIAL_COLOR, initialColor);
            argu.putBoolean(KEY_SHOW_ALPHA, showAlphaPicker);
            dialog.setArguments(argu);
            if (frag != null) {
                // The OK handler reaches a fragment parent through findTargetFragment; an activity
                // parent is reached through getActivity instead.
                dialog.setTargetFragment(frag, 0);
            }
            ActivityDialogFragment.FragmentLauncher.showDialog(parent, dialog, fm, id);
        }
    }

    /**
     * Keys are the class name plus a short suffix, so they stay distinct from other entries in the
     * same bundle.
     */
    public static final String KEY_INITIAL_COLOR = Intrinsics.stringPlus(ColorPickerDialog.class.getName(), ".oc");
    public static final String KEY_SHOW_ALPHA = Intrinsics.stringPlus(ColorPickerDialog.class.getName(), ".sab");
    public static final String KEY_CURRENT_COLOR = Intrinsics.stringPlus(ColorPickerDialog.class.getName(), ".nc");
    /**
     * These views are assigned only in onCreateDialog; onColorChanged and onSaveInstanceState read
     * them, so neither may run before the dialog is built.
     */
    public ColorPanelView newColorPanel;
    public EditText hexInput;
    public ColorPickerView colorPicker;

    public ColorPickerDialog() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedState) {
        createWithTheme(2131952431, savedState);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedState) {
        super.onActivityCreated(savedState);
        try { setShowsDialog(true); } catch (Throwable ignore) { }
        final Dialog dialog = requireDialog();
        final Window wnd = dialog.getWindow();
        // Makes the window full width and only as tall as its content.
        wnd.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wnd.setAttributes(wnd.getAttributes());
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picker's live color so that a recreated dialog shows it instead of the initial
        // color.
        int nc = colorPicker.getColor();
        outState.putInt(KEY_CURRENT_COLOR, nc);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedState) {
        final Bundle argu = requireArguments();
        int oc = argu.getInt(KEY_INITIAL_COLOR);
        boolean bAlpha = argu.getBoolean(KEY_SHOW_ALPHA);

        int nc;
        if (null != savedState) {
            // If the saved state has no current color, this falls back to the initial color.
            nc = savedState.getInt(KEY_CURRENT_COLOR, oc);
        } else {
            nc = oc;
        }
        final Context ctxt = requireContext();
        final ViewGroup rootView = (ViewGroup) LayoutInflater.from(ctxt).inflate(R.layout.color_picker_dialog_content, null, false);
        final ColorPanelView oldColorPanel = ViewUtils.requireViewById(rootView, R.id.cpvOldColor);
        // The old panel stays fixed on the initial color, while the new panel follows every
        // change.
        oldColorPanel.setColor(oc);

        newColorPanel = ViewUtils.requireViewById(rootView, R.id.cpvNewColor);
        newColorPanel.setColor(nc);

        colorPicker = ViewUtils.requireViewById(rootView, R.id.cpvColorPicker);
        colorPicker.setOnColorChangedListener(this);
        colorPicker.setAlphaSliderVisible(bAlpha);

        // hexInput and newColorPanel are assigned before the final setColor(nc, true), so
        // onColorChanged finds both views if the picker calls it.
        hexInput = ViewUtils.requireViewById(rootView, R.id.etHex);
        hexInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final ColorPickerDialog instance = ColorPickerDialog.this;
                final String txt = editable.toString();
                // Empty text leaves the picker unchanged.
                if (!TextUtils.isEmpty(txt)) {
                    int color;
                    // Text that is not valid hex, such as "GG", throws NumberFormatException,
                    // which is ignored, so the picker keeps its color.
                    try {
                        if (instance.colorPicker.mShowAlphaPanel) {
                            // Parsing as a long accepts eight digits above the int range, such as
                            // "80336699", which becomes 0x80336699; six or fewer digits get an
                            // opaque alpha, so "336699" becomes 0xFF336699.
                            color = (int) Long.parseLong(txt, 16);
                            if (txt.length() <= 6) {
                                color |= 0xFF000000;
                            }
                        } else {
                            // Without alpha, only the low 24 bits of the typed value count and the
                            // alpha comes from the picker: a picker at 0xFF000000 plus "336699"
                            // gives 0xFF336699.
                            color = (int) (Long.parseLong(txt, 16) & 0x00FFFFFF);
                            color |= (instance.colorPicker.getColor() & 0xFF000000);
                        }
                        // The equality check stops text written back by onColorChanged from setting the same
                        // color into the picker again.
                        if (color != instance.colorPicker.getColor()) {
                            instance.colorPicker.setColor(color);
                        }
                    } catch (final NumberFormatException e) {
                    }
                }
            }
        });
        colorPicker.setColor(nc, true);
        return DialogFactory.createDialogBuilder(ctxt)
                .setView(rootView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ColorPickerDialog instance = ColorPickerDialog.this;
                        // The color is read from the picker at click time, not from any cached
                        // field.
                        final int nc = instance.colorPicker.getColor();
                        final ColorPickerListener listener;
                        final Fragment frag = instance.findTargetFragment(true);
                        if (frag != null) {
                            listener = (ColorPickerListener) frag;
                        } else {
                            final FragmentActivity act = instance.getActivity();
                            listener = (ColorPickerListener) act;
                        }
                        // The listener is null when there is no target fragment and no activity is
                        // attached; in that case nothing is notified.
                        if (listener != null) {
                            listener.onColorPicked(instance, nc);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ColorPickerDialog instance = ColorPickerDialog.this;
                        // Cancelling notifies nobody; the casts only check the listener type.
                        final ColorPickerListener listener;
                        final Fragment frag = instance.findTargetFragment(true);
                        if (frag != null) {
                            listener = (ColorPickerListener) frag;
                        } else {
                            final FragmentActivity act = instance.getActivity();
                            listener = (ColorPickerListener) act;
                        }
                    }
                })
                .create();
    }

    @Override
    public void onColorChanged(int newColor) {
        newColorPanel.setColor(newColor);
        if (colorPicker.mShowAlphaPanel) {
            // The color is written as eight uppercase hex digits with alpha, or as six RGB digits
            // without it: 0xFF336699 becomes "FF336699" or "336699". Locale.US keeps the digits
            // ASCII.
            hexInput.setText(String.format(Locale.US, "%08X", newColor));
        } else {
            hexInput.setText(String.format(Locale.US, "%06X", newColor & 0xFFFFFF));
        }
    }
}
