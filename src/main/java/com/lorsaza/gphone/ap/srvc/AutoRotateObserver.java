/*
 * Signals a change to the auto-rotate setting by sending BgSrvc.ACTION_AUTO_ROATE_CHANGED as a
 * local broadcast from the application context.
 */
package com.lorsaza.gphone.ap.srvc;

import com.lorsaza.gphone.ap.main.CoreApp;

import android.net.Uri;

import unnamed.ContentChangeObserver;

final public class AutoRotateObserver extends ContentChangeObserver {
  @Override
  public void onChange(final boolean selfChange, final Uri uri) {
    BgSrvc.sendLocalBroadcast(CoreApp.InstanceHolder.getInstance(), BgSrvc.ACTION_AUTO_ROATE_CHANGED, null);
  }
}
