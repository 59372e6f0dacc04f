/*
 * Writes a sequence of named, length-prefixed records to a document file. Each record is a UTF
 * name plus an int length (writeHeader) followed by that many bytes (writeBytes); remaining counts
 * bytes still owed, and a new header is refused until it reaches zero. The constructor opens the
 * stream and writes a 4-byte format version record and an 8-byte app version code record. Errors
 * close the stream, after which both write methods return false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class VersionedDataWriter {
    public int remaining;
    public DataOutputStream stream;

    public VersionedDataWriter(Context context, DocumentFileEntry documentFileEntry) {
        OutputStream outputStream = null;
        try {
            outputStream = documentFileEntry.openOutputStream2(context);
        } catch (Exception e) {
            // A failure to open is logged and leaves stream null, so the object writes nothing.
            DiagnosticLog.logInfo(context, "failed to write data to " + documentFileEntry.getName());
        }
        boolean versionWritten = false;
        if (null != outputStream) {
            remaining = 0;
            try {
                stream = new DataOutputStream(outputStream);
            } catch (Exception e2) {
                stream = null;
                return;
            }
        } else {
            return;
        }
        // 4-byte format version, then the 8-byte app version code, big-endian
        try {
            final int currentVersion = 2;
            byte[] bArr = new byte[4];
            bArr[0] = (byte) 0;
            bArr[1] = (byte) 0;
            bArr[2] = (byte) 0;
            // Version 2 sits in the lowest byte, giving 00 00 00 02.
            bArr[3] = (byte) currentVersion;
            // The header reserves exactly 4 bytes, and writing them brings remaining back to 0 for
            // the next header.
            if (writeHeader(4, ".version")) {
                versionWritten = writeBytes(bArr, 4);
            }
        } catch (Exception e3) {
        }
        // The app version record is written only if the format record succeeded.
        if (versionWritten) {
            final String str = context.getPackageName();
            final PackageInfo packageInfo = PackageHelper.getPackageInfo(
                    PackageHelper.getPackageManager(context), str, PackageHelper.PACKAGE_FLAGS);
            // Zero is written when the package info cannot be found.
            long versionCode = 0;
            if (packageInfo != null) {
                versionCode = PackageInfoUtil.getVersionCode(packageInfo);
            }
            try {
                final byte[] bytes = new byte[8];
                int i = 7;
                // Fills from index 7 down, so the least significant byte comes last: version code
                // 258 (0x102) gives 00 00 00 00 00 00 01 02.
                while (i >= 0) {
                    final long j = versionCode & 255;
                    versionCode >>= 8;
                    bytes[i] = (byte) ((int) j);
                    i--;
                }
                if (writeHeader(bytes.length, ".app_version")) {
                    writeBytes(bytes, bytes.length);
                }
            } catch (Exception e5) {
            }
        }
    }

    public final boolean writeHeader(int i, String str) {
        if (null == stream) {
            return false;
        }
        // A negative length closes the stream, while a header attempted during an unfinished
        // record is refused without closing.
        if (i < 0) {
            close();
            return false;
        } else if (remaining > 0) {
            return false;
        } else {
            try {
                stream.writeUTF(str);
                stream.writeInt(i);
                // A length of 0 leaves remaining at 0, so the next header can follow at once.
                remaining = i;
                return true;
            } catch (Exception e) {
                close();
                return false;
            }
        }
    }

    public final boolean writeBytes(byte[] bArr, int i) {
        if (null == stream) {
            return false;
        }
        // With nothing owed, the call writes nothing and reports success.
        if (remaining == 0) {
            return true;
        }
        // Writing more than is owed, or a negative count, closes the stream; partial writes are
        // allowed, e.g. 8 owed and 3 written leaves 5.
        if (i > remaining) {
            close();
            return false;
        } else if (i < 0) {
            close();
            return false;
        } else {
            try {
                stream.write(bArr, 0, i);
                remaining -= i;
                if (remaining < 0) {
                    close();
                    return false;
                }
                return true;
            } catch (Exception e) {
                close();
                return false;
            }
        }
    }

    public final void close() {
        // Close errors are ignored, and stream is set to null so later writes are refused and
        // repeated close calls do nothing.
        if (null != stream) {
            try {
                stream.close();
            } catch (Throwable th) {
            }
            stream = null;
        }
    }
}
