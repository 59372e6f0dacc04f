package unnamed;

import android.content.DialogInterface;

import java.util.List;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequester requester;
    public final List items;

    public ConfirmClickListener(PermissionRequester permissionRequester, List list) {
        this.requester = permissionRequester;
        this.items = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        // Passes the list given at construction to the requester's denied callback, whatever
        // button was clicked.
        this.requester.callbacks.onPermissionsDenied(this.items);
    }
}
