/*
 * Handles an image picker result once its fragment resumes. It stops observing and ignores
 * cancelled or empty results. It keeps read access to the chosen uri where possible, then stores
 * the uri and resolved path on the fragment and redraws the preview.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class PickerResultObserver implements DefaultLifecycleObserver {
    public final ImagePickerFragment.ResultHandler owner;
    public final ActivityResult result;

    public PickerResultObserver(ImagePickerFragment.ResultHandler owner, ActivityResult result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        var fragment = this.owner.outer;
        // Removing itself first means the handling runs only on the first resume, even when the
        // result is then discarded.
        fragment.getLifecycle().removeObserver(this);
        var result = this.result;
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        var data = result.getData();
        if (data == null) {
            return;
        }

        var uri = data.getData();
        if (uri == null) {
            return;
        }

        var context = fragment.requireContext();
        try {
            // Persisting the grant keeps the uri readable beyond this session. When the provider
            // offers no persistable grant this throws, and the error is ignored so the selection
            // still applies.
            context.getContentResolver().takePersistableUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Throwable ignore) {
        }

        var path = UriPathResolver.getPath(context, uri);
        fragment.imageUri = uri;
        fragment.realPath = path;
        fragment.refreshPreview();
    }
}
