/*
 * Besides the transport conversion, offers two string-joining helpers built on StringBuilder.
 */
package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.SessionEvents;

import kotlin.text.Charsets;

// Encodes a SessionEvent to bytes for the transport.
public final class SessionEventTransformer implements Transformer {

    @Override
    public Object apply(Object e) {
        final SessionEvent event = (SessionEvent) e;
        final String serialized = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
        return serialized.getBytes(Charsets.UTF_8);
    }

    /**
     * Appends the four strings to the given builder, which keeps its earlier contents, and returns
     * the whole builder text.
     */
    public static String appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * A null a throws from the StringBuilder constructor, while a null b or c is appended as the
     * text null.
     */
    public static String concat3(String a, String b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }
}
