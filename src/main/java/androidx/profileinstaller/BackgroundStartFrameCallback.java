/*
 * Once a Choreographer frame arrives, schedules a BackgroundStarter for the stored context on the
 * main looper after a random delay. The initializer passed to the constructor is not kept.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.Random;

import unnamed.BackgroundStarter;

public final class BackgroundStartFrameCallback implements Choreographer.FrameCallback {
    public final Context context;

    public BackgroundStartFrameCallback(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.context = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Handler handler;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = Handler.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        Random random = new Random();
        // nextInt(1000) yields 0 to 999, so the task runs 5000 to 5999 ms after the frame.
        handler.postDelayed(new BackgroundStarter(this.context), random.nextInt(Math.max(1000, 1)) + 5000);
    }
}
