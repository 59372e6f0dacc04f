package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Row of a SleepTimeoutRule: picks the screen-off timeout from a fixed list (the usual Android
 * screen timeout choices, 15 s to 30 min); SleepTimeoutRule.bindView sets the labels.
 */
public final class SleepViewHolder extends SingleChoiceDialog {
    private static final long[] TIMEOUT_OPTIONS = {15000L, 30000L, 60000L, 120000L, 300000L, 600000L, 1800000L};

    /** Labels for the timeouts of getTimeoutOptions, in the same order. */
    public CharSequence[] labels;

    public static long[] getTimeoutOptions() {
        return TIMEOUT_OPTIONS.clone();
    }

    public SleepViewHolder(Context context, LifecycleOwner lifecycleOwner, View view) {
        super(context, lifecycleOwner, view);
    }

    /** Sets the choices from labels and shows the one at index. */
    public final void selectOption(int index) {
        int[] values = new int[TIMEOUT_OPTIONS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = (int) TIMEOUT_OPTIONS[i];
        }
        setItems(labels, values);
        select(index);
    }

    @Override
    public final void bind(BaseAction action, Profile profile) {
        super.bind(action, profile);
        // A timeout not in the list shows the first choice, as indexOfValue does for any row.
        select(indexOfValue((int) ((SleepTimeoutRule) currentItem).timeoutMillis));
    }

    @Override
    public final void onSelected(int index) {
        ((SleepTimeoutRule) currentItem).timeoutMillis = TIMEOUT_OPTIONS[index];
        // Marks the profile changed so the edit is kept.
        dataItem.dirty = true;
    }
}
