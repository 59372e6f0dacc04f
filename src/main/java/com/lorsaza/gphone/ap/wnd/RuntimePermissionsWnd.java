package com.lorsaza.gphone.ap.wnd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import unnamed.PermissionUtils;

/**
 * Asks Android for the runtime permissions given under EXTRA_PERMISSIONS and closes: RESULT_OK
 * when all are granted, RESULT_CANCELED otherwise.
 */
public final class RuntimePermissionsWnd extends Activity {
    public static final String EXTRA_PERMISSIONS = RuntimePermissionsWnd.class.getName() + ".perms";
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static boolean hasStoragePermissions(Context context) {
        return PermissionUtils.allGranted(context, STORAGE_PERMISSIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] perms = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (perms == null || PermissionUtils.allGranted(this, perms)) {
            setResult(perms == null ? RESULT_CANCELED : RESULT_OK);
            finish();
        } else if (savedInstanceState == null) {
            requestPermissions(perms, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        setResult(PermissionUtils.allGranted(this, permissions) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
