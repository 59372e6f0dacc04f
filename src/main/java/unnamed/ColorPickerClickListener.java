/*
 * Click listener that opens a color picker dialog for its fragment, seeded with the color
 * currently on the fragment's color button.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.mode.ui.FlashSettingsFragment;

public final class ColorPickerClickListener implements View.OnClickListener {
   public final FlashSettingsFragment owner;

   public ColorPickerClickListener(FlashSettingsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      FlashSettingsFragment owner = this.owner;
      ColorPickerDialog.show(owner, "color_picker", owner.getColorButton().color, false);
   }
}
