/*
 * Keeps a static table that maps short string codes to action instances. The table is filled once
 * when the class loads, and it is read in two ways: as a text dump of each action's availability
 * and as a list sorted by title. register can add entries later, and a code that is already
 * present has its action replaced.
 */
package unnamed;

import androidx.collection.MutableScatterMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ActionRegistry {
    /**
     * Backed by an androidx scatter map and exposed as a java.util.Map. The initial capacity of 56
     * matches the number of built-in registrations below. The loops visit values in the map's own
     * iteration order, not in registration order.
     */
    public static final Map<String, BaseAction> ACTIONS = new MutableScatterMap<String, BaseAction>(56).asMutableMap();

    public static void register(String str, BaseAction action) {
        // Map.put overwrites any action already stored under the same code, so the most recent
        // registration wins.
        ACTIONS.put(str, action);
    }

    static {
        // Runs on first use of the class, which fills ACTIONS before any caller can read it.
        register("vra", new VibrateAction());
        register("msa", new MusicNoty());
        register("rta", new RingtoneItem());
        register("nty", new NotyAction());
        register("sms", new SendSmsAction());
        register("oa", new OpenAppsAction());
        register("ca", new CloseAppsAction());
        register("osc", new OpenShortcutsAction());
        register("sdi", new ConfigAction());
        register("tos", new ToastPreference());
        register("ppt", new PlayTracksAction());
        register("cno", new ClearAllNotyAction());
        register("rbs", new RebootAction());
        register("pas", new PauseAction());
        register("vrm", new VoiceReminderAction());
        register("os", new OpenScreenAction());
        register("ars", new AutoRotateSwitch(true));
        register("mds", new MobileDataSwitchAction(false));
        register("wfs", new WifiToggleAction(false));
        register("wts", new WifiTetherSwitch2(false));
        register("bts", new BluetoothSwitch(false));
        register("nfcs", new NfcSwitch(false));
        register("rns", new RadioNetworkAction());
        register("aps", new AirplaneSwitchAction(false));
        register("ass", new AutoSyncSwitch(false));
        register("nlps", new NotyLightToggle(false));
        register("vfc", new VibrateForCallsSwitch(true));
        register("vot", new VibrateOnTouch(true));
        register("von", new VibrationSwitch());
        register("tss", new TouchSoundsPref(true));
        register("dpt", new DialPadTonesSwitch(true));
        register("sls", new ScreenLockingSoundsSwitch(true));
        register("sps", new SpeakerphoneSwitch(true));
        register("bns", new BrightnessSetting());
        register("btc", new BtConnectionAction());
        register("cms", new CarModeToggle(true));
        register("dts", new DarkThemeSetting(true));
        register("edm", new ExtraDimSwitch(true));
        register("dcm", new DispColorModeAction());
        register("ear", new EnableRule());
        register("fsl", new FlashlightAction());
        register("snf", new SilentNotifyFlagAction());
        register("gps", new LocationMode());
        register("rgm", new RingerModeSetting());
        register("sasa", new DefaultAlarmSoundSetting(null));
        // This instance is registered with a null URI. Its fromJson builds new, configured
        // instances, so it serves as a template, not as the action that runs.
        register("snsa", new SetNotificationSoundAction(null));
        register("srta", new RingtoneSetting(null));
        register("wlp", new WallpaperAction());
        register("spt", new SleepTimeoutRule());
        register("sns", new SpeakNotificationSwitch(false));
        register("vol", new VolumeRule());
        register("ntc", new NotyCategory());
        register("apsu", new AirplaneModeRule());
        register("mdsu", new MobileDataToggle());
        register("wtsu", new WifiTetherSwitch());
        register("aue", new AppUsageSwitch(false));
    }

    /**
     * Appends a heading and then one line per registered action in the form "name: T" or "name:
     * F", with T when isAvailable returns true. For example, the notification-sound action writes
     * "SetNotificationSound: T".
     */
    public static void appendActionLog(StringBuilder sb) {
        sb.append("\nactions system supported log\n=======================\n");
        for (BaseAction baseAction : ACTIONS.values()) {
            sb.append(baseAction.getName());
            sb.append(": ");
            sb.append(baseAction.isAvailable() ? 'T' : 'F');
            sb.append('\n');
        }
    }

    /**
     * When z is true, only actions whose isAvailable returns true are kept; otherwise every
     * registered action is listed. Either list is then ordered by comparing titles through
     * CollatorUtils. It returns a raw List of BaseAction.
     */
    public static List listActions(boolean z) {
        List copyOf;
        Map map = ACTIONS;
        if (z) {
            ArrayList arrayList = new ArrayList();
            for (Object next : map.values()) {
                if (((BaseAction) next).isAvailable()) {
                    arrayList.add(next);
                }
            }
            copyOf = arrayList;
        } else {
            copyOf = ListUtil.toList(map.values());
        }
        return ListUtil.sorted(copyOf, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return CollatorUtils.compare(((BaseAction) obj).getTitle(), ((BaseAction) obj2).getTitle());
            }
        });
    }
}
