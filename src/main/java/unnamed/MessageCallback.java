/*
 * Callbacks for the four outcomes reported through android.os.Message: cancel, error, progress and
 * success.
 */
package unnamed;

import android.os.Message;

public interface MessageCallback {
    void onCancel(Message msg);

    void onError(Message msg);

    void onProgress(Message msg);

    void onSuccess(Message msg);
}
