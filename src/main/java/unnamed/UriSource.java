/*
 * Media source backed by a content Uri, read through the application's ContentResolver. The name
 * is resolved once and cached, while the display name and modification time are queried afresh on
 * each call. delete and exists always return false, whatever the Uri points to.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Media source backed by a content Uri; it is never deleted.
 */
public final class UriSource extends MediaSource {

    public final Uri uri;
    public String displayName;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final String getName() {
        if (displayName == null) {
            // Locks on the Uri object, so callers that share it run the lookup one at a time.
            synchronized (uri) {
                String name = DocumentUtils.resolveName(BaseApp.AppAccess.getInstance(), uri);
                // Falls back to the Uri's string form when no name can be resolved.
                displayName = name != null ? name : uri.toString();
            }
        }
        return displayName;
    }

    @Override
    public final String getDisplayName() {
        Context context = BaseApp.AppAccess.getInstance();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Queries the single "_display_name" column; nothing is cached, unlike getName.
            cursor = contentResolver.query(uri, new String[] {"_display_name"}, null, null, null);
            // A null cursor, an empty result or a null column all yield null.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                    //ignored
                }
            }
        }
    }

    @Override
    public final boolean delete() {
        return false;
    }

    @Override
    public final InputStream openInputStream2(Context context) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // ContentResolver.openInputStream can return null; this is turned into an IOException that
        // names the source.
        if (in == null) {
            throw new IOException("failed to open " + getName() + " for reading");
        }
        return in;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final boolean exists() {
        return false;
    }

    @Override
    public final long lastModified() {
        // Reads the provider's "date_modified" column as a long, in whatever unit the provider
        // stores it.
        final String DATE_MODIFIED = "date_modified";
        final String[] projection = new String[] {DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = BaseApp.AppAccess.getInstance().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            //ignored
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                    //ignored
                }
            }
        }
        // -1 means the value was absent or null, or the query failed.
        return -1;
    }
}
