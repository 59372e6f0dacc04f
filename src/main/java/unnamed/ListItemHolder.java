/*
 * Binds one BaseAction of a Profile to a list row: bind stores both, sets the enabled state and
 * the title, reports the action's position and flags actions that are not configured. The other
 * methods read the fields bind sets, and setTitle swaps in the menu item's own non-empty title
 * while isLocked is false.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

public abstract class ListItemHolder extends BaseLifecycleView {
    public BaseAction currentItem;
    public Profile dataItem;

    public boolean isLocked;

    public void bind(BaseAction data, Profile dataItem) {
        currentItem = data;
        this.dataItem = dataItem;

        isLocked = data.isEnabled();
        setViewEnabled(isLocked);
        titleText.setEnabled(isLocked);
        // Special menu items keep an enabled title even when the row itself is disabled.
        if (!isLocked && currentItem.getMenuItem().isSpecial()) {
            titleText.setEnabled(true);
        }

        final String title = data.getTitle();
        setTitleText(title);
        int index = -1;
        int position = 0;
        // The position is found by identity, the first match winning; -1 is passed on when data is
        // not in dataItem.actions.
        for (BaseAction action : dataItem.actions) {
            if (action == data) {
                index = position;
                break;
            }
            position++;
        }
        trackOnceIndexed(index, title);
        setFlagged(!data.isConfigured());
    }

    public final boolean isHostWindowValid() {
        if (!(context instanceof HostActivity)) {
            return false;
        }
        final HostActivity hostActivity = (HostActivity) context;
        if (!hostActivity.IsVisible()) {
            return false;
        }
        return !hostActivity.IsWndInvalid();
    }

    public final boolean checkNetworkOrWarn() {
        // Needs bind first, as it reads dataItem.id; when the collected set is not fully held for
        // this context a dialog is shown and false is returned.
        final PermissionSet items = CoreApp.InstanceHolder.getInstance().collectProfileItems(dataItem.id);

        if (!items.hasAll(context)) {
            MessageDialogFragment.showIfActivity(context, context.getString(2131886282),
                    context.getString(2131886535));
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(String title) {
        // Before any bind there is no action, so the title passes through unchanged.
        if (currentItem == null) {
            super.setTitle(title);
            return;
        }
        if (!isLocked) {
            final String customTitle = currentItem.getMenuItem().getTitle(context);
            if (customTitle.length() > 0) {
                title = customTitle;
            }
        }
        super.setTitle(title);

        setFlagged(!currentItem.isConfigured());
    }

    public ListItemHolder(Context context, LifecycleOwner holderOwner, View itemView) {
        super(context, holderOwner, itemView);
    }
}
