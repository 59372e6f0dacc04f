package unnamed;

/**
 * Posted on BusRegistry when the TTS engine of BgTtsSrvc becomes ready or is released.
 */
public final class TtsStateEvent {
}
