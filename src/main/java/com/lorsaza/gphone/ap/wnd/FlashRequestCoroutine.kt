/*
 * Runs a looping screen flash for one task by stepping cyclically through its frame durations.
 * Each frame starts ScreenFlashWnd with mode 3 and a color, which is the task color on even
 * indices and transparent on odd ones, then waits that frame's duration. A negative duration, or
 * an empty flashTasks, cancels the task and calls launchForApp instead. Looping runs on the
 * default context while UI work hops to the main context.
 */
package com.lorsaza.gphone.ap.wnd

import android.content.Intent
import android.graphics.Color
import com.lorsaza.gphone.ap.main.CoreApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.CoroutineContexts

@Suppress("DEPRECATION")
internal suspend fun flashRequestCoroutine(flashRequest: ScreenFlashWnd.FlashTask) {
    val context = CoreApp.InstanceHolder.getInstance()

    withContext(CoroutineContexts.defaultContext) {
        val frames = flashRequest.frames

        while (true) {
            // Wraps cyclically, so with 4 frames index 3 becomes 0.
            flashRequest.frameIndex = (flashRequest.frameIndex + 1) % frames.size

            val delay = frames[flashRequest.frameIndex].toInt()
            // A negative duration acts as a stop marker rather than a wait.
            if (delay < 0) {
                withContext(CoroutineContexts.mainContext) {
                    flashRequest.cancel()
                    ScreenFlashWnd.ScreenFlashUtil.launchForApp(
                        context, flashRequest.name
                    )
                }
            } else {
                // Even frames show the color, odd frames are transparent.
                val isColor = flashRequest.frameIndex % 2 == 0
                withContext(CoroutineContexts.mainContext) {
                    if (isColor) {
                        if (flashRequest.active) {
                            // While active, a color frame suspends until whatever holds the stored
                            // continuation in job resumes it.
                            suspendCancellableCoroutine {
                                flashRequest.job = it
                            }
                        }
                    }

                    val scrColor = if (isColor) flashRequest.color else Color.TRANSPARENT
                    val scrActv = ScreenFlashWnd.flashTasks.isEmpty()
                    if (scrActv) {
                        flashRequest.cancel()
                        ScreenFlashWnd.ScreenFlashUtil.launchForApp(
                            context, flashRequest.name
                        )
                    } else {
                        val i = Intent(context, ScreenFlashWnd::class.java)
                        i.putExtra("m", 3)
                        i.putExtra("c", scrColor)
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                        // Skips the wait once running is cleared, so the check below exits
                        // promptly.
                        if (flashRequest.running.get()) {
                            delay(delay.toLong())
                        }
                    }
                }
            }
            // This is the loop's only exit, checked after every frame.
            if (!flashRequest.running.get()) {
                break
            }
        }
    }
}
