/*
 * Picks one last-known location from the GPS and network providers plus a stored location.
 * findBestLocation fills the four parallel lists of a single shared instance, one entry per
 * candidate at the same index, and asks selectBest to set selectedIndex. It then reads the chosen
 * entry, clears all the lists and resets the index. The lists are empty again after each call,
 * whether a location was found or an exception occurred.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;

import java.util.ArrayList;
import java.util.List;

public final class LocationSelector {
    public static final class Holder {
        public static final LocationSelector INSTANCE = new LocationSelector();
    }

    /**
     * Index n of providers, usableFlags, enabledFlags and locations describes the same candidate,
     * so every add must go to all four lists.
     */
    public final ArrayList<String> providers = new ArrayList<>(3);
    public final ArrayList<Boolean> usableFlags = new ArrayList<>(3);
    public final ArrayList<Boolean> enabledFlags = new ArrayList<>(3);
    public final ArrayList<Location> locations = new ArrayList<>(3);
    /**
     * -1 means no candidate is selected.
     */
    public int selectedIndex = -1;

    /**
     * @return best location, or null if error occur or no location at all
     */
    public static Location findBestLocation() {
        final Context ctx = CoreApp.InstanceHolder.getInstance();
        // With neither location permission granted, no provider is queried and null is returned.
        if (PermissionUtils.countGranted(ctx, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
            return null;
        }

        LocationSelector ctx2 = Holder.INSTANCE;
        ArrayList<Location> locations = ctx2.locations;
        ArrayList<String> providers = ctx2.providers;
        ArrayList<Boolean> enabledFlags = ctx2.enabledFlags;
        ArrayList<Boolean> usableFlags = ctx2.usableFlags;

        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                List<String> ids = lm.getAllProviders();
                for (String pid : ids) {
                    // Only the GPS and network providers are considered; any other provider, such
                    // as passive, is skipped.
                    if (pid.equals(LocationManager.GPS_PROVIDER)
                            || pid.equals(LocationManager.NETWORK_PROVIDER)) {
                        // GPS needs fine permission; with only coarse permission granted, just the
                        // network provider is read.
                        if (!PermissionUtils.allGranted(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                                && pid.equals(LocationManager.GPS_PROVIDER)) {
                            continue;
                        }

                        boolean enabled = lm.isProviderEnabled(pid);
                        Location loc = lm.getLastKnownLocation(pid);
                        providers.add(pid);
                        enabledFlags.add(enabled);
                        usableFlags.add(true);
                        // Null last-known locations are still added so the lists stay aligned;
                        // selectBest skips them.
                        locations.add(loc==null?null: new Location(loc));
                    }
                }

                // The stored location is added as enabled and usable whether or not its provider
                // is currently on.
                Location last = BgPlaySrvc.loadLastLocation(ctx);
                if (last != null) {
                    providers.add(last.getProvider());
                    enabledFlags.add(true);
                    usableFlags.add(true);
                    locations.add(last);
                }

                ctx2.selectBest();
            }
        } catch (Exception ex) {
            // Any failure leaves no selection, so the method returns null.
            ctx2.selectedIndex = -1;
        }

        Location result = null;
        if (ctx2.selectedIndex >= 0) {
            result = locations.get(ctx2.selectedIndex);
        }
        providers.clear();
        usableFlags.clear();
        enabledFlags.clear();
        locations.clear();
        ctx2.selectedIndex = -1;
        return result;
    }

    /**
     * Makes two passes over the candidates that are enabled, usable, non-null and report an
     * accuracy under 8000 m. The first pass keeps the smallest accuracy radius. If that location
     * is more than 10 minutes (600000 ms) old, the second pass replaces it with the newest
     * qualifying one. Example: GPS at 20 m from 15 minutes ago and network at 500 m from 1 minute
     * ago; the first pass picks GPS, which is stale, so network is chosen. If nothing qualifies,
     * the index becomes -1.
     */
    public final void selectBest() {
        boolean curUsable;
        int curIndex = this.selectedIndex;

        if (curIndex >= 0) {
            curUsable = this.usableFlags.get(curIndex);
        } else {
            curUsable = false;
        }

        // select new provider
        final int providerCount = this.providers.size();
        Location selectedLoc = null;
        int newIndex = -1;
        for (int n = 0; n < providerCount; ++n) {
            if (!this.enabledFlags.get(n) || !this.usableFlags.get(n)) {
                continue;
            }
            final Location loc = this.locations.get(n);
            if (loc != null) {
                if (!loc.hasAccuracy()
                        || loc.getAccuracy() >= 8000.0f) {
                    // unknown accuracy, the value returned by getAccuracy() is between 0 (exclusive) and +INF
                    // 8km, too far away
                    continue;
                }

                // On a tie the earlier candidate is kept, because only a strictly smaller accuracy
                // replaces it.
                if (newIndex == -1 || selectedLoc.getAccuracy() > loc.getAccuracy()) {
                    newIndex = n;
                    selectedLoc = loc;
                }
            }
        }

        // check if newer location available
        long now = System.currentTimeMillis();
        if (selectedLoc != null && selectedLoc.getTime() < now - 600000) {
            int newerIndex = -1;
            Location newLoc = null;
            for (int n = 0; n < providerCount; ++n) {
                if (!this.enabledFlags.get(n) || !this.usableFlags.get(n)) {
                    continue;
                }
                final Location loc = this.locations.get(n);
                if (loc != null) {
                    if (!loc.hasAccuracy()
                            || loc.getAccuracy() >= 8000.0f) {
                        // unknown accuracy, the value returned by getAccuracy() is between 0 (exclusive) and +INF
                        // 8km, too far away
                        continue;
                    }

                    // On equal times the earlier candidate is kept.
                    if (newerIndex == -1 || newLoc.getTime() < loc.getTime()) {
                        newerIndex = n;
                        newLoc = loc;
                    }
                }
            }
            if (newerIndex >= 0) {
                newIndex = newerIndex;
            }
        }

        if (curIndex == newIndex) {
            return;
        }
        this.selectedIndex = newIndex;
    }
}
