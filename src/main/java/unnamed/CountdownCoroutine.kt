/*
 * Runs a five-tick countdown on a held button, showing the remaining seconds in its label, then
 * restores the original text and enables the button.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.delay

class CountdownCoroutine(
    private val buttonHolder: ButtonHolder,
    private val showThreshold: Int
) {
    suspend operator fun invoke() {
        var remainingSeconds = 5
        while (remainingSeconds > 0) {
            // 在“适宜”时机恢复按钮显示
            if (remainingSeconds <= showThreshold && buttonHolder.button.visibility != View.VISIBLE) {
                buttonHolder.button.visibility = View.VISIBLE
            }

            // 更新按钮文本（显示剩余秒数）
            buttonHolder.button.text = "${buttonHolder.originalText} ($remainingSeconds)"

            // 等待 1 秒
            delay(1000L)
            remainingSeconds--
        }

        // 恢复按钮原始文本并启用
        buttonHolder.button.text = buttonHolder.originalText
        buttonHolder.button.isEnabled = true
    }
}
