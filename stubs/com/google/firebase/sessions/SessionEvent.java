// Stand-in for com.google.firebase.sessions.SessionEvent (firebase-sessions, not served here):
// a session event with nothing in it; nothing here creates one.
package com.google.firebase.sessions;

public final class SessionEvent {
}
