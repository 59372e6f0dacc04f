/*
 * Holds signal samples, each mapped to itself, read from the "c" array of a JSON preference store
 * on construction and written back by saveCells. Saving locks the map and runs only when the map
 * is non-empty and the public dirty flag is set. It clears the flag, drops the one sample with the
 * oldest updatedAt when more than 100 are held, then rewrites the whole array.
 */
package unnamed;

import androidx.collection.MutableScatterMap;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONArray;

public final class CellCache {
	public boolean dirty;
	public final MutableScatterMap<SignalSample, SignalSample> cells;

	public CellCache() {
		cells = new MutableScatterMap<>();

		final var jpref = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(),
		 "jpref", "cells_db");
		final var cellsArr = jpref.getArray("c");
		if (null == cellsArr) {
			return;
		}
		synchronized (this.cells) {
			for (int i = 0, top = cellsArr.length(); i < top; ++i) {
				final var jcell = cellsArr.optJSONObject(i);
				// Null entries and samples the parser rejects are skipped, so one damaged element
				// does not stop the load.
				if (null != jcell) {
					final var cell = SignalSample.Parser2.fromJson(jcell);
					if (null != cell) {
						this.cells.set(cell, cell);
					}
				}
			}
		}
	}

	public final void saveCells() {
		synchronized (cells) {
			if (cells.isEmpty() || !dirty) {
				return;
			}
			dirty = false;

			// over 100 cells: drop the one with the oldest update time
			if (cells.getSize() - 100 > 0) {
				SignalSample mark = null;

				final Object[] elements = cells.keys;
				final long[] metadata = cells.metadata;
				final int index = metadata.length - 2;

				if (index >= 0) {
					long last = Long.MAX_VALUE;
					int bm = 0;
					while (true) {
						long m = metadata[bm];
						// A metadata word packs eight slot bytes; this test skips words whose
						// slots are all empty or deleted.
						if ((~m << 7 & m & 0x8080808080808080L) != 0x8080808080808080L) {
							// s is 8 for every word but the last, where it becomes 7.
							int s = 8 - (~(bm - index) >>> 31);
							for (int i = 0; i < s; ++i) {
								if ((m & 0xFFL) < 128L) {
									final var cell = (SignalSample) elements[(bm << 3) + i];
									final long updated = cell.updatedAt;
									// Strict comparison keeps the first sample met when timestamps
									// are equal.
									if (updated < last) {
										mark = cell;
										last = updated;
									}
								}
								m >>= 8;
							}
							if (s != 8) {
								break;
							}
						}
						if (bm == index) {
							break;
						}
						bm++;
					}
				}
				// Only one sample is removed per save, so 103 samples become 102 and the rest stay
				// until later saves.
				if (null != mark) {
					cells.remove(mark);
				}
			}

			final var jcells = new JSONArray();
			final Object[] elements = cells.keys;
			final long[] metadata = cells.metadata;
			final int index = metadata.length - 2;

			if (index >= 0) {
				int bm = 0;
				while (true) {
					long m = metadata[bm];
					if ((~m << 7 & m & 0x8080808080808080L) != 0x8080808080808080L) {
						int s = 8 - (~(bm - index) >>> 31);
						for (int i = 0; i < s; ++i) {
							if ((m & 0xFFL) < 128L) {
								final var cell = (SignalSample) elements[(bm << 3) + i];
								final var cellJson = cell.toJson();
								jcells.put(cellJson);
							}
							m >>= 8;
						}
						if (s != 8) {
							break;
						}
					}
					if (bm == index) {
						break;
					}
					bm++;
				}
			}

			final var jpref = ContextCache.getOrCreate(CoreApp.InstanceHolder.getInstance(),
			 "jpref", "cells_db");
			final var editor = jpref.new Editor();
			editor.putObject(jcells, "c");
			editor.commit();
		}
	}
}
