/*
 * Runnable that, when run, passes its stored mode and payload to the writer's diagnostics
 * onResultReceived, so the report runs on whatever thread executes it.
 */
package unnamed;

import androidx.profileinstaller.DeviceProfileWriter;

public final class DeviceProfileWriteTask implements Runnable {
    public final DeviceProfileWriter writer;
    public final int mode;
    public final Object payload;

    public DeviceProfileWriteTask(DeviceProfileWriter writer, int mode, Object payload) {
        this.writer = writer;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        writer.mDiagnostics.onResultReceived(mode, payload);
    }
}
