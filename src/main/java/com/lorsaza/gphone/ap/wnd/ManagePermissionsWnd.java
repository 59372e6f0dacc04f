package com.lorsaza.gphone.ap.wnd;

import unnamed.PermissionManageWnd;

/**
 * The app's permissions window (main window menu, settings): PermissionManageWnd is abstract, this
 * is the concrete activity that TopWnd and PrefWnd start.
 */
public final class ManagePermissionsWnd extends PermissionManageWnd {
}
