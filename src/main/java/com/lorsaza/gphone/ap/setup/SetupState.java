package com.lorsaza.gphone.ap.setup;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Steps of the setup wizard in order: the description step (GET_STARTED until done), then the
 * permission step (REQUEST_PERMISSION until done). The flow only moves forward.
 */
public enum SetupState {
    GET_STARTED, SHOW_DESC, SHOW_DESC_DONE, REQUEST_PERMISSION, REQUEST_PERMISSION_DONE;

    public static final List<SetupState> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public static final class Companion {
        /** True when neither the description nor the permission step is still needed. */
        public final boolean isComplete(Context context) {
            return !ShowDescFragment.Companion.shouldShowDesc(context)
                    && !PermissionFragment.Companion.needsPermission(context);
        }
    }

    public static final SetupState.Companion Companion = new SetupState.Companion();

    /** Whether setup must run before rules are enabled (AppSetupWnd with "ofer"). */
    public static final class OfferCheck {
        public static boolean check(Context context) {
            return ShowDescFragment.Companion.shouldShowDesc(context)
                    || PermissionFragment.Companion.needsEnableRulePermission(context);
        }
    }
}
