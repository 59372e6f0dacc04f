package unnamed;

/**
 * Bus event posted when a dialog is cancelled; key is the request key of the row that opened it.
 */
public final class DialogCancelEvent {
    public final String key;

    public DialogCancelEvent(String key) {
        this.key = key;
    }
}
