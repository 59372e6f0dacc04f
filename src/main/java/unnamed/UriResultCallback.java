/*
 * Serves one of two roles, depending on what target is. As a Task continuation, it ignores the
 * task and returns the result of calling target as a Callable. As an activity result callback, it
 * treats target as an ImagePickerFragment and adds a UriPermissionObserver for the returned Uri to
 * the fragment's lifecycle.
 */
package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public final class UriResultCallback implements ActivityResultCallback, Continuation {
   public final Object target;

   @Override
   public Object then(Task task) throws Exception {
      // Crashlytics' worker step: the next queued callable runs once the previous task is done.
      return ((Callable)this.target).call();
   }

   @Override
   public void onActivityResult(Object result) {
      ImagePickerFragment fragment = (ImagePickerFragment)this.target;
      Uri uri = (Uri)result;
      fragment.getLifecycle().addObserver(new UriPermissionObserver(fragment, uri));
   }

   public UriResultCallback(Object target) {
      this.target = target;
   }
}
