package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.os.BundleKt;

/**
 * Dialog list click handler that sends back the chosen profile together with the dialog arguments.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {
    public final ExcludeAppsDialog owner;

    public ItemClickListener(ExcludeAppsDialog excludeAppsDialog) {
        owner = excludeAppsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = ExcludeAppsDialog.excludedProfsKey;
        ExcludeAppsDialog excludeAppsDialog = owner;
        ExcludeAppsDialog.ItemAdapter itemAdapter = (ExcludeAppsDialog.ItemAdapter) excludeAppsDialog.adapter.getValue();
        Profile item = itemAdapter.getItem(i);
        // A position without a profile sends no result.
        if (item != null) {
            Bundle bundle = excludeAppsDialog.args;
            // Result keys: "a" carries the original args bundle, "p" the picked profile id.
            excludeAppsDialog.sendResult(BundleKt.bundleOf(
                    new Pair<>("a", bundle), new Pair<>("p", item.id)));
        }
    }
}
