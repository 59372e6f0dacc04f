package com.lorsaza.gphone.ap.srvc;

/**
 * The top app receiver enabled from API 26 on.
 */
public final class TopAppChangedRecv_v26 extends TopAppChangedRecv {
}
