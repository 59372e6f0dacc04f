/*
 * Plain holder with no logic: the builder sets public fields directly, and readers query most
 * flags through getters that return the field as it stands, with no locking or derivation.
 */
package unnamed;

import java.util.Set;

/**
 * What the enabled rules' conditions need watched, gathered by RuleManager.buildStatusSnapshot:
 * one flag per kind of system event, plus the alarm times, fence keys and rule ids to keep.
 */
public final class RuleFlags {
    /**
     * Fields start false by Java default, and the sets and calendarLimit start null until
     * assigned.
     */
    public boolean headsetRule;
    /**
     * dockRule, like mobileDataRule, wifiScanEnabled, wifiConnRule, btConnRule, btOptRule and
     * locationRule, has no getter below, so code needing it reads the field.
     */
    public boolean dockRule;
    public boolean topAppRule;
    public boolean calendarRule;
    public boolean notificationRule;
    public boolean operatorRule;
    public boolean nfcOptRule;
    public boolean nfcTagRule;
    public boolean callRule;
    public boolean mobileDataRule;
    /**
     * mobileDataOptRule is a separate field from mobileDataRule; as with the wifi, bluetooth, nfc
     * and data-roaming pairs, the Opt flag and the plain one are tracked apart.
     */
    public boolean mobileDataOptRule;
    public boolean wifiScanEnabled;
    public boolean wifiConnRule;
    public boolean wifiOptRule;
    public boolean btScanRule;
    public boolean btConnRule;
    public boolean btOptRule;
    public boolean profileRule;
    public boolean autoRotateRule;
    public boolean ringerRule;
    public boolean screenRule;
    public boolean awarenessRule;
    public boolean volumeRule;
    public boolean voiceRoamingRule;
    public boolean dataRoamingRule;
    public boolean dataRoamingOptRule;
    public boolean cellTowerRule;
    public boolean locationRule;
    /** Null unless ids are collected. */
    public Set ruleIds;
    /**
     * alarmKeys holds Long keys and eventKeys String keys, while ruleIds and alarmSet are raw sets
     * whose element type is not fixed here.
     */
    public Set<Long> alarmKeys;
    public Set<String> eventKeys;
    public Set alarmSet;
    /** Earliest calendar time asked for; Long.MAX_VALUE when none. */
    public Long calendarLimit;

    public boolean headsetRule() {
        return headsetRule;
    }

    public boolean topAppRule() {
        return topAppRule;
    }

    public boolean calendarRule() {
        return calendarRule;
    }

    public boolean notificationRule() {
        return notificationRule;
    }

    public boolean operatorRule() {
        return operatorRule;
    }

    public boolean nfcOptRule() {
        return nfcOptRule;
    }

    public boolean nfcTagRule() {
        return nfcTagRule;
    }

    public boolean callRule() {
        return callRule;
    }

    /**
     * Reports btScanRule; the accessor's name differs from the field's, so search for both when
     * tracing bluetooth scanning.
     */
    public boolean btScanEnabled() {
        return btScanRule;
    }

    public boolean profileRule() {
        return profileRule;
    }

    public boolean autoRotateRule() {
        return autoRotateRule;
    }

    public boolean ringerRule() {
        return ringerRule;
    }

    public boolean screenRule() {
        return screenRule;
    }

    public boolean awarenessRule() {
        return awarenessRule;
    }

    public boolean volumeRule() {
        return volumeRule;
    }

    public boolean wifiOptRule() {
        return wifiOptRule;
    }

    public boolean mobileDataOptRule() {
        return mobileDataOptRule;
    }

    public boolean voiceRoamingRule() {
        return voiceRoamingRule;
    }

    public boolean dataRoamingRule() {
        return dataRoamingRule;
    }

    public boolean dataRoamingOptRule() {
        return dataRoamingOptRule;
    }

    public boolean cellTowerRule() {
        return cellTowerRule;
    }
}
