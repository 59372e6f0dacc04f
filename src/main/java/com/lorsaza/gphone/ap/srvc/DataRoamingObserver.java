package com.lorsaza.gphone.ap.srvc;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.BgSrvcBooleanTask;

/**
 * Reports changes to the data roaming setting as a local broadcast.
 */
final public class DataRoamingObserver extends BgSrvcBooleanTask {
  @Override
  public void onChange() {
    BgSrvc.sendLocalBroadcast(CoreApp.Companion.getInstance(), BgSrvc.ACTION_DATA_ROAMING_OPTION_CHANGED, null);
  }
}
