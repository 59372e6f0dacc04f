package unnamed;

import androidx.collection.MutableScatterMap;

import java.util.Comparator;

/**
 * Orders media sources by modification time, newest first, memoising each time in the map passed as dates;
 * duras is ignored.
 */
public final class CachedTimeComparator implements Comparator {
    public final MutableScatterMap<MediaSource, Long> cache;

    public CachedTimeComparator(MutableScatterMap<MediaSource, Long> dates, MutableScatterMap<MediaSource, Long> duras) {
        cache = dates;
    }

    @Override
    public int compare(Object o1, Object o2) {
        MediaSource item1 = (MediaSource) o1;
        MediaSource item2 = (MediaSource) o2;
        MutableScatterMap<MediaSource, Long> cache = this.cache;
        // Each item's lastModified is called at most once while the map keeps its entry.
        Long l1 = cache.get(item1);
        if (l1 == null) {
            l1 = item1.lastModified();
            cache.put(item1, l1);
        }
        Long l2 = cache.get(item2);
        if (l2 == null) {
            l2 = item2.lastModified();
            cache.put(item2, l2);
        }
        // Arguments are swapped to give descending order; for example, times 5 and 9 put 9
        // first.
        return LongComparator.compareLongs(l2, l1);
    }
}
