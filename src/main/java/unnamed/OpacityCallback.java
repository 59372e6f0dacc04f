/*
 * Value callback that scales the wrapped callback's fallback opacity and ignores the frame info.
 */
package unnamed;

public final class OpacityCallback extends Dispatcher {
    public final Dispatcher callback;

    public OpacityCallback(Dispatcher lottieValueCallback) {
        super();
        this.callback = lottieValueCallback;
    }

    @Override
    public final Object resolve(ResultHolder lottieFrameInfo) {
        Float f = (Float) this.callback.fallback;
        // With no fallback value it yields null; a fallback of 50 gives about 127.5.
        if (f == null) {
            return null;
        }
        // Scales a 0-100 opacity to the 0-255 range.
        return f.floatValue() * 2.55f;
    }
}
