package com.lorsaza.gphone.ap.setup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Steps of the setup wizard in order: the description step (GET_STARTED until done), then the
 * permission step (REQUEST_PERMISSION until done). The flow only moves forward.
 */
public enum SetupState {
    GET_STARTED, SHOW_DESC_DONE, REQUEST_PERMISSION, REQUEST_PERMISSION_DONE;

    public static final List<SetupState> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));
}
