package unnamed;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public class ExitSection extends TitledView implements CompoundButton.OnCheckedChangeListener {
  public final CompoundButton checkBox = (CompoundButton) inflateExtra(2131493012);
  public ListItemViewHolder.ItemActionListener listener;

  /**
   * The checkbox is found at field initialization, which runs before this constructor body.
   */
  public ExitSection(FragmentActivity activity, LifecycleOwner owner, ViewGroup view, boolean extra) {
    super(activity, owner, view, extra);
    hideGrip();
    ViewStyler.applyStyle(checkBox, false, false, false);
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (listener != null) {
      listener.onAction(this);
    }
  }

  @Override
  public final void setViewEnabled(boolean enabled) {
    // Keeps the checkbox enabled state in step with the whole view.
    super.setViewEnabled(enabled);
    checkBox.setEnabled(enabled);
  }

  /**
   * Checkbox changes are forwarded only after this call. Calling setChecked before it notifies no
   * one.
   */
  public final void setCheckedListener(ListItemViewHolder.ItemActionListener listener) {
    this.listener = listener;
    checkBox.setOnCheckedChangeListener(this);
  }

  public final void setSummary(String summary) {
    setTitleText(summary);
  }

  public final void setChecked(boolean checked) {
    checkBox.setChecked(checked);
  }
}
