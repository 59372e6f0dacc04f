/*
 * Keeps one process-wide map from short string keys to Condition instances, filled by the static
 * initializer when the class loads. Callers read it in two ways. One is a plain-text support
 * report in map iteration order. The other is a list sorted by title, which can be limited to
 * conditions whose isSupported() is true. register writes into the same map, so a later call with
 * an existing key replaces the earlier condition.
 */
package unnamed;

import androidx.collection.MutableScatterMap;

import com.lorsaza.gphone.ap.trigger.condition.BatteryLevelCond;
import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;
import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;
import com.lorsaza.gphone.ap.trigger.condition.RuleStateCond;
import com.lorsaza.gphone.ap.trigger.condition.SunriseCond;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.trigger.condition.VolumeChangedCond;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConditionRegistry {
    /**
     * The initial capacity of 37 equals the number of keys registered below; the map is used
     * through its MutableMap view so it serves as a java.util.Map.
     */
    public static final Map<String, Condition> conditions = new MutableScatterMap<String, Condition>(37).asMutableMap();

    static {
        // Each key must be distinct, because register uses put and a repeated key would silently
        // drop the earlier condition; dtr and dro hold two different classes.
        register("scd", new TimeSchedulerCond());
        register("srs", new SunriseCond());
        register("tec", new TimeEventCond());
        register("sof", new ScreenOnOffCondition());
        register("arso", new AutoRotateCond());
        register("vlc", new VolumeChangedCond());
        register("cag", new ChargerCondition());
        register("btl", new BatteryLevelCond());
        register("monc", new OperatorNameCondition());
        register("csc", new CallStateCond());
        register("apm", new AirplaneModeCondition());
        register("ick", new InternetCondition());
        register("mdo", new MobileDataCond());
        register("wfo", new WifiCondition());
        register("wfc", new WifiApState());
        register("nwf", new WifiScanCondition());
        register("bto", new BluetoothCondition());
        register("btc", new BluetoothConnectionCondition());
        register("nbt", new BtScanCondition());
        register("lcm", new LocationModeCondition());
        register("lcc", new LocationCondition());
        register("nfco", new NfcCondition());
        register("nfct", new NfcTagCondition());
        register("cde", new CalendarEventCond());
        register("hsp", new HeadsetPlugCondition());
        register("dck", new DockCondition());
        register("oac", new AppOpenedCondition());
        register("noty", new NotificationCondition());
        register("rgm", new RingerModeCond());
        register("mac", new MyActivityCondition());
        register("drb", new DataRoamingBlockCondition());
        register("vor", new VoiceRoamingCondition());
        register("dtr", new DataRoamingCondition());
        register("dro", new DataRoamingCondition2());
        register("ctc", new CellTowerConnCond());
        register("pfs", new ProfileStateCond());
        register("rls", new RuleStateCond());
    }

    /**
     * There is no check for null or duplicate keys; put overwrites any existing entry under str.
     */
    public static void register(String str, Condition condition) {
        conditions.put(str, condition);
    }

    public static void appendSummary(StringBuilder sb) {
        sb.append("\nconditions system supported log\n=======================\n");
        // Order follows the map's iteration, not the sorted order used by getConditions; each
        // condition yields one line such as "Name: T" when supported or "Name: F" when not.
        Iterator<Condition> it = conditions.values().iterator();
        while (it.hasNext()) {
            Condition next = it.next();
            sb.append(next.getName());
            sb.append(": ");
            sb.append(next.isSupported() ? 'T' : 'F');
            sb.append('\n');
        }
    }

    /**
     * When z is true only conditions reporting isSupported() are kept; otherwise every registered
     * condition is copied. Either way the result is a new list sorted by getTitle() through
     * CollatorUtils, so its order does not depend on map order.
     */
    public static List<Condition> getConditions(boolean z) {
        Map<String, Condition> map = conditions;
        List list;
        if (z) {
            ArrayList arrayList = new ArrayList();
            for (Condition condition : map.values()) {
                if (condition.isSupported()) {
                    arrayList.add(condition);
                }
            }
            list = arrayList;
        } else {
            list = ListUtil.toList(map.values());
        }
        return ListUtil.sorted(list, new Comparator<Condition>() {
            @Override
            public final int compare(Condition condition, Condition condition2) {
                return CollatorUtils.compare(condition.getTitle(), condition2.getTitle());
            }
        });
    }
}
