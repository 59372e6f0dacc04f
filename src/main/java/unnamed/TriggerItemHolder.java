package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.trigger.ui.ConfigTriggerWnd;

/**
 * A rule editor row for one trigger: shows the trigger's text and opens ConfigTriggerWnd on a click.
 */
public final class TriggerItemHolder extends BaseLifecycleView implements ListItemViewHolder.OnItemClickListener {
    public TriggerBase trigger;
    public ProfileRule rule;

    public TriggerItemHolder(Context context, LifecycleOwner owner, View view) {
        super(context, owner, view);
    }

    public void setSummary(String summary) {
        setTitleText(summary);
    }

    @Override
    public void onItemClick(ListItemViewHolder holder) {
        if (!(context instanceof HostActivity) || rule == null || trigger == null) {
            return;
        }
        HostActivity activity = (HostActivity) context;
        Intent intent = new Intent(activity, ConfigTriggerWnd.class);
        intent.putExtra(ConfigTriggerWnd.ridExtraKey, rule.ruleId);
        // ConfigTriggerWnd only knows the "pod" type, which is what toJson writes as "t".
        intent.putExtra(ConfigTriggerWnd.triggerTypeExtraKey, "pod");
        // 500 makes the rule editor reload every section, as for the other item editors.
        activity.startActivityForResult(intent, 500);
    }
}
