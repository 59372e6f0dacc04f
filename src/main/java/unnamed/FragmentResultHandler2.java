/*
 * Handles a pending permission result for its host view. It dismisses the dialog tracked by
 * pendingFragmentTag if that is still a ButtonDialogFragment, clears the tag, and asks the
 * fragment's permission requester to recheck with the result's request code.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentResultHandler2 extends ResultRunnable<Object> {
	public final RequiredPermissionsFrg.PermissionHostView owner;

	public FragmentResultHandler2(RequiredPermissionsFrg.PermissionHostView permissionHostView) {
		super();
		this.owner = permissionHostView;
	}

	@Override
	public void onResult(Object object) {
		var res = (RequiredPermissionsFrg.PermissionHostView.PendingResult) object;
		if (res != null) {
			var host = owner;
			var frg = (RequiredPermissionsFrg) host.getFragment();
			if (frg == null) {
				return;
			}
			ButtonDialogFragment frg2 = null;
			if (host.pendingFragmentTag != null) {
				Fragment f = frg.getParentFragmentManager().findFragmentByTag(host.pendingFragmentTag);
				if (f instanceof ButtonDialogFragment) {
					frg2 = (ButtonDialogFragment) f;
				}
			}
			if (frg2 != null) {
				frg2.dismissSafely();
			}
			// The tag is cleared even when no matching dialog was found, so a stale tag is not
			// looked up again.
			host.pendingFragmentTag = null;
			var pr = frg.permissionRequester;
			if (pr != null) {
				pr.recheckPermissions(res.requestCode);
			}
		}
	}
}
