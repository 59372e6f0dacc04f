/*
 * Shows one choice from an entries array as a list-row title. The title is built from the selected
 * entry, optionally formatted through summaryResId, or comes from defaultSummaryResId when nothing
 * valid is selected. Clicking opens a single-choice dialog with the entries under "ent" and the
 * current index under "pos"; restoring state reads "pos" back, reselects it and reports it to the
 * listener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class ChoicePreference2 extends AdBannerContainer
 implements ListItemViewHolder.OnItemClickListener {
	public CharSequence[] entries;
	public int selectedIndex = -1;
	public Object listener;
	public int summaryResId = 0;
	public int defaultSummaryResId = 2131886951;

	@Override
	public void setText3(String text) {
		final var str = getText().toString();
		// Returning early on equal text means trackOnce runs only when the text actually changes.
		if (Intrinsics.areEqual(text, str)) {
			return;
		}
		super.setText3(text);
		trackOnce(getText().toString());
	}

	public ChoicePreference2(FragmentActivity a, LifecycleOwner o,
	                  ViewGroup vg) {
		super(a, o, vg);
		// Registration goes through super because this class's own setClickListener ignores every
		// call, which also keeps outside code from replacing this row's click handling.
		super.setClickListener(ChoicePreference2.this);
	}

	public final void setEntries(CharSequence[] values) {
		this.entries = values;
		// An empty array leaves index -1, which shows the default summary.
		setIndex(values.length > 0 ? 0 : -1);
	}

	@Override
	public void setClickListener(ListItemViewHolder.OnItemClickListener l) {
	}

	@Override
	public void onRestoreState(Bundle instanceState) {
		final var pos = instanceState.getInt("pos", -1);
		if (pos >= 0) {
			setIndex(pos);
			if (null != listener) {
				((ListItemViewHolder.ItemEventListener) listener).onItemEvent(this, pos);
			}
		}
	}

	public final void updateSummary()
	{
		String summary;
		Context ctx = context;
		final var idx = selectedIndex;
		if (idx >= 0 && idx < entries.length) {
			summary = entries[idx].toString();

			final var summaryResId = this.summaryResId;
			if (0 != summaryResId) {
				// The entry text is the format argument, so a format "Mode: %s" with entry "Fast"
				// gives "Mode: Fast".
				summary = ctx.getString(summaryResId, summary);
			}
		} else {
			summary = ctx.getString(defaultSummaryResId);
		}

		setTitle(summary);
	}

	public final void setDefaultSummary(int resId) {
		defaultSummaryResId = resId;
		updateSummary();
	}

	public final void setIndex(int index) {
		// Only the upper bound is checked, so -1 is accepted and clears the selection.
		if (null != entries && index < entries.length) {
			this.selectedIndex = index;
			updateSummary();
		}
	}

	@Override
	public void onReset() {
		// The listener hears a title event only while no entry is selected.
		if (listener != null && selectedIndex < 0) {
			((ListItemViewHolder.ItemEventListener) listener).onTitleEvent(this);
		}
	}

	@Override
	public void onItemClick(ListItemViewHolder b) {
		Context context = this.context;
		if (!(context instanceof HostActivity)) {
			return;
		}
		var hostActivity = (HostActivity) context;

		final var str2 = getText().toString();
		final var strArr = entries;
		final var newWhich = selectedIndex;

		final var arguments = new Bundle();
		arguments.putCharSequenceArray("ent", strArr);
		arguments.putInt("pos", newWhich);
		ConfirmDialogBase.Launcher.show(hostActivity, ChoicePreference2.this, str2, "ayj",
		 new SingleChoiceDialogFragment(), arguments);
	}
}
