/*
 * Sets the device wallpaper from a stored URI or file path and reports which image is current,
 * keeping a JSON preference record that links the two. setWallpaperFromPath opens the image
 * through openWallpaperStream and hands it to WallpaperManager. On success it records the path,
 * real path and live drawable size via saveWallpaperPrefs. getCurrentWallpaperPaths trusts that
 * record only while the stored size still matches the live wallpaper. Otherwise it copies the
 * system wallpaper into the cache file from getWallpaperCacheFile on a background callback and
 * returns that file.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class WallpaperHelper {

    /**
     * True only when isWallpaperSettable holds and the API level is at least 24, the level that
     * adds flagged setStream and getWallpaperFile.
     */
    public static boolean canUseWallpaperFile() {
        if (!isWallpaperSettable()) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Below API 24 only isWallpaperSupported is checked, since isSetWallpaperAllowed exists from
     * 24 on. A null manager counts as not settable.
     */
    public static boolean isWallpaperSettable() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        if (wallpaperManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 24) {
            return wallpaperManager.isWallpaperSupported();
        }
        return wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed();
    }

    public static boolean setWallpaperFromPath(int which, final String path, final String real_path) {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // A value starting with the file separator, such as /sdcard/a.jpg, becomes a file URI, and
        // anything else is parsed as a URI string.
        final Uri uri = path.startsWith(File.separator)
                ? Uri.fromFile(new File(path))
                : Uri.parse(path);
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);

        if (wallpaperManager == null) {
            return false;
        }

        String errmsg;
        InputStream is = null;

        try {
            is = openWallpaperStream(app, uri, real_path);

            if (canUseWallpaperFile() && Build.VERSION.SDK_INT >= 24) {
                // The flagged call applies the image only to the targets in which and returns the
                // new wallpaper id. A non-positive id is turned into an exception so it takes the
                // same failure path as an open error.
                int wpid = wallpaperManager.setStream(is, null, true, which);
                if (wpid <= 0) {
                    throw new Exception("WallpaperManager.setStream() return #" + wpid +
                            " for the wallpaper id");
                }
                DiagnosticLog.logInfo(app, "set wallpaper ok, new id #" + wpid);
            } else {
                // Here which is ignored and the image replaces the home wallpaper.
                wallpaperManager.setStream(is);
                DiagnosticLog.logInfo(app, "set wallpaper ok");
            }

            // Preferences are saved only after a successful set of the home wallpaper, so the
            // stored path matches the current home wallpaper.
            if (!(canUseWallpaperFile() && Build.VERSION.SDK_INT >= 24)
                    || (which & WallpaperManager.FLAG_SYSTEM) != 0) {
                // On the older path this holds every time. With flags it holds only when which
                // includes FLAG_SYSTEM, so a lock-only set leaves the record untouched.
                saveWallpaperPrefs(path, real_path);
            }
            return true;
        } catch (Exception e) {
            // Any failure, including an exception rethrown by openWallpaperStream, is logged at
            // debug level and ends in false, and the stream is still closed in finally.
            errmsg = "failed to open/set wallpaper image [" +
                    path + "] (" + real_path + "), " + e.getMessage();
            DiagnosticLog.logDebug(app, errmsg);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignore) {
                }
            }
        }
        return false;
    }

    /**
     * [ original media uri, real filepath ]
     *
     * real filepath may be null
     */
    public static String[] getCurrentWallpaperPaths(int which) {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final JsonPrefs prefs = ContextCache.getOrCreate(
                app, "jpref", "wallpaper");
        // The record is read under the same jpref/wallpaper names saveWallpaperPrefs writes. The
        // stored pair is returned only when w and h are positive and equal the intrinsic size of
        // peekFastDrawable, so a live wallpaper of another size makes the record be ignored.
        final String orig_path = prefs.getString("path", null);

        String[] paths = null;
        if (orig_path != null) {
            final String realPath = prefs.getString("real_path", null);
            final int w = prefs.getInt(-1, "w");
            final int h = prefs.getInt(-1, "h");
            if (w > 0 && h > 0) {
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
                if (wallpaperManager == null) {
                    return null;
                }
                Drawable d;
                try {
                    d = wallpaperManager.peekFastDrawable();
                } catch (SecurityException e) {
                    // A SecurityException counts as no drawable, so the record fails to match.
                    DeviceChecks.isTargetAtLeast33(app);
                    d = null;
                }
                if (d != null && w == d.getIntrinsicWidth() &&
                        h == d.getIntrinsicHeight()) {
                    paths = new String[]{orig_path, realPath};
                }
            }
        }

        if (paths != null) {
            return paths;
        }

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        if (wallpaperManager == null) {
            return null;
        }

        if (canUseWallpaperFile() && Build.VERSION.SDK_INT >= 24) {
            ParcelFileDescriptor pfd;
            try {
                // which is reduced to one flag. Any value with the FLAG_SYSTEM bit, such as
                // FLAG_SYSTEM|FLAG_LOCK, asks for the home image, and every other value, including
                // 0, asks for the lock image.
                if ((which & WallpaperManager.FLAG_SYSTEM) != WallpaperManager.FLAG_SYSTEM) {
                    which = WallpaperManager.FLAG_LOCK;
                } else {
                    which = WallpaperManager.FLAG_SYSTEM;
                }
                pfd = wallpaperManager.getWallpaperFile(which);
            } catch (SecurityException e) {
                DeviceChecks.isTargetAtLeast33(app);
                pfd = null;
            }
            if (pfd != null) {
                // copy the wallpaper file in the background
                final File cacheFile = getWallpaperCacheFile(app);
                if (cacheFile != null) {
                    final ParcelFileDescriptor wallpaperPfd = pfd;
                    // The posted callback copies the file and closes the descriptor later, while
                    // the paths are returned at once. A caller may therefore find the cache file
                    // missing, old or partly written.
                    ApiCallbacks.post(new ApiCallbacks.ApiCallback() {
                        @Override
                        public final void start() {
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(wallpaperPfd.getFileDescriptor());
                                FileUtils.copyStream(fis, cacheFile);
                            } catch (Exception ignore) {
                            } finally {
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (Throwable ignore) {
                                    }
                                }
                                try {
                                    wallpaperPfd.close();
                                } catch (Throwable ignore) {
                                }
                            }
                        }
                    });
                    final Uri fu = Uri.fromFile(cacheFile);
                    return new String[]{fu.toString(), cacheFile.getAbsolutePath()};
                }
                // Without a cache file the descriptor is closed here and the method falls through
                // to null.
                try {
                    pfd.close();
                } catch (Throwable ignore) {
                }
            }
        } else {
            Drawable dr;
            try {
                dr = wallpaperManager.peekDrawable();
            } catch (SecurityException e) {
                DeviceChecks.isTargetAtLeast33(app);
                dr = null;
            }
            // Only a BitmapDrawable yields pixels to save. Other drawables, or null after a
            // SecurityException, end in null.
            if (dr instanceof BitmapDrawable) {
                final File cacheFile = getWallpaperCacheFile(app);
                if (cacheFile != null) {
                    final Bitmap bmp = ((BitmapDrawable) dr).getBitmap();
                    if (bmp != null) {
                        ApiCallbacks.post(new ApiCallbacks.ApiCallback() {
                            @Override
                            public final void start() {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(cacheFile);
                                    // The bitmap is written as JPEG at quality 95, and failures
                                    // are only logged.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                } catch (Exception e) {
                                    final String errmsg = "failed to save wallpaper to storage [" +
                                            cacheFile.getAbsolutePath() + "]";
                                    DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), errmsg);
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                }
                            }
                        });
                        final Uri fu = Uri.fromFile(cacheFile);
                        return new String[]{fu.toString(), cacheFile.getAbsolutePath()};
                    }
                }
            }
        }

        return null;
    }

    /**
     * The persisted URI is tried first, and any exception it throws is kept. If it gives no
     * stream, a real path other than the /no_image_real_path marker is opened as a file URI. An
     * exception from that fallback propagates directly. Otherwise the first exception is rethrown,
     * or an IOException when both attempts gave null or were skipped. The caller must close the
     * returned stream.
     */
    public static InputStream openWallpaperStream(Context context, Uri persUri, String filePath)
            throws Exception {
        Exception exp = null;
        final ContentResolver resolver = context.getContentResolver();
        try {
            InputStream is = resolver.openInputStream(persUri);
            if (is != null) {
                return is;
            }
        } catch (Exception e) {
            exp = e;
        }

        if (filePath != null && !filePath.equals("/no_image_real_path")) {
            InputStream is = resolver.openInputStream(Uri.fromFile(new File(filePath)));
            if (is != null) {
                return is;
            }
        }

        if (exp != null) {
            throw exp;
        }
        throw new IOException("failed to open " + persUri + "(" + filePath + ") file!");
    }

    /**
     * Returns one fixed file in the app's external wallpaper directory, creating the directory if
     * needed. It returns null when the directory is unavailable or is not a writable directory.
     * Each copy overwrites the previous one.
     */
    public static File getWallpaperCacheFile(CoreApp ctx) {
        File dir = null;
        try {
            dir = ctx.getExternalFilesDir("wallpaper");
        } catch (Exception e) {
            // treated as no usable directory
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory() && dir.canWrite()) {
            return new File(dir, "__sys_cur.png");
        }
        return null;
    }

    public static void saveWallpaperPrefs(String path, String real_path) {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final File oldWallpaper = getWallpaperCacheFile(app);
        final JsonPrefs prefs = ContextCache.getOrCreate(
                app, "jpref", "wallpaper");
        final JsonPrefs.Editor editor = prefs.new Editor();
        if (oldWallpaper != null && (oldWallpaper.getAbsolutePath().equals(path)
                || Uri.fromFile(oldWallpaper).toString().equals(path))) {
            // the saved copy itself was set: drop the stored entry and the copy
            editor.removeKey("path");
            editor.removeKey("real_path");
            editor.removeKey("w");
            editor.removeKey("h");
            oldWallpaper.delete();
        } else {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
            if (wallpaperManager != null) {
                Drawable d;
                try {
                    d = wallpaperManager.peekFastDrawable();
                } catch (SecurityException e) {
                    DeviceChecks.isTargetAtLeast33(app);
                    d = null;
                }
                // A missing drawable stores -1 sizes, which getCurrentWallpaperPaths never
                // accepts, so such a record is never returned from the stored values.
                final int w = (d == null) ? -1 : d.getIntrinsicWidth();
                final int h = (d == null) ? -1 : d.getIntrinsicHeight();
                editor.putObject(path, "path");
                editor.putObject(real_path, "real_path");
                editor.putInt(w, "w");
                editor.putInt(h, "h");
            }
        }
        // commit runs in every case. With a null manager the editor holds no changes.
        editor.commit();
    }
}
