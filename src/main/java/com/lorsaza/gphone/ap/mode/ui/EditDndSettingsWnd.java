package com.lorsaza.gphone.ap.mode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.R;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.DndBlockFragment;
import unnamed.HostActivity;

/**
 * Editor of the custom Do Not Disturb rule of a ringer mode action (DndSettingsFragment), shown
 * by DndBlockFragment: which sounds may interrupt (NotificationManager.Policy priority
 * categories), from whom calls, messages and conversations may come, and which visual effects
 * are blocked (EditDndBlockNotyWnd). The values come in and go back (on close) under the same
 * extras.
 */
public final class EditDndSettingsWnd extends HostActivity {
    /** Priority categories (NotificationManager.Policy.PRIORITY_CATEGORY_* bits). */
    public static final String extraMode = DndBlockFragment.KEY_FLAGS;
    /** Senders of calls that may ring (Policy.PRIORITY_SENDERS_*). */
    public static final String extraSoundMode = DndBlockFragment.KEY_PRIMARY;
    /** Senders of messages that may sound. */
    public static final String extraVibrateMode = DndBlockFragment.KEY_SECONDARY;
    /** Suppressed visual effects (Policy.SUPPRESSED_EFFECT_* bits). */
    public static final String extraLedMode = DndBlockFragment.KEY_BLOCK_TYPE;
    /** Conversation senders, kept under ".v" as DndSettingsFragment reads it. */
    public static final String EXTRA_CONVERSATIONS = ".v";

    /** Suppressed visual effect bits, in the order of EditDndBlockNotyWnd's check boxes. */
    public static final int[] EFFECT_BITS = {4, 8, 16, 32, 64, 128, 256};
    public static final int[] EFFECT_TITLES = {R.string.dnd_fx_full_screen, R.string.dnd_fx_lights,
            R.string.dnd_fx_peek, R.string.dnd_fx_status_bar, R.string.dnd_fx_badge,
            R.string.dnd_fx_ambient, R.string.dnd_fx_list};

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/Profile/EditDndSettings";
    }

    @Override
    public final void finish() {
        final Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragLay);
        if (page != null) {
            setResult(RESULT_OK, collect(page));
        }
        super.finish();
    }

    /** The page's values as the result extras. */
    public final Intent collect(Fragment page) {
        final Bundle values = new Bundle();
        page.onSaveInstanceState(values);
        values.putInt(EXTRA_CONVERSATIONS, values.getInt(DndBlockFragment.KEY_TERTIARY));
        return new Intent().putExtras(values);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.fragLay);
        final ScrollView scroll = new ScrollView(this);
        scroll.addView(frame);
        setContentView(scroll);
        setTitle(R.string.dnd_custom_rule);
        // A recreated window gets its page back from the fragment manager.
        if (savedInstanceState == null) {
            final Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            args.putInt(DndBlockFragment.KEY_TERTIARY, args.getInt(EXTRA_CONVERSATIONS, 3));
            final DndBlockFragment page = new DndBlockFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragLay, page).commitNow();
        }
    }
}
