// Stand-in for com.google.firebase.sessions.ProcessDataManagerImpl (firebase-sessions, not served
// here): holds the details of the process it runs in; nothing here creates one.
package com.google.firebase.sessions;

public final class ProcessDataManagerImpl {
    private final ProcessDetails myProcessDetails;

    public ProcessDataManagerImpl(ProcessDetails myProcessDetails) {
        this.myProcessDetails = myProcessDetails;
    }

    public ProcessDetails getMyProcessDetails() {
        return myProcessDetails;
    }
}
