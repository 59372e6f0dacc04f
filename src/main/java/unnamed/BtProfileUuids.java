/*
 * Constants for standard Bluetooth profile UUIDs, each parsed once when the class loads, so
 * reported ParcelUuids can be compared against known profiles with equals.
 */
package unnamed;

import android.os.ParcelUuid;

/**
 * Service class UUIDs of the Bluetooth profiles (Bluetooth SIG assigned numbers), for naming the
 * UUIDs a device reports.
 */
public final class BtProfileUuids {
    /**
     * Every constant shares the trailing groups of BASE and differs only in the first group, which
     * holds the profile's short assigned number.
     */
    public static final ParcelUuid A2DP_SINK = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid A2DP_SOURCE = ParcelUuid.fromString("0000110A-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid ADV_AUDIO_DIST = ParcelUuid.fromString("0000110D-0000-1000-8000-00805F9B34FB");
    /**
     * Pairs such as HSP and HSP_AG, HFP and HFP_AG, and PBAP_PCE and PBAP_PSE name the two ends of
     * one profile, so a device may report just one side of a pair.
     */
    public static final ParcelUuid HSP = ParcelUuid.fromString("00001108-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HSP_AG = ParcelUuid.fromString("00001112-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HFP = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HFP_AG = ParcelUuid.fromString("0000111F-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid AVRCP_CONTROLLER = ParcelUuid.fromString("0000110E-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid AVRCP_TARGET = ParcelUuid.fromString("0000110C-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid OBEX_OBJECT_PUSH = ParcelUuid.fromString("00001105-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HID = ParcelUuid.fromString("00001124-0000-1000-8000-00805F9B34FB");
    /**
     * HOGP is HID over the low-energy GATT profile, so its short number differs from that of
     * classic HID above.
     */
    public static final ParcelUuid HOGP = ParcelUuid.fromString("00001812-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid PANU = ParcelUuid.fromString("00001115-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid NAP = ParcelUuid.fromString("00001116-0000-1000-8000-00805F9B34FB");
    /**
     * BNEP is a protocol UUID rather than a profile; it is kept next to PANU and NAP, which run
     * over it.
     */
    public static final ParcelUuid BNEP = ParcelUuid.fromString("0000000F-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid PBAP_PCE = ParcelUuid.fromString("0000112E-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid PBAP_PSE = ParcelUuid.fromString("0000112F-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid MAP = ParcelUuid.fromString("00001134-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid MAS = ParcelUuid.fromString("00001132-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid SAP = ParcelUuid.fromString("0000112D-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid HEARING_AID = ParcelUuid.fromString("0000FDF0-0000-1000-8000-00805F9B34FB");
    /**
     * BASE has a zero first group and names no profile; it is the template that the other
     * constants fill in.
     */
    public static final ParcelUuid BASE = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");
}
