/*
 * Wraps a media URI in the matching kind of source for reading, deleting and querying. fromUri
 * returns null when no kind applies.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class MediaSource {
    public abstract String getDisplayName();
    public abstract boolean delete();
    public abstract InputStream openInputStream2( Context ctx )
            throws IOException;
    public abstract long lastModified();
    public abstract Uri getUri();
    public abstract String getName();
    public abstract boolean exists();

    public static MediaSource fromUri(ContextWrapper ctx, Uri uri ) {
        MediaSource ret = null;
        // The order of checks matters: document URIs also use the content scheme, so they are
        // tested before the plain content case and get a document-backed entry.
        if ( "file".equalsIgnoreCase( uri.getScheme() ) ) {
            final String path = uri.getPath();
            if ( path != null ) {
                final File file = new File( path );
                // A file URI with no path gives no source.
                ret = new DocumentFileEntry( DocumentFile.fromFile( file ) );
            }

        } else if ( DocumentsContract.isDocumentUri( ctx, uri ) ) {
            try {
                final DocumentFile file = DocumentFile.fromSingleUri( ctx, uri );
                ret = new DocumentFileEntry( file );
            } catch ( Throwable ex ) {
                // Failures while building the wrapper are caught, and null is returned.
                ret = null;
            }

        } else if ( "content".equalsIgnoreCase( uri.getScheme() ) ) {
            try {
                ret = new UriSource( uri );
            } catch ( Throwable ex ) {
                ret = null;
            }
        }
        return ret;
    }
}
