/*
 * Shows a titled list row holding a chip group and a confirm button, and turns chip taps into edit
 * requests. Tapping a chip finds its position in chips and opens a key/value edit dialog for the
 * fragment's entry at that same position. Other clicks go to the base view, and the confirm button
 * is wired up when a click listener is set.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

public final class ChipPicker extends TitledView {
  public final ChipGroup chipGroup;
  public final Button confirmButton;
  /**
   * Must stay in the same order as the fragment's chipEntries, because a chip's position here
   * selects the entry to edit.
   */
  public final ArrayList<Chip> chips = new ArrayList<>();

  public EmergencySettingsFragment.ChipListener listener;

  public ChipPicker(
      FragmentActivity activity,
      LifecycleOwner bindingHolder,
      FocusableLinearLayout contentView
  ) {
    super(activity, bindingHolder, contentView, true);
    hideGrip();
    hideExtra();

    ViewGroup contentBlock = (ViewGroup) inflateContent(R.layout.list_item_chip_picker);
    chipGroup = (ChipGroup) ViewUtils.requireViewById(contentBlock, R.id.chips);
    confirmButton = (Button) ViewUtils.requireViewById(contentBlock, R.id.confirm);
  }

  @Override
  public void onClick(View v) {
    if (v instanceof Chip) {
      Chip chip = (Chip) v;
      // Matches by identity; idx stays -1 when the view is a chip not held in chips.
      int idx = -1;
      int i = 0;
      for (Chip c : chips) {
        if (c == chip) {
          idx = i;
          break;
        }
        ++i;
      }
      // A known chip consumes the click even when listener is null, so super.onClick never sees
      // it.
      if (idx >= 0) {
        if (listener != null) {
          EmergencySettingsFragment fragment = listener.fragment;
          ConfigAction.SendIntentExtra e = (ConfigAction.SendIntentExtra) fragment.chipEntries.get(idx);
          KeyValueEditDialog.Launcher.show(
            fragment,
            idx,
            e.key,
            e.value,
            e.type
          );
        }
        return;
      }
    }
    super.onClick(v);
  }

  @Override
  public void setClickListener(ListItemViewHolder.OnItemClickListener l) {
    super.setClickListener(l);
    ClickForwarder forwarder = new ClickForwarder(this);
    confirmButton.setOnClickListener(forwarder);
  }

}
