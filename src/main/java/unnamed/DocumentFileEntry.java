/*
 * Adapts a Storage Access Framework DocumentFile to MediaSource by forwarding delete, name,
 * timestamp, existence and uri to the document. Streams are opened through the caller's
 * ContentResolver. A readable name is resolved once and cached. Listing wraps each child document
 * in a new entry.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DocumentFileEntry extends MediaSource {
    public final DocumentFile file;
    public String cachedPath;

    public DocumentFileEntry(DocumentFile file) {
        this.file = file;
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public String getDisplayName() {
        return file.getName();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    /**
     * Resolves the name through DocumentUtils on the first call and caches it. When resolution
     * yields null, the uri string is cached instead.
     */
    @Override
    public String getName() {
        if (cachedPath == null) {
            synchronized (file) {
                var path = DocumentUtils.resolveName(BaseApp.AppAccess.getInstance(), file.getUri());
                if (path == null) {
                    cachedPath = file.getUri().toString();
                } else {
                    cachedPath = path;
                }
            }
        }
        return cachedPath;
    }

    @Override
    public InputStream openInputStream2(Context context) throws IOException {
        // ContentResolver can return null instead of throwing when the provider gives no stream,
        // so that case is turned into an IOException that names the entry.
        var input = context.getContentResolver().openInputStream(file.getUri());
        if (input == null) {
            throw new IOException("failed to open " + getName() + " for reading");
        }
        return input;
    }

    public OutputStream openOutputStream2(Context context) throws IOException {
        // Mode "w" opens the document for writing. The caller owns the returned stream and must
        // close it.
        var output = context.getContentResolver().openOutputStream(file.getUri(), "w");
        if (output == null) {
            throw new IOException("failed to open " + getName() + " for 'w' mode");
        }
        return output;
    }

    @Override
    public boolean exists() {
        // Existence is checked on the underlying document for any uri scheme.
        return file.exists();
    }

    /**
     * Returns an empty array for non-directories and whenever listing throws anything, so callers
     * cannot tell an empty folder from a failed listing.
     */
    public DocumentFileEntry[] listFiles() {
        var f = file;
        if (!f.isDirectory()) {
            return new DocumentFileEntry[0];
        }
        try {
            var files = f.listFiles();
            var result = new DocumentFileEntry[files.length];
            for (int i = 0; i < files.length; i++) {
                result[i] = new DocumentFileEntry(files[i]);
            }
            return result;
        } catch (UnsupportedOperationException ignore) {
        } catch (Throwable e) {
        }
        return new DocumentFileEntry[0];
    }

    @Override
    public Uri getUri() {
        return file.getUri();
    }
}
