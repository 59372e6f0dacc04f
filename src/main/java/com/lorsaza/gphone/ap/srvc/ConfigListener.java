package com.lorsaza.gphone.ap.srvc;

import unnamed.BaseApp;

/**
 * Added to the app's listeners from registerObservers; it declares no members of its own.
 */
final public class ConfigListener extends BaseApp.AppStateListener {
}
