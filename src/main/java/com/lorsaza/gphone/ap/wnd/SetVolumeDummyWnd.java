package com.lorsaza.gphone.ap.wnd;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Invisible window that VolumeRule starts on devices that only let the foreground app set
 * volumes: it applies the volumes in its extras (one int a stream, key prefix + stream key) off the
 * main thread and closes once done.
 */
public final class SetVolumeDummyWnd extends Activity {
    /** Value of a stream that has no extra. */
    public static final int DEFAULT_VALUE = -1;
    private static final String EXTRA_PREFIX = "com.lorsaza.gphone.ap.wnd.SetVolumeDummyWnd";

    public final VolumeController controller = new VolumeController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Integer> volumes = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith(EXTRA_PREFIX)) {
                    volumes.put(key.substring(EXTRA_PREFIX.length()), extras.getInt(key, DEFAULT_VALUE));
                }
            }
        }
        controller.setBusy(true);
        // A thread of its own: the shared worker may still have to load the settings file that
        // applying the volumes waits for.
        new Thread(new VolumeAction(controller.handler, new KeyEventExtras(volumes))).start();
    }

    /** The volumes to apply, by stream key. */
    public static final class KeyEventExtras {
        public final Map<String, Integer> extras;

        public KeyEventExtras(Map<String, Integer> extras) {
            this.extras = extras;
        }
    }

    public final class VolumeController {
        public final VolumeHandler handler = new VolumeHandler(this);
        public boolean busy;

        /** The window closes when the volumes are applied. */
        public final void setBusy(boolean busy) {
            this.busy = busy;
            if (!busy) {
                finish();
            }
        }

        public final class VolumeHandler {
            public final VolumeController outer;

            public VolumeHandler(VolumeController outer) {
                this.outer = outer;
            }
        }
    }
}
