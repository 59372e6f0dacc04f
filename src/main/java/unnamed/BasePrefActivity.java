/*
 * Abstract PreferenceActivity base that leaves the MainThreadPoster interface for subclasses to
 * implement.
 */
package unnamed;

import android.preference.PreferenceActivity;

public abstract class BasePrefActivity extends PreferenceActivity implements MainThreadPoster {
}
