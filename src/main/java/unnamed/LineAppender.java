/*
 * Log listener that collects each received line into a caller-owned StringBuilder, adding a
 * newline after every call.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class LineAppender implements ErrorReporter.LogListener {
    @NonNull
    public final StringBuilder builder;

    public LineAppender(@NonNull StringBuilder builder){
        this.builder = builder;
    }

    @Override
    public void log(@NonNull String s) {
        // An empty string still gets its newline, giving a blank line.
        if(!s.isEmpty()) builder.append(s);
        builder.append('\n');
    }

    @Override
    public void clear() {
    }
}
