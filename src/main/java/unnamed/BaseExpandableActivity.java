/*
 * Abstract expandable-list activity base that also implements MainThreadPoster and adds no
 * members.
 */
package unnamed;

import android.app.ExpandableListActivity;

public abstract class BaseExpandableActivity extends ExpandableListActivity implements MainThreadPoster {

}
