/*
 * Turns a Uri into a file system path where it can, and returns null otherwise. A string that
 * already starts with the path separator is returned as is, and only content and file schemes are
 * handled beyond that. Document URIs are resolved by authority: external storage ids map to volume
 * roots, while download and media ids are read from a content query's _data column. Other content
 * URIs are queried directly, except Google Photos ones, and file URIs return their path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public final class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        String uri2;
        Uri contentUri;
        uri2 = uri.toString();
        // E.g. /sdcard/a.txt comes back unchanged, without any look at the scheme.
        if (uri2.startsWith(File.separator)) {
            return uri2;
        }
        uri2 = uri.getScheme();
        if ("content".equalsIgnoreCase(uri2) || "file".equalsIgnoreCase(uri2)) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String id;
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    id = DocumentsContract.getDocumentId(uri);
                    // Ids look like primary:Download/a.txt. The part before the colon names the
                    // volume, and the rest is a relative path that may be absent.
                    String split[] = id.split(":");
                    String type = split[0];
                    String relPath = null;
                    if (split.length >= 2) {
                        relPath = split[1];
                    }
                    // E.g. primary:Download/a.txt gives the external storage directory plus
                    // /Download/a.txt.
                    if ("primary".equalsIgnoreCase(type)) {
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                        if (relPath != null) {
                            return StringJoiner.concat3(path, "/", relPath);
                        }
                        return path;
                    }
                    String extTypePath = null;
                    // For another volume such as ABCD-1234, a cache dir like
                    // /storage/ABCD-1234/Android/data/x/cache is cut right after the volume name,
                    // giving /storage/ABCD-1234. When several dirs match, the last one wins.
                    for (File externalCacheDir : context.getExternalCacheDirs()) {
                        if (externalCacheDir != null) {
                            String path2 = externalCacheDir.getPath();
                            int pos = path2.indexOf(type);
                            if (pos >= 0) {
                                extTypePath = path2.substring(0, type.length() + pos);
                            }
                        }
                    }
                    if (extTypePath == null) {
                        // When no cache dir names the volume, removable volume paths are tried, or
                        // the SD card path if that list is null. Again the last path containing
                        // the name wins.
                        String[] paths = StorageUtil.getRemovableVolumePaths();
                        if (paths == null) {
                            String sdPath = StorageUtil.getSdCardPath(false);
                            if (sdPath != null) {
                                paths = new String[1];
                                paths[0] = sdPath;
                            }
                        }
                        if (paths != null) {
                            for (String path3 : paths) {
                                if (path3.contains(type)) {
                                    extTypePath = path3;
                                }
                            }
                        }
                    }
                    if (extTypePath == null) {
                        return null;
                    }
                    if (relPath != null) {
                        return StringJoiner.concat3(extTypePath, "/", relPath);
                    }
                    return extTypePath;
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    id = DocumentsContract.getDocumentId(uri);
                    // The document id is appended to the public downloads URI, and that row's
                    // _data column is read.
                    return getDataColumn(context, Uri.withAppendedPath(Uri.parse("content://downloads/public_downloads"), id), null, null);
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    id = DocumentsContract.getDocumentId(uri);
                    String split[] = id.split(":");
                    // E.g. image:42 queries the external images table for _id 42. Types other than
                    // image, video and audio, or an id without a colon, give null.
                    if (split.length >= 2) {
                        uri2 = split[0];
                        if ("image".equals(uri2)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            if ("video".equals(uri2)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                if (!"audio".equals(uri2)) {
                                    return null;
                                }
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                        }
                        String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                        return path;
                    }
                }
            } else {
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        // For this authority the last path segment is returned as the path,
                        // without any query.
                        return uri.getLastPathSegment();
                    }
                    return getDataColumn(context, uri, null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }
        }
        return null;
    }

    /**
     * Returns the _data column of the first matching row. It returns null when there is no cursor
     * or no row, or when any exception occurs, including a missing column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String projection[] = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed on every path, and errors while closing are ignored.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }
}
