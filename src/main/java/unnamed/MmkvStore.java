/*
 * Wraps an MMKV instance together with the file name and namespace it belongs to. putString
 * catches every failure and passes it to reportError. reportError wraps the first failure in a
 * RuntimeException and forwards it to BaseApp.AppAccess.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class MmkvStore {
    public final String fileName;
    public final String namespace;
    public final MMKV mmkv;
    /**
     * Set to true before the first report is sent; volatile makes the change visible to other
     * threads.
     */
    public volatile boolean hasReported;

    public MmkvStore(MMKV store, String fileName, String namespace) {
        this.hasReported = false;
        this.mmkv = store;
        this.fileName = fileName;
        this.namespace = namespace;
    }

    // reports only the first failure
    public final void reportError(String op, Throwable e) {
        if (!hasReported) {
            hasReported = true;
            String txt = "file:";
            StringBuilder sb = new StringBuilder(txt);
            sb.append(this.fileName);
            sb.append(", tag=");
            sb.append(op);
            sb.append(", ");
            sb.append(e.getMessage());
            String msg = sb.toString();
            // The message reads "file:<fileName>, tag=<op>, <cause message>", and the original
            // throwable is kept as the cause.
            Exception ne = new RuntimeException(msg, e);
            BaseApp.AppAccess.reportException(null, ne);
        }
    }

    // (key: String, value: String?)
    public final void putString(String key, String value) {
        final MMKV mmkv = this.mmkv;
        try {
            // A null value removes the key instead of being encoded.
            if (value == null) {
                mmkv.removeValueForKey(key);
            } else {
                mmkv.encode(key, value);
            }
        } catch (Throwable e) {
            reportError("Put(String)", e);
        }
    }
}
