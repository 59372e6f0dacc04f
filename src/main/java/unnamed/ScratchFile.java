package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

/**
 * A file inside an app-private directory, with helpers for the {@code "@x@"}
 * marker suffix and for converting a gzip-encoded text file into a UTF-8
 * text file.
 */
public final class ScratchFile {

    /** The resolved file, without the {@code "@x@"} marker. */
    public final File file;

    /**
     * Resolves {@code name} (marker stripped) inside the app-private
     * directory {@code dir}, creating the directory if needed.
     */
    public ScratchFile(Context context, String dir, String name) {
        File dirFile = context.getDir(dir, Context.MODE_PRIVATE);
        dirFile.mkdirs();
        this.file = new File(dirFile, stripMarker(name));
    }

    public ScratchFile(File file) {
        this.file = file;
    }

    /** Returns the file minus a trailing {@code "@x@"} marker, when present. */
    public static File baseFile(File file) {
        String path = file.getPath();
        String strip = stripMarker(path);
        // Identity comparison works because stripMarker returns the very same String instance when
        // no marker is present, so an unmarked file is returned as-is rather than copied.
        return strip == path ? file : new File(strip);
    }

    /**
     * Returns the argument with a trailing {@code "@x@"} marker, appending
     * it when absent.
     */
    public static File markedFile(File file) {
        String path = file.getPath();
        return path.endsWith("@x@") ? file : new File(path + "@x@");
    }

    /** Strips one trailing {@code "@x@"} marker when present. */
    public static String stripMarker(String name) {
        if (name.endsWith("@x@")) {
            // The marker is three characters long, so "a.txt@x@" becomes "a.txt"; only one marker
            // is removed, so "a@x@@x@" becomes "a@x@".
            return name.substring(0, name.length() - 3);
        }
        return name;
    }

    /**
     * Reads the strings of a gzip-encoded {@code DataInput} file and writes
     * them as UTF-8 text into {@code target}. The source is deleted at the
     * end in every case. Returns the concatenated text, or {@code null} when
     * the source is not gzip, cannot be read, or the target cannot be written.
     */
    public static String readGzipText(File source, File target) {
        // Validate the gzip magic (0x1f 0x8b) before attempting GZIPInputStream
        // so non-gzip files are rejected cheaply.
        boolean gzip = false;
        {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(source, "r");
                int lo = raf.read();
                int hi = raf.read();
                // The gzip magic is stored little-endian: first byte 0x1f, second 0x8b, giving
                // 0x8b1f. A file shorter than two bytes makes read() return -1, and the mask keeps
                // that from ever matching.
                gzip = ((lo | ((hi << 8) & 0xFF00)) & 0xFFFF) == GZIPInputStream.GZIP_MAGIC;
            } catch (Throwable ignored) {
                gzip = false;
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        StringBuilder text = null;
        String resultText = null;

        if (gzip) {
            text = new StringBuilder(1024);
            FileInputStream fis = null;
            DataInputStream dis = null;
            boolean ok = false;
            try {
                fis = new FileInputStream(source);
                dis = new DataInputStream(new GZIPInputStream(fis, 4096));

                // Read strings until readUTF throws EOFException, which marks
                // the end of the data.
                try {
                    // readUTF expects a two-byte length prefix before each string; the strings are
                    // concatenated with no separator between them.
                    while (true) {
                        text.append(dis.readUTF());
                    }
                } catch (EOFException eex) {
                    // Running out of input is the only way this loop ends successfully; any other
                    // error, including a truncated gzip stream, leaves ok false.
                    ok = true;
                }
            } catch (Throwable ignored) {
                ok = false;
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            if (ok) {
                // Write the in-memory buffer to the UTF-8 target file.
                FileOutputStream fos = null;
                OutputStreamWriter osw = null;
                try {
                    fos = new FileOutputStream(target);
                    osw = new OutputStreamWriter(fos, "UTF-8");

                    final int size = text.length();

                    final char[] charsBuf = new char[2048];
                    for (int offset = 0; offset < size;) {
                        // Copies the text in 2048-char chunks through one reused buffer, e.g. a
                        // size of 5000 writes 2048, 2048, then 904 chars.
                        int end = offset + 2048;
                        if (end > size) {
                            end = size;
                        }
                        text.getChars(offset, end, charsBuf, 0);
                        osw.write(charsBuf, 0, end - offset);
                        offset = end;
                    }

                    osw.flush();
                    try {
                        // Forces the written bytes to storage before close. Failures here and in
                        // the closes below are ignored, so the result text is still returned.
                        fos.getChannel().force(true);
                    } catch (Throwable ignored) {
                    }
                    try {
                        osw.close();
                    } catch (Throwable ignored) {
                    }
                    try {
                        fos.close();
                    } catch (Throwable ignored) {
                    }
                    // Reached only after every char was written; any write failure falls into the
                    // catch and yields null.
                    resultText = text.toString();
                } catch (Throwable ignored) {
                    if (osw != null) {
                        try {
                            osw.close();
                        } catch (Throwable ignored2) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Throwable ignored2) {
                        }
                    }
                    resultText = null;
                }
            }
        }

        // The source is gone regardless of decoding outcome.
        source.delete();
        return resultText;
    }

    /**
     * Deletes the canonical file ({@code <name>}) and any leftover marked
     * copy ({@code <name>@x@}). Returns true when either deletion succeeded.
     * Any exception is funnelled to {@code false}.
     */
    public final boolean deleteFiles() {
        File dest = this.file;
        File base = baseFile(dest);
        File marked = markedFile(dest);
        boolean res = false;
        try {
            // Both the plain and the marked name are tried whatever form this.file has, because
            // the constructor may receive either form.
            if (base.exists()) {
                res = base.delete();
            }
            // A successful marked deletion returns true even if the base deletion failed.
            if (marked.exists() && marked.delete()) {
                return true;
            }
        } catch (Throwable ignored) {
            return false;
        }
        return res;
    }

    /** Predicate on a name. */
    public interface NameFilter {
        boolean accept(String name);
    }
}
