/*
 * Profile condition that tests which Wi-Fi network names WifiUtil.collectAvailableSsids reports.
 * Two flags choose the test: available asks for presence (false asks for absence), and advanced
 * means any network at all rather than the SSIDs in the list. The condition serializes to JSON
 * under type "nwf" and requests location and Wi-Fi permissions. It reports itself supported only
 * when the location mode allows it and airplane state or always-available scanning does, or when
 * CheckDailyWorker is running. isSatisfied logs its verdict as T or F.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import androidx.collection.MutableScatterSet;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.job.CheckDailyWorker;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiScanCondition extends Condition {
    /**
     * True to require a matching network, false to require that none is found.
     */
    public boolean available;
    /**
     * When true, isSatisfied and isSpecified ignore the SSID list, and any collected network
     * counts.
     */
    public boolean advanced;
    /**
     * Null means no network is selected; toJson then omits "sid" and getSsidSummary shows the
     * no-selection text.
     */
    public ArrayList<String> ssids;

    @Override
    public String getTypeKey() {
        return "nwf";
    }

    @Override
    public Condition fromJson(JSONObject json) {
        if (json == null) {
            return new WifiScanCondition();
        }

        try {
            // "avl" and "adv" are required, so an object missing either falls back to the default
            // condition. "sid" is optional and leaves ssids null when absent.
            boolean availVal = json.getBoolean("avl");
            boolean advVal = json.getBoolean("adv");
            ArrayList<String> ssidList = null;

            if (json.has("sid")) {
                JSONArray array = json.getJSONArray("sid");
                int len = array.length();
                ssidList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    ssidList.add(array.getString(i));
                }
            }
            return new WifiScanCondition(ssidList, availVal, advVal);
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("parse near wifi condition", e);
            return new WifiScanCondition();
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("t", "nwf");
            json.put("avl", available);
            json.put("adv", advanced);

            if (ssids != null) {
                JSONArray array = new JSONArray(ssids);
                json.put("sid", array);
            }
            return json;
        } catch (JSONException e) {
            BaseApp.AppAccess.reportException("near wifi cond", e);
            return null;
        }
    }

    @Override
    public void applyTo(RuleContext ctx, RuleFlags flags) {
        // All four flags are set regardless of the condition's settings.
        flags.wifiScanEnabled = true;
        flags.locationRule = true;
        flags.wifiOptRule = true;
        flags.wifiConnRule = true;
    }

    @Override
    public String getName() {
        return "WifiScan";
    }

    @Override
    public String getTitle() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        return ctx.getString(R.string.wifi_scan_cond);
    }

    @Override
    public void addPermissions(PermissionSet permSet) {
        permSet.addPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location is added on API 29 and later, and CHANGE_WIFI_STATE from API 28.
        if (DeviceChecks.isSdkAtLeast29()) {
            permSet.addPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        permSet.addPermission(Manifest.permission.ACCESS_WIFI_STATE);
        if (Build.VERSION.SDK_INT >= 28) {
            permSet.addPermission(Manifest.permission.CHANGE_WIFI_STATE);
        }
    }

    @Override
    public MenuItem2 getSettings() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();
        int mode = LocationModeReader.getLocationMode(ctx);

        // Location modes 0 and 1 return the location settings item instead of the Wi-Fi scan item;
        // the same two modes make isSupported false.
        if (mode == 0 || mode == 1) {
            return MenuItem2.locationSettings();
        }
        // Lazily created shared instance
        if (MenuItem2.WifiScanItem.instance == null) {
            synchronized (MenuItem2.WifiScanItem.class) {
                if (MenuItem2.WifiScanItem.instance == null) {
                    MenuItem2.WifiScanItem.instance = new MenuItem2.WifiScanItem();
                }
            }
        }
        return MenuItem2.WifiScanItem.instance;
    }

    @Override
    public String getSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();

        // Four cases: the any-device text; the SSID summary alone; the no-any-device text; or the
        // no_expr text followed by the SSID summary in square brackets.
        if (this.available) {
            if (this.advanced) {
                return ctx.getString(R.string.any_dev);
            }
            return getSsidSummary();
        }

        if (this.advanced) {
            return ctx.getString(R.string.no_any_dev);
        }

        String noPrefix = ctx.getString(R.string.no_expr);
        String ssidSummary = getSsidSummary();
        return StringJoiner.concat4(noPrefix, " [", ssidSummary, "]");
    }

    @Override
    public void bindView(Context context, LifecycleOwner lifecycleOwner, View view, ProfileRule rule) {
        LifecycleBoundView2 holder;
        Object tag = view.getTag();
        if (!(tag instanceof LifecycleBoundView2)) {
            holder = new LifecycleBoundView2(context, lifecycleOwner, view);
            view.setTag(holder);
        } else {
            holder = (LifecycleBoundView2) tag;
        }
        holder.bind(this, rule);
    }

    @Override
    public boolean isSpecified() {
        // Advanced mode needs no list. Otherwise a null or empty list leaves the condition
        // unspecified. In both cases support is checked last.
        if (!this.advanced) {
            if (ListUtil2.isNullOrEmpty(this.ssids)) {
                return false;
            }
        }
        return isSupported();
    }

    @Override
    public boolean isSupported() {
        CoreApp ctx = CoreApp.InstanceHolder.getInstance();

        // While CheckDailyWorker reports running, support is assumed without checking location or
        // Wi-Fi.
        if (!CheckDailyWorker.Companion.isRunning().get()) {
            int locMode = LocationModeReader.getLocationMode(ctx);
            if (locMode != 0 && locMode != 1) {
                // With airplane mode on or switching, support is reported without consulting
                // WifiManager. Otherwise isScanAlwaysAvailable decides, and a null WifiManager
                // gives false.
                if (AirplaneMode.isEnabledOrEnabling()) {
                    return true;
                }
                WifiManager wifi = ctx.getWifiManager();
                if (wifi != null) {
                    return wifi.isScanAlwaysAvailable();
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isSatisfied() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.logInfo(ctx, "NearWifi, rule #" + this.ruleId);

        // Starts true because the not-available list case only clears it when a collected SSID
        // matches.
        boolean matches = true;

        // A list-based condition without a list never matches, so the list branches below are only
        // reached with a non-null list.
        if (!this.advanced && this.ssids == null) {
            DiagnosticLog.logInfo(ctx, "=> F");
            return false;
        }

        Set<String> ssidsSet = new MutableScatterSet<String>().asMutableSet();
        // WifiUtil fills the set; the comparisons below ignore case.
        WifiUtil.collectAvailableSsids(2, ssidsSet);

        if (this.available) {
            if (this.advanced) {
                matches = !ssidsSet.isEmpty();
            } else {
                matches = false;
                if (this.ssids != null) {
                    // Example: list ["Home"] with collected "HOME" gives true. The break leaves
                    // only the inner loop, but matches stays true once set.
                    for (String ssid : ssidsSet) {
                        for (String targetSsid : this.ssids) {
                            if (ssid.equalsIgnoreCase(targetSsid)) {
                                matches = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            if (this.advanced) {
                matches = ssidsSet.isEmpty();
            } else if (this.ssids != null) {
                // Example: list ["Home"] with collected "home" gives false; collecting only "Cafe"
                // keeps it true.
                for (String ssid : ssidsSet) {
                    for (String targetSsid : this.ssids) {
                        if (ssid.equalsIgnoreCase(targetSsid)) {
                            matches = false;
                            break;
                        }
                    }
                }
            }
        }

        DiagnosticLog.logInfo(ctx, "=> " + (matches ? "T" : "F"));
        return matches;
    }

    public String getSsidSummary() {
        Context ctx = CoreApp.InstanceHolder.getInstance();
        // A null list shows the no-selection text; an empty list still goes to joinTruncated.
        if (this.ssids == null) {
            return ctx.getString(R.string.no_dev_sel);
        }
        return TextFormats.joinTruncated(this.ssids);
    }

    @Override
    public void appendDescription(Context context, StringBuilder sb, int indent) {
        String name = getName();
        TextBuilderUtils.appendIntAndStrings(indent, sb, ": ", name, ", ");

        // Advanced mode describes the any-device test and skips the SSID line. List mode appends
        // the list's toString, as in "  ssids:[Home]$\n".
        if (this.advanced) {
            sb.append(this.available ? "any avail devices" : "no avail devices");
        } else {
            sb.append(this.available ? "avail" : "not_avail");
        }
        sb.append("$\n");

        if (!this.advanced) {
            sb.append("  ssids:");
            sb.append(this.ssids);
            sb.append("$\n");
        }
    }

    public WifiScanCondition(ArrayList<String> ssids, boolean available, boolean advanced) {
        this.available = available;
        this.advanced = advanced;
        this.ssids = ssids;
    }

    /**
     * The default is available and advanced with no list, so it is satisfied whenever any SSID is
     * collected.
     */
    public WifiScanCondition() {
        this(null, true, true);
    }
}
