/*
 * Releases a resource through whichever release method its runtime type offers, and also acts as a
 * Firebase component factory. closeQuietly tests the argument against each type in order and uses
 * the first match. An argument that matches none, including null, throws IllegalArgumentException.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.concurrent.ExecutorService;

public final class ResourceCloser implements ComponentFactory {
   public static void closeQuietly(AutoCloseable closeable) throws Exception {
      if (closeable instanceof AutoCloseable) {
         ((AutoCloseable)closeable).close();
      } else if (closeable instanceof ExecutorService) {
         // Executors are shut down through ExecutorShutdown rather than closed directly.
         ExecutorShutdown.shutdownAndAwait((ExecutorService)closeable);
      } else if (closeable instanceof TypedArray) {
         ((TypedArray)closeable).recycle();
      } else if (closeable instanceof MediaMetadataRetriever) {
         ((MediaMetadataRetriever)closeable).release();
      } else if (closeable instanceof MediaDrm) {
         ((MediaDrm)closeable).release();
      } else if (closeable instanceof DrmManagerClient) {
         ((DrmManagerClient)closeable).release();
      } else {
         if (!(closeable instanceof ContentProviderClient)) {
            throw new IllegalArgumentException();
         }

         ((ContentProviderClient)closeable).release();
      }
   }

   public static int offsetByDigits(int value, int offset) {
      // Counts the characters of the decimal form, so a minus sign counts too: value -45 with
      // offset 2 gives 3 + 2 = 5.
      return String.valueOf(value).length() + offset;
   }

   @Override
   public Object create(ComponentContainer container) {
      // Passes the container to a static method on AbtRegistrar and returns whatever that method
      // builds.
      return AbtRegistrar.蠲(container);
   }
}
