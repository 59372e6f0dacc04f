/*
 * Lazily creates one shared AppComponent through double-checked locking on a volatile field. Its
 * network cache provider resolves to a lottie_network_cache folder under the application's cache
 * directory. A separate static counter can be decremented but never goes below zero.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.network.LottieNetworkCacheProvider;
import com.airbnb.lottie.network.NetworkFetcher;

import java.io.File;

public final class AppComponentHolder {
  public static volatile AppComponent sInstance;
  public static volatile NetworkFetcher sOtherInstance;

  public static int sCounter;

  public static AppComponent getInstance(Context context) {
    AppComponent appComponent; // the instance to be returned

    Context appContext = context.getApplicationContext();

    if ((appComponent = sInstance) == null) {
      synchronized (AppComponent.class) {
        // The field is read again under the lock, so two threads that both saw null still create
        // only one instance.
        if ((appComponent = sInstance) == null) {
          appComponent = new AppComponent(new LottieNetworkCacheProvider() {
            @Override
            public File getCacheDir() {
              return new File(appContext.getCacheDir(), "lottie_network_cache");
            }
          });

          sInstance = appComponent;
        }
      }
    }

    return appComponent;
  }

  public static void decrementCounter() {
    if (sCounter > 0) {
      sCounter--;
    }
  }
}
