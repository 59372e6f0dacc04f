package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final RequiredPermissionsFrg fragment;

    public ActivityResultHandler(RequiredPermissionsFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        String str = RequiredPermissionsFrg.KEY_RID;
        RequiredPermissionsFrg baseFragment = this.fragment;
        int resultCode = result.getResultCode();
        // Both flags are cleared before checkPermissions so the check runs as if no dialog or
        // result were pending; resultCode is read but not used.
        baseFragment.associateDialogShown = false;
        baseFragment.waitingForResult = false;
        baseFragment.checkPermissions();
    }
}
