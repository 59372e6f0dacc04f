/*
 * Reads a keyed backup stream made of entries, each a UTF key, a four-byte length and that many
 * payload bytes. The constructor opens the stream from the media source and checks the two leading
 * entries, setting invalid when they fail. readEntryHeader moves to the next entry by first
 * skipping whatever the caller left unread, while readBytes and readBigEndianInt consume the
 * current payload within its length. close drops the stream and resets the entry state.
 */
package unnamed;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public final class BackupDataReader
{
    public DataInputStream input;
    /**
     * Declared payload length of the current entry, as read by readEntryHeader.
     */
    public int size;
    /**
     * Payload bytes of the current entry not yet consumed; readBytes never reads past it and
     * readEntryHeader skips it.
     */
    public int remaining;
    /**
     * Key of the current entry; null before the first header and after close.
     */
    public String key;
    // Set when there is no stream or its leading entries are not usable.
    public boolean invalid;
    
    public BackupDataReader(final LocalStorageBackupAgentSrvc paramLocalStorageBackupAgentSrvc, final MediaSource paramMediaSource) {
        InputStream inStream = null;
        try {
            inStream = paramMediaSource.openInputStream2(paramLocalStorageBackupAgentSrvc);
        }
        catch (Exception localException) {
            // A failed open is only logged; the null stream then marks the reader invalid below.
            DiagnosticLog.logInfo(paramLocalStorageBackupAgentSrvc, "failed to read data from " + paramMediaSource.getName());
        }
        if (inStream == null) {
            this.invalid = true;
        }
        else {
            this.invalid = false;
            try {
                this.input = new DataInputStream(inStream);
            }
            catch (Exception localException2) {
                this.input = null;
                this.invalid = true;
            }
            if (this.input != null) {
                if (!this.readEntryHeader()) {
                    this.invalid = true;
                }
                else {
                    // The first entry holds the format version (1 or 2), the second must be non-zero.
                    final int i0 = this.readBigEndianInt();
                    if (i0 > 2 || i0 <= 0) {
                        this.invalid = true;
                        this.close();
                    }
                    else {
                        if (!this.readEntryHeader()) {
                            this.invalid = true;
                            return;
                        }
                        // Version 2 stores the second value as an 8-byte big-endian long, version
                        // 1 as a 4-byte int; an entry of any other size leaves the value 0.
                        long l0 = 0L;
                        if (i0 == 2) {
                            final DataInputStream dataInputStream = this.input;
                            long l2;
                            if (dataInputStream == null) {
                                l2 = l0;
                            }
                            else {
                                l2 = l0;
                                if (this.size == 8) {
                                    final byte[] array = new byte[this.size];
                                    l2 = l0;
                                    if (this.size == this.readBytes(array, array.length)) {
                                        final byte b0 = array[0];
                                        final byte b2 = array[1];
                                        final byte b3 = array[2];
                                        final byte b4 = array[3];
                                        final byte b5 = array[4];
                                        final byte b6 = array[5];
                                        final byte b7 = array[6];
                                        // Assembles the eight bytes most significant first,
                                        // masking each with 0xFF so a negative byte does not
                                        // spread sign bits; bytes 00 00 00 00 00 00 01 02 give
                                        // 258.
                                        l2 = ((long)array[7] & 0xFFL | ((long)b0 & 0xFFL) << 56 | ((long)b2 & 0xFFL) << 48 | ((long)b3 & 0xFFL) << 40 | ((long)b4 & 0xFFL) << 32 | ((long)b5 & 0xFFL) << 24 | ((long)b6 & 0xFFL) << 16 | ((long)b7 & 0xFFL) << 8);
                                    }
                                }
                            }
                            l0 = l2;
                        }
                        else {
                            l0 = this.readBigEndianInt();
                        }
                        // A zero value, including one left by a wrongly sized entry, marks the
                        // reader invalid.
                        if (l0 == 0L) {
                            this.invalid = true;
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Can be called repeatedly: close errors are ignored and the entry fields are reset each time.
     */
    public final void close() {
        if (this.input != null) {
            try {
                this.input.close();
            }
            catch (Throwable e) {}
            this.input = null;
        }
        this.key = null;
        this.size = 0;
        this.remaining = 0;
    }
    
    /**
     * Reads up to n0 bytes of the current payload into the start of array and returns the count,
     * or 0 when there is no stream or nothing is left. With 3 bytes remaining, a request for 8
     * reads at most 3. A read error or a negative count closes the reader.
     */
    public final int readBytes(final byte[] array, int n0) {
        if (this.input != null && this.remaining != 0) {
            if (n0 > this.remaining) {
                n0 = this.remaining;
            }
            if (n0 < 0) {
                this.close();
                return 0;
            }
            int read;
            try {
                read = this.input.read(array, 0, n0);
            }
            catch (Exception localException) {
                this.close();
                return 0;
            }
            this.remaining -= read;
            if (this.remaining < 0) {
                this.close();
                return 0;
            }
            return read;
        }
        return 0;
    }
    
    /**
     * Returns true once the next entry's key and length are loaded. It first skips the unread rest
     * of the current entry, so callers may leave a payload part-way. End of stream while reading
     * the key returns false but leaves the stream open; any other error closes it.
     */
    public final boolean readEntryHeader() {
        if (this.input == null) {
            return false;
        }
        if (this.input != null && this.remaining > 0) {
            try {
                this.input.skipBytes(this.remaining);
                this.remaining = 0;
            }
            catch (Exception localException) {
                this.close();
            }
        }
        if (this.input != null) {
            try {
                this.key = this.input.readUTF();
            }
            catch (EOFException ex) {
                return false;
            }
            catch (Exception ex2) {
                this.close();
                return false;
            }
            try {
                this.remaining = this.input.readInt();
                // size keeps the declared length for checks such as the exact-size test in
                // readBigEndianInt, while remaining counts down as bytes are read.
                this.size = this.remaining;
                return true;
            }
            catch (Exception localException2) {
                this.close();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Returns the current payload as a big-endian int only if the entry is exactly 4 bytes long
     * and all 4 are read, otherwise 0; bytes 00 00 01 00 give 256. A stored zero and a failure
     * both come back as 0.
     */
    public final int readBigEndianInt() {
        if (this.input != null && this.size == 4) {
            final byte[] array = new byte[4];
            if (4 == this.readBytes(array, array.length)) {
                return 0xFF000000 & array[0] << 24 | (array[1] & 0xFF) << 16 | (array[2] & 0xFF) << 8 | (array[3] & 0xFF);
            }
        }
        return 0;
    }
}
