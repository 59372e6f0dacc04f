/*
 * Helpers for notifications, file streaming and Kotlin coroutine support. The notification helpers
 * match a pattern against the text extras of a notification, or build a one-line summary from its
 * app label, title and text. countHashedFiles walks a file list, turns each path into one relative
 * to the app data directory, and streams the contents into a VersionedDataWriter. The remaining
 * methods are thin wrappers over kotlinx coroutine and suppressed-exception support. The marker
 * tags and boolean wrappers are shared constants, and no state is kept between calls.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class NotificationUtils2 {
  public static final Tag2 ALREADY_MARKER = new Tag2("COMPLETING_ALREADY");
  public static final Tag2 WAITING_CHILDREN_MARKER = new Tag2("COMPLETING_WAITING_CHILDREN");
  public static final Tag2 RETRY_MARKER = new Tag2("COMPLETING_RETRY");
  public static final Tag2 TOO_LATE_MARKER = new Tag2("TOO_LATE_TO_CANCEL");
  public static final Tag2 SEALED_MARKER = new Tag2("SEALED");

  public static final BooleanWrapper FALSE_WRAPPER = new BooleanWrapper(false);
  public static final BooleanWrapper TRUE_WRAPPER = new BooleanWrapper(true);

  /**
   * Uses find, so a match anywhere in a field counts. Fields are checked as title, text, sub text,
   * big title, big text, stopping at the first hit, and absent fields are skipped.
   */
  public static boolean matchesAnyText(StatusBarNotification sbn, Pattern pattern) {
    String title = NotificationUtils.getExtraText(sbn, Notification.EXTRA_TITLE);
    String text = NotificationUtils.getExtraText(sbn, Notification.EXTRA_TEXT);
    String subText = NotificationUtils.getExtraText(sbn, Notification.EXTRA_SUB_TEXT);
    String bigTitle = NotificationUtils.getExtraText(sbn, Notification.EXTRA_TITLE_BIG);
    String bigText = NotificationUtils.getExtraText(sbn, Notification.EXTRA_BIG_TEXT);

    return
        (title != null && pattern.matcher(title).find())
        || (text != null && pattern.matcher(text).find())
        || (subText != null && pattern.matcher(subText).find())
        || (bigTitle != null && pattern.matcher(bigTitle).find())
        || (bigText != null && pattern.matcher(bigText).find());
  }

  /**
   * Returns null when both title and text are empty or the package name is null. Otherwise the
   * result is the app label, a space and the title_notification string, followed by ", title" and
   * ", text" for whichever of them is non-empty.
   */
  public static String buildNotificationSummary(Context context, SimpleStatusBarNotification sbn) {
    String title = getNotificationExtraText(sbn, Notification.EXTRA_TITLE);
    String text = getNotificationExtraText(sbn, Notification.EXTRA_TEXT);

    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) return null;

    String pkg = sbn.packageName;
    if (pkg == null) return null;

    CharSequence appName = CommonUtils.getApplicationLabel(context, pkg);

    StringBuilder sb = new StringBuilder();
    sb.append(String.format(LocaleManager2.getAppLocale(),
        "%s %s",
        appName,
        context.getString(R.string.title_notification)));

    if (!TextUtils.isEmpty(title)) {
      sb.append(", ");
      sb.append(title);
    }

    if (!TextUtils.isEmpty(text)) {
      sb.append(", ");
      sb.append(text);
    }

    return sb.toString();
  }

  /**
   * Below API 29 this always returns true; from API 29 on, it returns true only on low-RAM
   * devices.
   */
  public static final boolean isNotificationListenerDisabled(Context context) {
    if (DeviceChecks.isSdkAtLeast29()) return !MemoryUtils.isLowRamDevice(context);

    return true;
  }

  /**
   * For each file, a header "file#" plus the relative path and the file length is written, then
   * the content follows in 1 KB chunks. The return value counts only files read to the end. An
   * empty list returns 0 without touching the context.
   */
  public static int countHashedFiles(Context context, VersionedDataWriter vdw, ArrayList<File> files) {
    if (files.size() == 0) return 0;

    // The base is the parent of the files directory, and relative paths are built from it.
    File baseDir = context.getFilesDir().getParentFile();
    int count = 0;
    long maxLastModified = Long.MIN_VALUE;

    for (File file : files) {
      String relativePath = null;

      if (baseDir != null && baseDir.isDirectory()) {
        // Get a list of all parent dirs for the base directory
        ArrayList<String> baseDirList = new ArrayList<>();

        // Name lists run from the leaf up to the root, so shared ancestors are matched from the
        // end of each list.
        try {
          File canonicalBase = baseDir.getCanonicalFile();
          while (canonicalBase != null) {
            baseDirList.add(canonicalBase.getName());
            canonicalBase = canonicalBase.getParentFile();
          }
        } catch (IOException e) {
          baseDirList = null;
        }

        if (baseDirList != null) {

          // Collect all the parents of the file
          ArrayList<String> fileDirList = new ArrayList<>();

          try {
            File canonicalFile = file.getCanonicalFile();
            while (canonicalFile != null) {
              fileDirList.add(canonicalFile.getName());
              canonicalFile = canonicalFile.getParentFile();
            }
          } catch (IOException e) {
            fileDirList = null;
          }

          if (fileDirList != null) {
            StringBuilder sb = new StringBuilder();

            // Back track and skip all the common parents
            int baseDirPosition = baseDirList.size() - 1;
            int fileDirPosition = fileDirList.size() - 1;
            // Example: base /data/app gives [app, data, ""] and /data/app/files/a.txt gives
            // [a.txt, files, app, data, ""]. The three common tail entries are skipped, leaving
            // base position -1 and file position 1, which yields "files/a.txt".
            while (baseDirPosition >= 0 && fileDirPosition >= 0) {
              if (!baseDirList.get(baseDirPosition).equals(fileDirList.get(fileDirPosition)))
                break;

              baseDirPosition--;
              fileDirPosition--;
            }

            // Go up the folder for any remaining elements in the baseDirList
            while (baseDirPosition >= 0) {
              // Each unmatched base entry adds a "../" step, and such paths are dropped by the
              // ".." check below.
              sb.append("..");
              sb.append(File.separator);
              baseDirPosition--;
            }

            // Go down the folders for any remaining elements in the fileDirList
            while (fileDirPosition >= 1) {
              sb.append(fileDirList.get(fileDirPosition));
              sb.append(File.separator);
              fileDirPosition--;
            }

            if (fileDirPosition >= 0) sb.append(fileDirList.get(fileDirPosition));

            relativePath = sb.toString();
          } else {
            relativePath = file.getAbsolutePath();
          }
        } else {
          relativePath = file.getAbsolutePath();
        }
      } else {
        // Fallback absolute paths are rejected by the "/" check below, so these files are never
        // written.
        relativePath = file.getAbsolutePath();
      }

      // Unknown path
      if (TextUtils.isEmpty(relativePath)) continue;

      // Absolute path
      if (relativePath.startsWith("/")) continue;

      // Path outside the base directory
      if (relativePath.startsWith("..")) continue;

      String header = "file#".concat(relativePath);
      boolean headerWritten = vdw.writeHeader((int) file.length(), header);

      boolean fullyRead = false;
      // Content is streamed only after the writer accepts the header.
      if (headerWritten) {
        int buffer = 0x400; // 1KB
        byte[] bytes = new byte[buffer];

        /* BufferedInputStream wraps FileInputStream making it faster. */
        BufferedInputStream inputStream = null;

        try {
          inputStream = new BufferedInputStream(new FileInputStream(file));
          while (true) {
            int readCount = inputStream.read(bytes, 0, buffer);
            if (readCount == -1) {
              fullyRead = true;
              break;
            }

            // A false from writeBytes ends the copy with fullyRead still false, and a read
            // exception has the same effect, so the file is not counted.
            if (!vdw.writeBytes(bytes, readCount)) break;
          }
        } catch (Exception ignored) {
        } finally {
          try {
            if (inputStream != null) inputStream.close();
          } catch (Throwable ignored) {
          }
        }
      }

      // Only files that were read to the end are counted
      if (fullyRead) {
        count++;

        long lastModified = file.lastModified();
        if (maxLastModified < lastModified) maxLastModified = lastModified;
      }
    }

    return count;
  }

  /**
   * Delegates to withTimeout, which runs the block and cancels it once timeoutMillis elapses.
   */
  public static final Object awaitWithTimeout(long timeoutMillis, kotlin.jvm.functions.Function2 pollLoopCoroutine, kotlin.coroutines.Continuation untilTrueCoroutine) {
    return kotlinx.coroutines.TimeoutKt.withTimeout(timeoutMillis, pollLoopCoroutine, untilTrueCoroutine);
  }

  /**
   * Returns the extra as a String, or null when the notification, its extras or the entry is
   * missing.
   */
  public static String getNotificationExtraText(SimpleStatusBarNotification sbn, String ext) {
    Notification notification = sbn.notification;
    if (notification != null && notification.extras != null) {
      CharSequence cs = notification.extras.getCharSequence(ext);

      return cs == null ? null : cs.toString();
    }

    return null;
  }

  public static void addSuppressed(Throwable rootCause, Throwable newCause) {
    // The identity check keeps a throwable from being added as suppressed to itself, which
    // Throwable.addSuppressed rejects.
    if (rootCause != newCause) kotlin.internal.PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(rootCause, newCause);
  }

  public static final Object unwrapResult(Object result) {
    return kotlinx.coroutines.JobSupportKt.unboxState(result);
  }
}
