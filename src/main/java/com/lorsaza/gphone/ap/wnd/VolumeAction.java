/*
 * Runs a volume change as an API callback. start applies the volumes carried in the key-event
 * extras and, if applying fails, shows an error notification titled after the action registered as
 * "vol". complete clears the busy flag on the handler's outer controller.
 */
package com.lorsaza.gphone.ap.wnd;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Map;

import unnamed.ActionRegistry;
import unnamed.ApiCallbacks;
import unnamed.BaseAction;
import unnamed.VolumeRule;

public final class VolumeAction extends ApiCallbacks.ApiCallback {
    public final SetVolumeDummyWnd.VolumeController.VolumeHandler owner;
    /**
     * Supplies the extras whose volumes start applies.
     */
    public final SetVolumeDummyWnd.KeyEventExtras callback;

    public VolumeAction(SetVolumeDummyWnd.VolumeController.VolumeHandler volumeHandler, SetVolumeDummyWnd.KeyEventExtras keyEventExtras) {
        this.owner = volumeHandler;
        this.callback = keyEventExtras;
    }

    @Override
    public final void complete() {
        this.owner.outer.setBusy(false);
    }

    @Override
    public final void start() {
        // Reports an error under the "vol" action's title when the volumes could not be applied
        if (!VolumeRule.applyVolumes(this.callback.extras)) {
            CoreApp instance = CoreApp.InstanceHolder.getInstance();
            Map<String, BaseAction> map = ActionRegistry.ACTIONS;
            BaseAction action = ActionRegistry.ACTIONS.get("vol");
            // If no "vol" action is registered, a failed apply produces no notification.
            if (action != null) {
                BaseAction.notifyError(instance, action.getTitle());
            }
        }
    }
}
