package com.lorsaza.gphone.ap.mode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.DeviceChecks;
import unnamed.HostActivity;

/**
 * Editor of the custom Do Not Disturb rule of a ringer mode action (DndSettingsFragment): which
 * sounds may interrupt (NotificationManager.Policy priority categories), from whom calls,
 * messages and conversations may come, and which visual effects are hidden. The values come in
 * and go back (on close) under the same extras.
 */
public final class EditDndSettingsWnd extends HostActivity {
    /** Priority categories (NotificationManager.Policy.PRIORITY_CATEGORY_* bits). */
    public static final String extraMode = EditDndSettingsWnd.class.getName() + ".pc";
    /** Senders of calls that may ring (Policy.PRIORITY_SENDERS_*). */
    public static final String extraSoundMode = EditDndSettingsWnd.class.getName() + ".cs";
    /** Senders of messages that may sound. */
    public static final String extraVibrateMode = EditDndSettingsWnd.class.getName() + ".ms";
    /** Suppressed visual effects (Policy.SUPPRESSED_EFFECT_* bits). */
    public static final String extraLedMode = EditDndSettingsWnd.class.getName() + ".se";
    /** Conversation senders, kept under ".v" as DndSettingsFragment reads it. */
    public static final String EXTRA_CONVERSATIONS = ".v";

    /** Priority category bits, in the order of their check boxes. */
    public static final int[] CATEGORY_BITS = {32, 64, 128, 1, 2, 8, 4, 16, 256};
    public static final int[] CATEGORY_TITLES = {R.string.dnd_alarms, R.string.dnd_media,
            R.string.dnd_system, R.string.dnd_reminders, R.string.dnd_events, R.string.dnd_calls,
            R.string.dnd_messages, R.string.dnd_repeat_callers, R.string.dnd_conversations};
    /** Suppressed visual effect bits, in the order of their check boxes. */
    public static final int[] EFFECT_BITS = {4, 8, 16, 32, 64, 128, 256};
    public static final int[] EFFECT_TITLES = {R.string.dnd_fx_full_screen, R.string.dnd_fx_lights,
            R.string.dnd_fx_peek, R.string.dnd_fx_status_bar, R.string.dnd_fx_badge,
            R.string.dnd_fx_ambient, R.string.dnd_fx_list};

    public CheckBox[] categoryBoxes;
    public CheckBox[] effectBoxes;
    public Spinner callSenders, messageSenders, conversationSenders;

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
        setResult(RESULT_OK, collect());
        super.finish();
    }

    /** The edited values as the result extras. */
    public final Intent collect() {
        int categories = 0, effects = 0;
        for (int i = 0; i < categoryBoxes.length; i++) {
            if (categoryBoxes[i].isChecked()) categories |= CATEGORY_BITS[i];
        }
        for (int i = 0; i < effectBoxes.length; i++) {
            if (effectBoxes[i].isChecked()) effects |= EFFECT_BITS[i];
        }
        return new Intent().putExtra(extraMode, categories)
                .putExtra(extraSoundMode, callSenders.getSelectedItemPosition())
                .putExtra(extraVibrateMode, messageSenders.getSelectedItemPosition())
                .putExtra(extraLedMode, effects)
                // Conversation senders count from 1 (anyone) to 3 (none).
                .putExtra(EXTRA_CONVERSATIONS, conversationSenders.getSelectedItemPosition() + 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the intent, so edits survive recreation.
        final Bundle in = savedInstanceState != null ? savedInstanceState
                : (getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        final int categories = in.getInt(extraMode, 0);
        final int effects = in.getInt(extraLedMode, 0);

        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        final int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);

        addHeader(list, R.string.dnd_allowed);
        categoryBoxes = new CheckBox[CATEGORY_BITS.length];
        for (int i = 0; i < CATEGORY_BITS.length; i++) {
            categoryBoxes[i] = addBox(list, CATEGORY_TITLES[i], (categories & CATEGORY_BITS[i]) != 0);
        }
        // Conversations exist as a category only from SDK 30 on.
        if (!DeviceChecks.isSdkAtLeast30()) {
            categoryBoxes[CATEGORY_BITS.length - 1].setVisibility(android.view.View.GONE);
        }
        addHeader(list, R.string.dnd_calls_from);
        callSenders = addSpinner(list, R.array.dnd_senders, in.getInt(extraSoundMode, 0));
        addHeader(list, R.string.dnd_messages_from);
        messageSenders = addSpinner(list, R.array.dnd_senders, in.getInt(extraVibrateMode, 0));
        addHeader(list, R.string.dnd_conversations_from);
        conversationSenders = addSpinner(list, R.array.dnd_conversation_senders,
                in.getInt(EXTRA_CONVERSATIONS, 3) - 1);
        if (!DeviceChecks.isSdkAtLeast30()) {
            conversationSenders.setEnabled(false);
        }
        addHeader(list, R.string.dnd_hidden_effects);
        effectBoxes = new CheckBox[EFFECT_BITS.length];
        for (int i = 0; i < EFFECT_BITS.length; i++) {
            effectBoxes[i] = addBox(list, EFFECT_TITLES[i], (effects & EFFECT_BITS[i]) != 0);
        }

        final ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        setTitle(R.string.dnd_custom_rule);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(collect().getExtras());
    }

    public final void addHeader(LinearLayout list, int titleRes) {
        final TextView title = new TextView(this);
        title.setText(titleRes);
        title.setTextAppearance(android.R.style.TextAppearance_Material_Subhead);
        list.addView(title);
    }

    public final CheckBox addBox(LinearLayout list, int titleRes, boolean checked) {
        final CheckBox box = new CheckBox(this);
        box.setText(titleRes);
        box.setChecked(checked);
        list.addView(box);
        return box;
    }

    public final Spinner addSpinner(LinearLayout list, int entriesRes, int selected) {
        final Spinner spinner = new Spinner(this);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, entriesRes,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Out-of-range values fall back to the first entry.
        spinner.setSelection(selected >= 0 && selected < adapter.getCount() ? selected : 0);
        list.addView(spinner);
        return spinner;
    }
}
