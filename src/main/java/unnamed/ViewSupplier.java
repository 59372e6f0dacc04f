/*
 * Producer that, on each invoke, returns the view with the stored id through the fragment's
 * requireView, so the lookup happens only when asked.
 */
package unnamed;

public final class ViewSupplier implements Producer {
    public final PermissionManageWnd fragment;
    public final int viewId;

    public ViewSupplier(PermissionManageWnd permissionManageWnd, int i10) {
        this.fragment = permissionManageWnd;
        this.viewId = i10;
    }

    @Override
    public final Object invoke() {
        return this.fragment.requireView(this.viewId);
    }
}
