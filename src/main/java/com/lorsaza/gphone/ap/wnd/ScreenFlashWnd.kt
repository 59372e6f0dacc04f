package com.lorsaza.gphone.ap.wnd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import unnamed.FlashMatchPredicate
import unnamed.IoDispatchers
import unnamed.ScreenFlashClickListener2

/**
 * Full-screen window of the screen flash: each flash task (an app's pattern of on/off times, see
 * FlashlightPatterns.buildPattern) runs in flashRequestCoroutine, which restarts this window with
 * mode 3 and the colour of each frame. A tap closes the window and drops every task.
 */
class ScreenFlashWnd : Activity() {

    private var content: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showing = true
        // Shown over the lock screen with the screen kept on while it flashes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        }
        val view = FrameLayout(this)
        view.setOnClickListener(ScreenFlashClickListener2(this))
        setContentView(view)
        content = view
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        showing = false
        super.onDestroy()
    }

    private fun handleIntent(intent: Intent) {
        when (intent.getIntExtra("m", 0)) {
            MODE_CLOSE -> finish()
            MODE_COLOR -> content?.setBackgroundColor(intent.getIntExtra("c", 0))
        }
    }

    /**
     * One app's flash: frames are the on/off times in ms (even index shows the colour, a negative
     * value ends the pattern); frameIndex is the frame shown last. While active, the task holds at
     * its next colour frame (its continuation is kept in job) until resume() or cancel().
     */
    class FlashTask(
        @JvmField val name: String?,
        @JvmField val frames: List<Int>,
        @JvmField val color: Int
    ) {
        @JvmField var frameIndex = -1
        @JvmField var active = false
        @JvmField var job: CancellableContinuation<Unit>? = null
        @JvmField val running = AtomicBoolean(true)

        /** Stops the task: a held task is cancelled at once, a running one ends after its frame. */
        fun cancel() {
            running.set(false)
            active = false
            val cont = job
            job = null
            cont?.cancel()
        }

        /** Lets a held task go on with its next colour frame. */
        fun resume() {
            active = false
            val cont = job
            job = null
            cont?.resume(Unit)
        }
    }

    object ScreenFlashUtil {
        /**
         * Starts a flash for the app name; while another task runs, the new one holds until that
         * one ends.
         */
        @JvmStatic
        fun flash(context: Context, name: String?, frames: List<Int>, color: Int) {
            val task = FlashTask(name, frames, color)
            task.active = flashTasks.isNotEmpty()
            flashTasks.add(task)
            currentAppName = name
            IoDispatchers.INSTANCE.launch { flashRequestCoroutine(task) }
        }

        /**
         * Called when the flash of the app name ends: its tasks are dropped and the held ones go
         * on; with none left the window closes.
         */
        @JvmStatic
        fun launchForApp(context: Context, name: String?) {
            flashTasks.removeAll(FlashMatchPredicate(name))
            if (flashTasks.isEmpty()) {
                currentAppName = null
                if (showing) {
                    val i = Intent(context, ScreenFlashWnd::class.java)
                    i.putExtra("m", MODE_CLOSE)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(i)
                }
            }
        }
    }

    companion object {
        const val TAG = "ScreenFlashWnd"
        const val MODE_CLOSE = 2
        const val MODE_COLOR = 3

        /** Tasks of the flashes started and not yet ended; used on the main thread. */
        @JvmField
        val flashTasks: MutableList<FlashTask> = ArrayList()

        /** App name of the flash started last. */
        @JvmField
        var currentAppName: String? = null

        @JvmStatic
        var showing = false
    }
}
