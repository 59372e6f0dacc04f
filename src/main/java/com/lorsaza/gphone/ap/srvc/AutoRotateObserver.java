package com.lorsaza.gphone.ap.srvc;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.AppStatusCheck;

/**
 * Reports changes to the auto-rotate setting as a local broadcast.
 */
final public class AutoRotateObserver extends AppStatusCheck {
  @Override
  public void onChange() {
    BgSrvc.sendLocalBroadcast(CoreApp.Companion.getInstance(), BgSrvc.ACTION_AUTO_ROATE_CHANGED, null);
  }
}
