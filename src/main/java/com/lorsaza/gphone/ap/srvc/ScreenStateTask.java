/*
 * Deferred work that rechecks the screen state through BgSrvc.updateScreenState.
 */
package com.lorsaza.gphone.ap.srvc;

import unnamed.DeferredRunnable;

final public class ScreenStateTask extends DeferredRunnable {
  @Override
  public void doWork() {
    BgSrvc.updateScreenState();
  }
}
