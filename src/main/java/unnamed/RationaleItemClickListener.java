package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Row click in PermissionRequester's rationale dialog: asks again for the picked denied
 * permission (or opens its settings screen) and closes the dialog.
 */
public final class RationaleItemClickListener implements AdapterView.OnItemClickListener {
    public final PermissionRequester requester;
    public final List<String> denied;
    public final Dialog dialog;

    public RationaleItemClickListener(PermissionRequester requester, List<String> denied, Dialog dialog) {
        this.requester = requester;
        this.denied = denied;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        requester.requestPermission(denied.get(position));
    }
}
