package unnamed

/**
 * Runs the block through the shared helper, which closes after running it.
 */
suspend fun runGcAsync(block: () -> Unit) {
    ActivityHelper.INSTANCE.runAndClose(block)
}
