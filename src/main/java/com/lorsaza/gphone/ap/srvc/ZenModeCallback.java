/*
 * Callback passed to the ZenModeMonitor that registerObservers creates.
 */
package com.lorsaza.gphone.ap.srvc;

import unnamed.ZenModeMonitor;

final public class ZenModeCallback extends ZenModeMonitor.Callback {
}
