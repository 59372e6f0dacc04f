package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Applies a picked document URI once the fragment reaches the resumed state (onResume),
 * and removes itself first so it runs only once.
 */
public final class UriPermissionObserver implements DefaultLifecycleObserver {
	public final ImagePickerFragment fragment;
	public final Uri uri;

	public UriPermissionObserver(ImagePickerFragment fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public final void onResume(LifecycleOwner owner) {
		ImagePickerFragment fragment = this.fragment;
		fragment.getLifecycle().removeObserver(this);
		Uri uri = this.uri;
		if (null != uri) {
			Context context = fragment.requireContext();
			try {
				// Failures to keep a persistent read grant are ignored; the URI is still applied
				// for the current session.
				context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch (Throwable e) {
			}
			// The resolved file path may be null, which refreshPreview shows as the URI alone.
			String path = UriPathResolver.getPath(context, uri);
			fragment.imageUri = uri;
			fragment.realPath = path;
			fragment.refreshPreview();
		}
	}
}
