/*
 * Saves editor changes with asynchronous apply when DeviceState.canApplyAsync allows it, and with
 * blocking commit otherwise.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsEditorUtil {

    public static void applyOrCommit(SharedPreferences.Editor editor) {
        if (DeviceState.canApplyAsync()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
