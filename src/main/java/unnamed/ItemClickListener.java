/*
 * One listener serves two dialogs. Each constructor sets exactly one of fragment and owner, and
 * onClick branches on owner. Both paths take the clicked row from the adapter held by the dialog.
 * When that row exists, they store a result bundle with the dialog's own arguments under "a", plus
 * an id under "r" for a rule or "p" for a profile.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import kotlin.Pair;

/**
 * Dialog list click handler that sends back the chosen rule (BaseFragment) or profile
 * (ExcludeAppsDialog) together with the dialog arguments.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final ExcludeAppsDialog owner;

    public ItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
        this.owner = null;
    }

    public ItemClickListener(ExcludeAppsDialog excludeAppsDialog) {
        this.fragment = null;
        owner = excludeAppsDialog;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // A non-null owner means the ExcludeAppsDialog constructor was used, and fragment is then
        // null, so this check must come first.
        if (owner != null) {
            onProfileClick(di, i);
            return;
        }
        var fragment = this.fragment;
        ProfileRule item = ((BaseFragment.RuleAdapter) fragment.adapter.getValue()).getItem(i);
        // When getItem returns null, no result is set for this click.
        if (item != null) {
            Bundle args = fragment.getArguments();
            Pair argsPair = new Pair<>("a", args);
            Long ruleId = item.ruleId;
            // A receiver reads the rule id under "r" and the original arguments under "a".
            fragment.setResultBundle(BundleKt.bundleOf(argsPair, new Pair<>("r", ruleId)));
        }
    }

    public final void onProfileClick(DialogInterface dialogInterface, int i) {
        String str = ExcludeAppsDialog.excludedProfsKey;
        ExcludeAppsDialog excludeAppsDialog = owner;
        ExcludeAppsDialog.ItemAdapter itemAdapter = (ExcludeAppsDialog.ItemAdapter) excludeAppsDialog.adapter.getValue();
        Profile item = itemAdapter.getItem(i);
        // As on the rule path, a null item sends no result.
        if (item != null) {
            Bundle bundle = excludeAppsDialog.getArguments();
            // The profile path uses key "p" where the rule path uses "r", so a receiver must read
            // the key that matches the dialog.
            excludeAppsDialog.setResultBundle(BundleKt.bundleOf(
                    new Pair<>("a", bundle), new Pair<>("p", item.id)));
        }
    }
}
