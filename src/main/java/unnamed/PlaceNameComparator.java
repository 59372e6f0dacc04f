/*
 * Orders place ids by the name of the place each id maps to in the source's places map, using
 * String's case-sensitive natural order.
 */
package unnamed;

import com.lorsaza.gphone.ap.loc.Place;

import java.util.Comparator;

public final class PlaceNameComparator implements Comparator<Long> {
	public final LocationSettingsChecker source;

	public PlaceNameComparator(final LocationSettingsChecker source) {
		this.source = source;
	}

	@Override
	public int compare(final Long id1, final Long id2) {
		// Both ids must be present in the map and their names non-null, because the lookups are
		// dereferenced without checks.
		final Place place1 = source.places.get(id1);
		final Place place2 = source.places.get(id2);
		return place1.name.compareTo(place2.name);
	}
}
