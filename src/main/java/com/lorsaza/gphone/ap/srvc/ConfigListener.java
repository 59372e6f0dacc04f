package com.lorsaza.gphone.ap.srvc;

/**
 * Passed to ConfigRegistry.register from registerObservers; it declares no members of its own.
 */
final public class ConfigListener {
}
