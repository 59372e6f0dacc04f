package unnamed;

import android.app.ListActivity;

/**
 * Adds MainThreadPoster to the list activity base.
 */
public abstract class BaseListActivity extends ListActivity implements MainThreadPoster {

}
