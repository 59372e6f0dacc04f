package unnamed;

import android.location.Geocoder;
import androidx.core.util.Pair;

import com.lorsaza.gphone.ap.loc.Place;

import java.util.HashMap;

/**
 * Reverse geocoding for the address variables, with the answers kept per coordinate until
 * clearCache (the app locale changed).
 */
public final class GeocoderHelper {
    public static final boolean available = Geocoder.isPresent();
    private static final HashMap<String, VarAddress> cache = new HashMap<>();

    public static synchronized void clearCache() {
        cache.clear();
    }

    /** Full address and short name of a coordinate; coordinates stand in when none is found. */
    public static synchronized VarAddress getAddress(double lat, double lng) {
        final String key = lat + "," + lng;
        VarAddress addr = cache.get(key);
        if (addr == null) {
            final Geocoder geocoder = new Geocoder(BaseApp.AppAccess.getInstance(), LocaleManager2.getAppLocale());
            final Pair<String, String> names = Place.reverseGeocodeNames(geocoder, lat, lng);
            addr = new VarAddress(names.first, names.second);
            cache.put(key, addr);
        }
        return addr;
    }
}
