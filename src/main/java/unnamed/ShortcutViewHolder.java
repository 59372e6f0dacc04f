package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class ShortcutViewHolder extends ListItemHolder {

  public ShortcutViewHolder(Context context, LifecycleOwner lifecycleOwner, View view) {
    super(context, lifecycleOwner, view);
  }

  /**
   * The title is set after the base binding has run.
   */
  @Override
  public final void bind(BaseAction item, Profile opt) {
    super.bind(item, opt);
    setTitle(item.getSummary());
  }

}
