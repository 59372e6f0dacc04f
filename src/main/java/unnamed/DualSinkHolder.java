/*
 * Keeps a context, a listener and a store, and builds an input and an output channel that both
 * point back to this holder.
 */
package unnamed;

import android.content.Context;

public final class DualSinkHolder {
    public final Channel inputChannel, outputChannel;
    public final Context context;
    public final Store source;
    public final EmptyMarker listener;
    public boolean active;

    public DualSinkHolder(Context ctx, EmptyMarker cb, PlayBillingLogger p) {
        context = ctx;
        listener = cb;
        source = p;
        // The channels are built after the fields are set, since each receives this holder; the
        // boolean tells input from output.
        inputChannel = new Channel(this, true);
        outputChannel = new Channel(this, false);
    }
}
