/*
 * A picker control shows a list of text labels and the set of chosen indices into it, and opens a
 * multi-choice dialog to edit that set. A tap on the picker, handled by onItemClick, packs the
 * labels and current indices into a Bundle under "ent" and "pos" and shows MultiChoiceDialog. The
 * dialog keeps its own index set while boxes are ticked and, on OK, sends the checked indices back
 * under "pos". applySelection replaces the picker's set and rebuilds its title from up to four
 * labels, so items must be set first or the call does nothing.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.collection.IntSet;
import androidx.collection.MutableIntSet;
import androidx.collection.MutableScatterSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Set;

public final class MultiChoicePicker extends AdBannerContainer implements ListItemViewHolder.OnItemClickListener {

	/**
	 * Labels indexed by position; indices outside its bounds are skipped when the title is built.
	 */
	public CharSequence[] items;
	/**
	 * Indices currently chosen; replaced wholesale by applySelection and copied out by
	 * getSelectedIds.
	 */
	public final MutableIntSet selectedIds = new MutableIntSet();

	public MultiChoicePicker(FragmentActivity activity, LifecycleOwner lifecycleOwner, FocusableLinearLayout panel) {
		super(activity, lifecycleOwner, panel);

		// Goes through super because the override below ignores every later call, so this
		// registration is the one that stays.
		super.setClickListener(this);
	}

	@Override
	public void setTitleText(String text) {
		// When the new text equals the current text, nothing is set and trackOnce is not called
		// again.
		if (TextFormats.nullSafeEquals(text, getText().toString())) return;

		super.setTitleText(text);

		trackOnce(getText().toString());
	}

	@Override
	public void onRestoreState(Bundle state) {
		// A missing "pos" list leaves the current selection untouched.
		ArrayList<Integer> keysList = state.getIntegerArrayList("pos");

		if (keysList != null) {
			MutableScatterSet<Integer> positions = new MutableScatterSet<>();

			for (Integer key : keysList) {
				positions.add(key);
			}

			applySelection(positions.asSet());
		}
	}

	public void applySelection(Set<Integer> positions) {
		// Without items no labels can be resolved, so the selection is left as it was too.
		if (items == null) return;

		MutableIntSet sel = selectedIds;
		sel.clear();

		// A null or empty set clears the selection, which gives the none-selected title.
		if (positions != null && positions.size() > 0) {
			for (int id : positions) {
				sel.add(id);
			}
		}

		int size = sel._size;

		String selectionText;

		if (size == 0) {
			selectionText = context.getString(R.string.none_selected);
		} else {
			ArrayList<String> topItems = new ArrayList<>();

			// Walk the occupied slots of the set, collecting at most four item labels
			int[] elements = sel.elements;
			long[] metadata = sel.metadata;
			int lastGroup = metadata.length - 2;

			if (lastGroup >= 0) {
				int group = 0;

				scan:
				while (true) {
					long slots = metadata[group];

					// Skips a word only when each of its eight bytes has the high bit set and the
					// low bit clear, as with the deleted value 254 written by the dialog.
					if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
						// Earlier groups give a negative difference, so ~diff >>> 31 is 0 and
						// eight slots are read; for the last group the difference is 0, ~0 >>> 31
						// is 1, so seven slots are read and the walk then ends.
						int slotCount = 8 - (~(group - lastGroup) >>> 31);

						for (int slot = 0; slot < slotCount; slot++) {
							// A low byte below 128 marks an occupied slot; shifting right by eight
							// after each slot brings the next byte down.
							if ((0xffL & slots) < 128L) {
								int itemId = elements[(group << 3) + slot];

								// Indices that do not fit the current items array are skipped
								// rather than throwing.
								if (itemId >= 0 && itemId < items.length) {
									topItems.add(items[itemId].toString());

									// Ends the whole walk after four labels, so joinTruncated
									// receives at most four.
									if (topItems.size() >= 4) {
										break scan;
									}
								}
							}

							slots >>= 8;
						}

						if (slotCount != 8) {
							break;
						}
					}

					if (group == lastGroup) {
						break;
					}

					group++;
				}
			}

			selectionText = TextFormats.joinTruncated(topItems);
		}

		setTitle(selectionText);
	}

	/**
	 * Keeps the constructor's listener in place so taps always open the dialog.
	 */
	@Override
	public void setClickListener(ListItemViewHolder.OnItemClickListener clickListener) {
		// Disallow this
	}

	/**
	 * Copies the indices into a new boxed set using the same slot walk as applySelection.
	 */
	public Set<Integer> getSelectedIds() {
		MutableScatterSet<Integer> numbers = new MutableScatterSet<>();

		IntSet ids = selectedIds;
		int[] elements = ids.elements;
		long[] metadata = ids.metadata;
		int lastGroup = metadata.length - 2;

		if (lastGroup >= 0) {
			int group = 0;

			while (true) {
				long slots = metadata[group];

				if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
					int slotCount = 8 - (~(group - lastGroup) >>> 31);

					for (int slot = 0; slot < slotCount; slot++) {
						if ((0xffL & slots) < 128L) {
							numbers.add(elements[(group << 3) + slot]);
						}

						slots >>= 8;
					}

					if (slotCount != 8) {
						break;
					}
				}

				if (group == lastGroup) {
					break;
				}

				group++;
			}
		}

		return numbers.asSet();
	}

	@Override
	public void onItemClick(ListItemViewHolder target) {
		// Outside a HostActivity a tap does nothing.
		if (context instanceof HostActivity host) {
			String text = getText().toString();
			Set<Integer> selected = getSelectedIds();

			Bundle args = new Bundle();
			args.putCharSequenceArray("ent", items);
			// onCreateDialog reads both keys back; "pos" is also the key of the dialog's result.
			args.putIntegerArrayList("pos", new ArrayList<>(selected));

			ConfirmDialogBase.Launcher.show(
					host, this, text,
					"ala$rb",
					new MultiChoiceDialog(),
					args
			);
		}
	}

	/**
	 * Seeds checkboxes from saved state or arguments, tracks ticks in its own set, saves that set
	 * across recreation, and on OK posts the indices under requestKey.
	 */
	public static final class MultiChoiceDialog extends ConfirmDialogBase
			implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnClickListener {

		public static final int DEFAULT_REQUEST = 0;
		public final MutableIntSet selectedIds = new MutableIntSet();

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getRequiredArgs();

			CharSequence[] items = Objects.requireNonNull(args.getCharSequenceArray("ent"));
			// Saved state wins so ticks made before recreation survive; requireNonNull throws when
			// neither source has a list.
			ArrayList<Integer> checkedItems = Objects.requireNonNull(
					savedInstanceState != null && savedInstanceState.containsKey("pos")
							? savedInstanceState.getIntegerArrayList("pos")
							: args.getIntegerArrayList("pos"));

			// Convert to selectedIds
			selectedIds.clear();

			boolean[] checkedBooleans = new boolean[items.length];

			for (Integer checkedItem : checkedItems) {
				// An index at or beyond items.length throws here, since the array is sized to the
				// labels.
				checkedBooleans[checkedItem] = true;
				selectedIds.add(checkedItem);
			}

			return DialogFactory.createDialogBuilder(requireActivity())
					.setTitle(title)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(android.R.string.cancel, null)
					.setMultiChoiceItems(items, checkedBooleans, this)
					.create();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);

			CharSequence[] items = Objects.requireNonNull(getRequiredArgs().getCharSequenceArray("ent"));
			ArrayList<Integer> checkedItems = new ArrayList<>();

			// Only indices inside the label range are saved, in ascending order.
			for (int i = 0; i < items.length; i++) {
				if (selectedIds.contains(i)) {
					checkedItems.add(i);
				}
			}

			outState.putIntegerArrayList("pos", checkedItems);
		}

		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			MutableIntSet ids = selectedIds;

			if (isChecked) {
				ids.add(which);
				return;
			}

			// Remove which from the hash table by probing for its slot
			int hash = -862048943 * which;
			hash ^= hash << 16;
			// The low seven hash bits are matched against metadata bytes; the remaining bits,
			// masked by capacity, pick the first slot to probe.
			int hashLow = hash & 0x7f;
			int capacity = ids._capacity;
			int probe = hash >>> 7 & capacity;
			int probeOffset = 0;

			while (true) {
				long[] metadata = ids.metadata;
				int wordIndex = probe >> 3;
				int shift = (probe & 7) << 3;
				long low = metadata[wordIndex] >>> shift;
				// Builds an eight-byte window starting at slot probe across two words; when shift
				// is 0, -shift >> 63 is 0, so only the first word is used.
				long group = metadata[wordIndex + 1] << 64 - shift & -(long) shift >> 63 | low;
				long matches = hashLow * 0x0101010101010101L ^ group;
				// Sets the high bit of bytes that equal hashLow, giving candidate slots whose
				// element is then compared.
				long candidates = ~matches & matches - 0x0101010101010101L & 0x8080808080808080L;

				while (true) {
					int index;

					if (candidates != 0L) {
						// Trailing zeros divided by eight give the byte offset in the window,
						// added to probe and wrapped by capacity.
						index = (Long.numberOfTrailingZeros(candidates) >> 3) + probe & capacity;

						if (ids.elements[index] != which) {
							candidates &= candidates - 1L;
							continue;
						}
					} else {
						// Keep probing unless the group holds an empty slot
						if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
							probeOffset += 8;
							// The probe advances by 8, then 16, then 24 and so on, each step
							// wrapped by capacity.
							probe = probe + probeOffset & capacity;
							break;
						}

						// An empty slot in the window means which is absent, so the method returns
						// unchanged.
						index = -1;
					}

					if (index >= 0) {
						ids._size--;
						long[] table = ids.metadata;
						int tableCapacity = ids._capacity;
						int word = index >> 3;
						int bits = (index & 7) << 3;
						// Flag the slot as deleted and copy the word to its mirrored position
						long updated = table[word] = table[word] & ~(255L << bits) | 254L << bits;
						index -= 7;
						// For capacity 15 and index 2, (2 - 7) & 15 is 11, plus 7 is 18, so word 2
						// gets the copy; for index 10 the target is word 1, the word just written.
						table[(index & tableCapacity) + (tableCapacity & 7) >> 3] = updated;
					}

					return;
				}
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Collects the checked indices with the same slot walk as getSelectedIds, in table
			// slot order.
			Bundle result = new Bundle();

			ArrayList<Integer> checkedItems = new ArrayList<>();

			IntSet ids = selectedIds;
			int[] elements = ids.elements;
			long[] metadata = ids.metadata;
			int lastGroup = metadata.length - 2;

			if (lastGroup >= 0) {
				int group = 0;

				while (true) {
					long slots = metadata[group];

					if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
						int slotCount = 8 - (~(group - lastGroup) >>> 31);

						for (int slot = 0; slot < slotCount; slot++) {
							if ((0xffL & slots) < 128L) {
								checkedItems.add(Integer.valueOf(elements[(group << 3) + slot]));
							}

							slots >>= 8;
						}

						if (slotCount != 8) {
							break;
						}
					}

					if (group == lastGroup) {
						break;
					}

					group++;
				}
			}

			result.putIntegerArrayList("pos", checkedItems);

			// Posts the list under "pos" to the receiver registered for requestKey.
			ListItemViewHolder.sendEvent(requestKey, result);
		}
	}
}
