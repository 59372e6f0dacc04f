/*
 * Backs up a fixed set of files through the platform file backup helper. Before the copy, it looks
 * up each file's JsonPrefs in the shared ContextCache and passes it to UserIdHelper.waitForJobs,
 * so the superclass copies files only after that call returns for every match. The constructor
 * records the names in a scatter set, which performBackup walks directly through its metadata and
 * element arrays.
 */
package unnamed;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.collection.ScatterSetKt;

import com.lorsaza.gphone.ap.io.MyBackupAgent;

import java.util.Arrays;
import java.util.Iterator;

public final class AppBackupHelper extends FileBackupHelper {
	public final MutableScatterSet<String> fileNames = ScatterSetKt.mutableScatterSetOf();

	public AppBackupHelper(final MyBackupAgent backupAgent,
			final String... files) {
		// The superclass gets its own copy of the array, while duplicate names collapse to one
		// entry in fileNames.
		super(backupAgent, Arrays.copyOf(files, files.length));
		for (final String file : files) {
			fileNames.add(file);
		}
	}

	@Override
	public void performBackup(final ParcelFileDescriptor oldState,
			final BackupDataOutput data, final ParcelFileDescriptor newState) {
		final ScatterSet<String> fileNames = this.fileNames;
		final Object[] elements = fileNames.elements;
		final long[] metadata = fileNames.metadata;
		for (int i = 0, last = metadata.length - 2; i <= last; ++i) {
			long slot = metadata[i];
			// A metadata byte with the high bit set and the low bit clear marks an empty or
			// deleted slot, so a group whose eight bytes all match has no names and is skipped.
			if (((~slot << 7) & slot & 0x8080808080808080L) != 0x8080808080808080L) {
				// Every group holds 8 slots except the last, where i equals last and the shift
				// yields 1, so only 7 are read and the loop then stops.
				final int size = 8 - ((~(i - last)) >>> 31);
				for (int j = 0; j < size; ++j) {
					if ((slot & 0xff) < 128) {
						final int index = (i << 3) + j;
						final String fileName = (String) elements[index];
						final ContextCache cache = ContextCache.getInstance();
						JsonPrefs prefs;
						// The cache is scanned under its lock, and the wait happens after the lock
						// is released.
						synchronized (cache.lock) {
							final Iterator<JsonPrefs> iterator = cache.cache
									.asMap().values().iterator();
							do {
								if (!iterator.hasNext()) {
									prefs = null;
									break;
								}
								prefs = iterator.next();
							} while (null == prefs
									|| !fileName.equals(prefs.getFileName()));
						}
						if (null != prefs) {
							UserIdHelper.waitForJobs(prefs);
						}
					}
					slot >>= 8;
				}
				if (size != 8) {
					break;
				}
			}
		}
		super.performBackup(oldState, data, newState);
	}

	@Override
	public void restoreEntity(final BackupDataInputStream data) {
		data.getKey();
		super.restoreEntity(data);
	}
}
