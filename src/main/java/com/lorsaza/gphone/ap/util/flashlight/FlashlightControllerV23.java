/*
 * Tracks and switches the torch of the back-facing camera with a flash unit through the camera2
 * CameraManager. The first such camera in getCameraIdList order is chosen. Both the system torch
 * callback and setFlashlight write the on/off and availability flags under the controller's
 * monitor. The constructor picks the camera and, only when one is found, registers the callback on
 * a handler bound to a worker looper, so system updates arrive on that thread. Changes go out
 * through notifyListeners, which walks weakly held listeners and drops collected ones. Listeners
 * get no payload and must read torchOn or torchAvailable themselves.
 */
package com.lorsaza.gphone.ap.util.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.BaseApp;
import unnamed.BlockWorkerThread;

public final class FlashlightControllerV23
{
    /**
     * Callbacks take no arguments; a receiver reads the controller's public flags after being
     * called.
     */
    public interface FlashlightListener {

        public abstract void onTorchReady();

        public abstract void onTorchStateChanged();

        public abstract void onTorchAvailabilityChanged();
    }

    public final CameraManager cameraManager;
    public final String cameraId;
    public Handler handler;
    /**
     * Weak references keep listeners collectable; dead entries are pruned lazily inside
     * notifyListeners, not on registration.
     */
    public final ArrayList<WeakReference<FlashlightListener>> listeners = new ArrayList<>(1);
    public boolean torchAvailable, torchOn;
    public final TorchCallbackHandler torchCallback = new TorchCallbackHandler();

    private final class TorchCallbackHandler extends CameraManager.TorchCallback
    {
        @Override
        public final void onTorchModeChanged(String cameraId, boolean enabled)
        {
            // The callback fires for every camera on the device, so reports for other IDs are
            // ignored; TextUtils.equals also tolerates a null cameraId.
            if (TextUtils.equals(cameraId, FlashlightControllerV23.this.cameraId)) {
                // A mode report means the torch is usable, so availability is raised first; on the
                // first report this can fire event 2 before event 1.
                setTorchAvailable(true);
                boolean changed;
                synchronized (FlashlightControllerV23.this) {
                    // Compare and store happen under the lock, but notification runs outside it so
                    // listener code never executes while holding the controller's monitor.
                    changed = (FlashlightControllerV23.this.torchOn != enabled);
                    FlashlightControllerV23.this.torchOn = enabled;
                }
                if (changed) {
                    notifyListeners(1, enabled);
                }
            }
        }

        @Override
        public final void onTorchModeUnavailable(String cameraId)
        {
            if (TextUtils.equals(cameraId, FlashlightControllerV23.this.cameraId)) {
                setTorchAvailable(false);
            }
        }

        public final void setTorchAvailable(boolean available)
        {
            boolean changed;
            synchronized (FlashlightControllerV23.this) {
                changed = (FlashlightControllerV23.this.torchAvailable != available);
                FlashlightControllerV23.this.torchAvailable = available;
            }
            if (changed) {
                notifyListeners(2, available);
            }
        }
    }

    /**
     * If any lookup throws, cameraId stays null, no callback is registered and setFlashlight
     * returns without doing anything.
     */
    public FlashlightControllerV23()
    {
        cameraManager = (CameraManager) CoreApp.InstanceHolder.getInstance().getSystemService(Context.CAMERA_SERVICE);
        String id;
        try {
            final String[] ids = cameraManager.getCameraIdList();
            id = null;
            int i, count;
            for (i = 0, count = ids.length; i < count; ++i) {
                final String compId = ids[i];
                final CameraCharacteristics chars = cameraManager.getCameraCharacteristics(compId);
                final Boolean flashAvailable = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                final Integer lensFacing = chars.get(CameraCharacteristics.LENS_FACING);

                // Either characteristic may be null, so both are checked before unboxing.
                if ((flashAvailable != null) && flashAvailable && lensFacing != null
                        && lensFacing == CameraCharacteristics.LENS_FACING_BACK)
                {
                    id = compId;
                    break;
                }
            }
        } catch (final Throwable ex) {
            id = null;
            BaseApp.AppAccess.reportException("failed to get camera ID", ex);
        }
        cameraId = id;
        if (id != null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(BlockWorkerThread.GLOBAL_HOLDER.getWorkerLooper());
                }
            }
            // The framework reports the current torch status through this callback after
            // registration, which is how torchAvailable first becomes true.
            cameraManager.registerTorchCallback(torchCallback, handler);
        }
    }

    public void setFlashlight(boolean enabled)
    {
        boolean pendingError = false;
        synchronized (this) {
            final String id = cameraId;
            if (id == null) {
                return;
            }
            // torchOn is set before setTorchMode, so the framework callback that follows sees no
            // change and does not notify a second time. On CameraAccessException the flag falls
            // back to false.
            if (torchOn != enabled) {
                torchOn = enabled;
                try {
                    cameraManager.setTorchMode(id, enabled);
                } catch (CameraAccessException e) {
                    torchOn = false;
                    pendingError = true;
                    BaseApp.AppAccess.reportException("failed to set torch mode", e);
                }
            }
        }
        // Runs even when the requested state already matched torchOn, so listeners hear event 1 on
        // every call that has a camera.
        notifyListeners(1, torchOn);
        if (pendingError) {
            notifyListeners(1, false);
        }
    }

    // event: 0 = ready, 1 = torch state changed, 2 = availability changed
    public final void notifyListeners(int event, boolean state)
    {
        synchronized (listeners) {
            boolean pendingClean = false;
            // n is fixed before the loop, so a listener added during dispatch is not called in
            // this pass.
            for (int i = 0, n = listeners.size(); i < n; i++) {
                final FlashlightListener listener = listeners.get(i).get();
                if (listener != null) {
                    if (event == 0) {
                        listener.onTorchReady();
                    } else if (event == 1) {
                        listener.onTorchStateChanged();
                    } else if (event == 2) {
                        listener.onTorchAvailabilityChanged();
                    }
                } else {
                    pendingClean = true;
                }
            }
            if (pendingClean) {
                final ArrayList<WeakReference<FlashlightListener>> listeners = this.listeners;
                // Removing from the end keeps the indices of not-yet-checked entries stable.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    if (listeners.get(i).get() == null) {
                        listeners.remove(i);
                    }
                }
            }
        }
    }
}
