package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;

/**
 * A rule editor row for one condition: shows the condition's title and summary, marks an
 * unspecified condition, and handles its own clicks (ConfigConditionWnd, or the subclass's own dialog).
 */
public abstract class ActionSection extends BaseLifecycleView implements ListItemViewHolder.OnItemClickListener {
    public Condition currentItem;
    public ProfileRule dataItem;

    public ActionSection(Context context, LifecycleOwner owner, View itemView) {
        super(context, owner, itemView);
        clickListener = this;
    }

    public void bind(Condition condition, ProfileRule rule) {
        currentItem = condition;
        dataItem = rule;
        setTitleText(condition.getTitle());
        setSummary(condition.getSummary());
        // The row's key, as ListItemHolder keys action rows: its dialogs' results come back under it.
        trackOnceIndexed(rule.conditions.indexOf(condition), condition.getTitle());
        setFlagged(!condition.isSpecified());
    }

    public String getTitle() {
        return currentItem == null ? null : currentItem.getTitle();
    }

    /** The value line under the condition's name. */
    public void setSummary(String summary) {
        setTitle(summary);
    }

    /** Rows that show nothing of their own override this. */
    public void bindData(ListItemViewHolder holder) {
    }

    @Override
    public void onItemClick(ListItemViewHolder holder) {
        showDialog(holder);
    }

    /** Opens the condition's editor, ConfigConditionWnd, on the rule's condition at this row. */
    public void showDialog(ListItemViewHolder holder) {
        if (!(context instanceof HostActivity) || dataItem == null || currentItem == null) {
            return;
        }
        HostActivity activity = (HostActivity) context;
        Intent intent = new Intent(activity, ConfigConditionWnd.class);
        intent.putExtra(ConfigConditionWnd.ridExtraKey, dataItem.ruleId);
        intent.putExtra(ConfigConditionWnd.condIndexExtraKey, dataItem.conditions.indexOf(currentItem));
        // 500 makes the rule editor reload every section, as for the trigger editor.
        activity.startActivityForResult(intent, 500);
    }

    public final boolean isHostWindowValid() {
        if (!(context instanceof HostActivity)) {
            return false;
        }
        final HostActivity hostActivity = (HostActivity) context;
        return hostActivity.IsVisible() && !hostActivity.IsWndInvalid();
    }

    /** Shows a message and returns false when the rule's permissions are not all granted. */
    public final boolean checkNetworkOrWarn() {
        final PermissionSet items = CoreApp.collectRuleItems(dataItem.ruleId);
        if (!items.hasAll(context)) {
            MessageDialogFragment.showIfActivity(context, context.getString(2131886282),
                    context.getString(2131886535));
            return false;
        }
        return true;
    }
}
