/*
 * Keeps one JSON object in files managed by a ScratchFile, which exposes a plain path plus a
 * marked and a base variant of it. Saving, through saveSync or through saveAsync and
 * JsonFileSaveTask, writes the text to a temporary marked file and renames it over the target's
 * marked variant. load waits for pending jobs and then reads whichever variant is newer, reading
 * the base through ScratchFile.readGzipText when it wins. load, saveSync, close and exists all
 * synchronize on the ScratchFile instance. The deleted flag makes delete, saveAsync and close
 * refuse work until a successful load clears it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileStore {

    /**
     * Serves as the lock for every file operation on this store. delete, saveAsync, close and load
     * check it for null first; exists and getPath dereference it without a check.
     */
    public final ScratchFile scratchFile;
    /**
     * Set by close once the files are gone and cleared again by a load that parses successfully.
     * While it is true, delete, saveAsync and close return false.
     */
    public boolean deleted;

    /**
     * Returns null when the directory cannot be listed, since File.list gives null for a
     * non-directory or an I/O error and thrown errors are swallowed. A directory holding nothing
     * returns the raw empty array.
     */
    public static String[] listNames(File dir, FileNameFilter filter) {
        String[] result = null;
        String[] names = null;
        try {
            names = dir.list();
        } catch (Throwable e) {
        }

        if (names != null) {
            if (names.length == 0) {
                result = names;
            } else {
                ArraySet<String> set = new ArraySet<>();
                int count = names.length;
                for (int i = 0; i < count; i++) {
                    // Names are compared after the marker is stripped, so the marked and unmarked
                    // forms of one file count once, and the filter sees the stripped name.
                    String name = ScratchFile.stripMarker(names[i]);
                    if (!set.contains(name) && filter.accept(name)) {
                        set.add(name);
                    }
                }
                result = set.toArray(new String[0]);
            }
        }
        return result;
    }

    /**
     * Writes UTF-8 to the marked file and forces it to disk. Returns false for null text or a
     * failed open, write or flush; errors while closing are ignored once writing and flushing
     * have succeeded.
     */
    public static boolean writeText(ScratchFile store, String text) {
        if (text != null) {
            File file = ScratchFile.markedFile(store.file);
            Closeable closeable = null;
            FileOutputStream stream = null;
            failed: {
                OutputStreamWriter writer;
                try {
                    stream = new FileOutputStream(file);
                    writer = new OutputStreamWriter(stream, "UTF-8");
                } catch (Throwable e) {
                    break failed;
                }
                try {
                    // Write the text in chunks of 2048 chars
                    int length = text.length();
                    char[] buffer = new char[2048];
                    int end;
                    // Each pass copies [start, end) into the buffer, so text of length 5000 is
                    // written as 2048, 2048 and 904 chars.
                    for (int start = 0; start < length; start = end) {
                        end = start + 2048;
                        if (end > length) {
                            end = length;
                        }
                        text.getChars(start, end, buffer, 0);
                        writer.write(buffer, 0, end - start);
                    }
                } catch (Throwable e) {
                    // Closing the writer also closes the stream under it; closing the stream again
                    // below is harmless.
                    closeable = writer;
                    break failed;
                }
                try {
                    writer.flush();
                } catch (Throwable e) {
                    closeable = writer;
                    break failed;
                }
                try {
                    // Forces both contents and metadata to the device; a failure here is ignored
                    // and the write still counts as done.
                    stream.getChannel().force(true);
                } catch (Throwable e) {
                }
                try {
                    writer.close();
                } catch (Throwable e) {
                }
                try {
                    stream.close();
                } catch (Throwable e) {
                }
                return true;
            }
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                }
            }
        }
        return false;
    }

    /**
     * Hands the removal to JsonFileDeleteTask on the IO dispatcher only when a file exists.
     * Returns true even when nothing needed removing, and does not set deleted itself.
     */
    public final boolean delete() {
        if (this.scratchFile == null || this.deleted) {
            return false;
        }
        if (this.exists()) {
            CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, null, null, new JsonFileDeleteTask(this), 3);
        }
        return true;
    }

    public final boolean saveAsync(JSONObject obj) {
        if (this.scratchFile != null && obj != null && !this.deleted) {
            // The object is serialized on the calling thread, so later changes to obj do not reach
            // the file. True means the job was scheduled, not that it finished.
            final String data = obj.toString();
            if (data != null) {
                CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, null, null, new JsonFileSaveTask(data, this), 3);
                return true;
            }
        }

        return false;
    }

    public JSONObject load() {
        JSONObject result;

        ScratchFile store = this.scratchFile;
        boolean readable;
        if (store != null) {
            // Waits for pending save or delete jobs so that the checks and the read see their result.
            UserIdHelper.waitForJobs(this);
        }
        // A marked file that exists but cannot be read makes the store unreadable even if the base
        // file is readable. The base file is consulted only when no marked file exists.
        if (store != null && this.exists()) {
            File normalFile = store.file;
            File markedFile = ScratchFile.markedFile(normalFile);
            try {
                if (markedFile.canRead()) {
                    readable = true;
                } else if (!markedFile.exists()) {
                    readable = ScratchFile.baseFile(normalFile).canRead();
                } else {
                    readable = false;
                }
            } catch (Throwable e) {
                readable = false;
            }
        } else {
            readable = false;
        }

        result = null;
        if (!readable) {
            return null;
        }

        // The read runs under the same lock saveSync and close hold, so neither can replace or
        // remove the files midway.
        ScratchFile lock = this.scratchFile;
        synchronized(lock) {
            File normalFile2 = this.scratchFile.file;
            File normalFile3 = ScratchFile.baseFile(normalFile2);
            File markedFile = ScratchFile.markedFile(normalFile2);
            // File.lastModified returns 0 for a missing file, so zero here means absent. Base 1000
            // and marked 2000 delete the base and read the marked file as plain text. Base 2000
            // and marked 1000, or a tie, read the base through readGzipText. Base 0 and marked 500
            // read the marked file alone.
            long lastModified1 = normalFile3.lastModified();
            long lastModified2 = markedFile.lastModified();
            String text = null;
            if (lastModified1 != 0L || lastModified2 != 0L) {
                if (lastModified1 < lastModified2) {
                    if (lastModified2 != 0L) {
                        if (lastModified1 != 0L) {
                            normalFile3.delete();
                        }

                        StringBuilder nullableText = InterceptedKt.readFile(markedFile);
                        text = (nullableText != null) ? nullableText.toString() : null;
                    } else if (lastModified1 != 0L) {
                        text = ScratchFile.readGzipText(normalFile3, markedFile);
                    }
                } else if (lastModified1 != 0L) {
                    text = ScratchFile.readGzipText(normalFile3, markedFile);
                } else if (lastModified2 != 0L) {
                    StringBuilder nullableText = InterceptedKt.readFile(markedFile);
                    if (nullableText != null) {
                        text = nullableText.toString();
                    }
                }
            }

            try {
                // Missing or empty text yields an empty JSONObject, not null.
                if (TextUtils.isEmpty(text)) {
                    result = new JSONObject();
                } else {
                    result = new JSONObject(text);
                }
                this.deleted = false;
            } catch (Exception localException) {
                String message = "blJsonFile.Load [" + this.getPath() + ']';
                if (localException instanceof JSONException) {
                    // A parse error is reported as an IllegalArgumentException naming the
                    // exception class and the path. Any failure here makes load return null.
                    Throwable error = new IllegalArgumentException(localException.getClass().getName() + ':' + message);
                    BaseApp.AppAccess.reportException(message, error);
                } else {
                    BaseApp.AppAccess.reportException(message, localException);
                }

                result = null;
            }
        }

        return result;
    }

    /**
     * Synchronous counterpart to delete: it removes the files under the lock. The store is marked
     * deleted only when no file existed or the removal succeeded.
     */
    public boolean close() {
        ScratchFile store = this.scratchFile;
        if (store == null || this.deleted) {
            return false;
        }
        boolean removed;
        synchronized(store) {
            if (!this.exists()) {
                this.deleted = true;
                return true;
            }

            removed = this.scratchFile.deleteFiles();
            if (removed) {
                this.deleted = true;
            }
        }

        return removed;
    }

    /**
     * Either variant counts as present. An exception from the checks, such as a SecurityException,
     * reads as absent.
     */
    public final boolean exists() {
        ScratchFile lock = this.scratchFile;
        synchronized(lock) {
            File normalFile = this.scratchFile.file;
            File markedFile = ScratchFile.markedFile(normalFile);
            boolean exists = false;

            try {
                exists = markedFile.exists() ? true : ScratchFile.baseFile(normalFile).exists();
            } catch (Throwable e) {
            }

            return exists;
        }
    }

    public final String getPath() {
        File markedFile = ScratchFile.markedFile(this.scratchFile.file);
        return markedFile.getAbsolutePath();
    }

    /**
     * The live (marked) file as a name relative to the app's files directory, the form
     * FileBackupHelper takes: the store's directory is a sibling of files/.
     */
    public final String getFileName() {
        File markedFile = ScratchFile.markedFile(this.scratchFile.file);
        return "../" + markedFile.getParentFile().getName() + "/" + markedFile.getName();
    }

    /**
     * Writes to a temp file beside the target, then renames it over the target. If the rename
     * fails, moves the target aside and renames again, and as a last resort copies the file; the
     * moved target is put back when both fail. The temp file is removed only when saving fails.
     */
    public boolean saveSync(String data) {
        boolean saved;
        synchronized(this.scratchFile) {
            File file = this.scratchFile.file;
            String baseName = ScratchFile.stripMarker(file.getName());
            String parent = file.getParent();
            // The temp file sits in the target's own directory, with the prefix on the stripped
            // name, so every rename stays within one directory.
            File writeFile = new File(parent, "_ysltmp_" + baseName);
            ScratchFile tempFile = new ScratchFile(writeFile);
            // writeText writes the temp file's marked variant, which is why markedWriteFile, not
            // writeFile, is renamed below.
            boolean written = writeText(tempFile, data);
            saved = false;
            if (written) {
                File targetFile = this.scratchFile.file;
                File markedWriteFile = ScratchFile.markedFile(writeFile);
                // Saves always land on the marked variant, which load prefers while it is newer
                // than the base file.
                File sucFile = ScratchFile.markedFile(targetFile);
                boolean renamed = false;

                try {
                    renamed = markedWriteFile.renameTo(sucFile);
                } catch (Exception e) {
                }

                if (!renamed) {
                    // The target is moved aside rather than deleted, so it can be put back when
                    // neither the second rename nor the copy replaces it.
                    File oldFile = new File(parent, "_yslold_" + sucFile.getName());
                    boolean movedAside = false;
                    if (sucFile.exists()) {
                        try {
                            movedAside = sucFile.renameTo(oldFile);
                        } catch (Exception e) {
                        }
                    }

                    boolean renamedAgain;
                    try {
                        renamedAgain = markedWriteFile.renameTo(sucFile);
                    } catch (Exception e) {
                        renamedAgain = false;
                    }

                    if (!renamedAgain) {
                        if (FileUtils.copyFile(markedWriteFile, sucFile)) {
                            try {
                                markedWriteFile.delete();
                            } catch (Exception e) {
                            }
                            saved = true;
                        }
                    } else {
                        saved = true;
                    }

                    if (movedAside) {
                        try {
                            if (saved) {
                                oldFile.delete();
                            } else {
                                oldFile.renameTo(sucFile);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    saved = true;
                }
            }

            if (!saved) {
                tempFile.deleteFiles();
            }
        }

        return saved;
    }

    public JsonFileStore(Context context, String personFilePrefix, String suffix) {
        this.scratchFile = new ScratchFile(context, personFilePrefix, suffix);
    }

    public interface FileNameFilter extends ScratchFile.NameFilter {
    }
}
