// Stand-in for com.google.firebase.sessions.ProcessDetails (firebase-sessions, not served here):
// what is known about one process of the app; only its name is read.
package com.google.firebase.sessions;

public final class ProcessDetails {
    private final String processName;

    public ProcessDetails(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }
}
