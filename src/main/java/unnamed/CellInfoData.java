package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * One registered cell as read from the telephony cell list: radio type, mcc, mnc, cell id, area
 * code (lac or tac) and the extra code (psc or pci).
 */
public final class CellInfoData {
    public final CellType type;
    public final int mcc;
    public final int mnc;
    public final long cid;
    public final int lac;
    public final int extra;

    public CellInfoData(CellType type, int mcc, int mnc, long cid, int lac, int extra) {
        this.type = type;
        this.mcc = mcc;
        this.mnc = mnc;
        this.cid = cid;
        this.lac = lac;
        this.extra = extra;
    }

    // Same single-letter keys that the saved cell lists are read back with.
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("r", type.name());
        json.put("c", mcc);
        json.put("n", mnc);
        json.put("i", cid);
        json.put("a", lac);
        json.put("p", extra);
        return json;
    }

    // A cell's name as the rules list and match it: its JSON text (as CellTowerConnCond.cellName).
    public final String getName() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CellInfoData)) {
            return false;
        }
        CellInfoData other = (CellInfoData) obj;
        return type == other.type && mcc == other.mcc && mnc == other.mnc && cid == other.cid
                && lac == other.lac && extra == other.extra;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(type, mcc, mnc, cid, lac, extra);
    }
}
