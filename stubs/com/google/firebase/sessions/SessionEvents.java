// Stand-in for com.google.firebase.sessions.SessionEvents (firebase-sessions, not served here):
// its encoder writes an event as an empty JSON object.
package com.google.firebase.sessions;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class SessionEvents {
    public static final DataEncoder SESSION_EVENT_ENCODER = new JsonDataEncoderBuilder()
            .registerEncoder(SessionEvent.class, (ObjectEncoder<SessionEvent>) (event, ctx) -> {
            })
            .build();

    private SessionEvents() {
    }
}
