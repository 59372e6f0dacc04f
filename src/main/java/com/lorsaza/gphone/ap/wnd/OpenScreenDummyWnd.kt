/*
 * A short-lived activity that shows over the lock screen, turns the screen on, keeps it on and
 * then closes itself. It uses the window methods from 8.1 onward and the older window flags below
 * that. One lifecycleScope coroutine sets an empty FrameLayout as content, calls
 * ShowTransparentNavigationBar and calls finish after 200 ms. The delay suspends instead of
 * blocking the main thread.
 */
package com.lorsaza.gphone.ap.wnd

import android.os.Build
import unnamed.BaseAdActivity
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OpenScreenDummyWnd : BaseAdActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured because inside the launch block this refers to the coroutine scope, not the
        // activity.
        val this_ = this

        // Wake the screen over the lock screen, then close shortly after.
        lifecycleScope.launch {
            // setShowWhenLocked and setTurnScreenOn exist only from API 27, which is why the
            // flag-based branch is kept for older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)

                window.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                )
            } else {
                @Suppress("DEPRECATION")
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }

            setContentView(FrameLayout(this_))
            ShowTransparentNavigationBar(null, null)
            delay(200)
            finish()
        }
    }

}
