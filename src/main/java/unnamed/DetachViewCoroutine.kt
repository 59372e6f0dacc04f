/*
 * After a 30 ms pause, if the view is still attached to a window, moves the holder's key into
 * pendingKey, clears key and unregisters the holder from BusRegistry.INSTANCE.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.delay

class DetachViewCoroutine(
    private val view: View,
    private val holder: ItemTagState
) {
    suspend operator fun invoke() {
        delay(30L)

        if (view.isAttachedToWindow) {
            val viewTag = ItemTagState.TAG_KEY
            if (view.isAttachedToWindow) {
                holder.pendingKey = holder.key
                holder.key = null

                // The check means unregister is only called for a holder that is currently
                // registered.
                if (BusRegistry.INSTANCE.isRegistered(holder)) {
                    BusRegistry.INSTANCE.unregister(holder)
                }
            }
        }
    }
}
