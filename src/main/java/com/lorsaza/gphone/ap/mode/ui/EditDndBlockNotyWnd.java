package com.lorsaza.gphone.ap.mode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;

/**
 * Editor of how Do Not Disturb blocks notifications (DndBlockFragment, SDK 29+): the suppressed
 * visual effects (NotificationManager.Policy.SUPPRESSED_EFFECT_* bits). 0 shows notifications
 * silently; all bits hide them. The value comes in and goes back (on close) under
 * EXTRA_BLOCK_TYPE.
 */
public final class EditDndBlockNotyWnd extends HostActivity {
    public static final String EXTRA_BLOCK_TYPE = EditDndBlockNotyWnd.class.getName() + ".b";

    public CheckBox[] effectBoxes;

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/Profile/EditDndBlockNoty";
    }

    @Override
    public final void finish() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BLOCK_TYPE, collect()));
        super.finish();
    }

    /**
     * The checked effects; the legacy SCREEN_OFF (1) and SCREEN_ON (2) bits follow them as the
     * platform derives them: screen off when full-screen, lights and ambient are all suppressed,
     * screen on when peeking is.
     */
    public final int collect() {
        int effects = 0;
        for (int i = 0; i < effectBoxes.length; i++) {
            if (effectBoxes[i].isChecked()) effects |= EditDndSettingsWnd.EFFECT_BITS[i];
        }
        if ((effects & (4 | 8 | 128)) == (4 | 8 | 128)) effects |= 1;
        if ((effects & 16) != 0) effects |= 2;
        return effects;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the intent, so edits survive recreation.
        final int effects = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_BLOCK_TYPE, 0)
                : getIntent().getIntExtra(EXTRA_BLOCK_TYPE, 0);

        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        final int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);

        final TextView title = new TextView(this);
        title.setText(R.string.dnd_hidden_effects);
        title.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        list.addView(title);
        effectBoxes = new CheckBox[EditDndSettingsWnd.EFFECT_BITS.length];
        for (int i = 0; i < effectBoxes.length; i++) {
            effectBoxes[i] = new CheckBox(this);
            effectBoxes[i].setText(EditDndSettingsWnd.EFFECT_TITLES[i]);
            effectBoxes[i].setChecked((effects & EditDndSettingsWnd.EFFECT_BITS[i]) != 0);
            list.addView(effectBoxes[i]);
        }

        final ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        setTitle(R.string.dnd_hidden_effects);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_BLOCK_TYPE, collect());
    }
}
