package unnamed

suspend fun voiceRoamingCheckCoroutine(roamingState: BasePhoneStateRecv) {
    val roaming: Boolean =  executeWithContext(CoroutineContexts.defaultContext) {
        val currentRoaming = isRoaming(roamingState.context)
        currentRoaming
    }
    // A null lastRoaming forces the first check to report, even without a change.
    if (roamingState.lastRoaming == null || roaming != roamingState.lastRoaming) {
        roamingState.lastRoaming = roaming
        roamingState.onRoamingChanged()
    }
}
