// Stand-in for com.google.firebase.sessions.UuidGenerator (firebase-sessions, not served here):
// the source of session ids.
package com.google.firebase.sessions;

import java.util.UUID;

public interface UuidGenerator {
    UUID next();
}
