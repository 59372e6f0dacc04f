package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * A list item holder that handles its own item clicks and shows the action's value under its title.
 */
public abstract class LifecycleAwareView extends ListItemHolder implements ListItemViewHolder.OnItemClickListener {
  public LifecycleAwareView(Context context, LifecycleOwner lifecycleOwner, View rootView) {
    super(context, lifecycleOwner, rootView);

    // Registers this holder as the click listener inherited from the base class.
    super.clickListener = this;
  }

  @Override
  public void bind(BaseAction baseAction, Profile profile) {
    super.bind(baseAction, profile);

    setTitle(baseAction.getSummary());
  }
}
