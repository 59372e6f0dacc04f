/*
 * Immutable record of one cell's signal reading, holding the cell plus an alpha, a noise level, a
 * retry count and an update time, with a round trip through JSON. toJson nests the cell's own JSON
 * under "c", and Parser2 reads that nesting back field by field. Identity rests on the cell alone.
 */
package unnamed;

import java.util.Objects;

import org.json.JSONObject;

public final class SignalSample {
    
    public final CellInfoData source;
    public final double alpha;
    public final double noiseLevel;
    public final int retries;
    public final long updatedAt;
    
    public SignalSample(CellInfoData cellInfo, double signalAlpha, double noiseLevel, int retries, long updatedAt) {
        this.source = cellInfo;
        this.alpha = signalAlpha;
        this.noiseLevel = noiseLevel;
        this.retries = retries;
        this.updatedAt = updatedAt;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof SignalSample) {
            CellInfoData other = ((SignalSample) obj).source;
            return ValueUtils.equalsNullSafe(this.source, other);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return Objects.hashCode(this.source);
    }
    
    public final JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            JSONObject cellJson = this.source.toJson();
            object.put("c", cellJson);
            double alpha = this.alpha;
            object.put("a", alpha);
            double noise = this.noiseLevel;
            object.put("n", noise);
            int retries = this.retries;
            object.put("r", retries);
            // U: Sample updated
            long updated = this.updatedAt;
            object.put("u", updated);
            return object;
        } catch (Throwable local) {
            // JSONObject.put declares a checked JSONException; rethrow passes it on unwrapped
            // without this method declaring it.
            throw rethrow(local);
        }
    }
    
    /**
     * The unchecked cast to the inferred T lets a checked exception escape as if unchecked; the
     * RuntimeException return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    public static final class Parser2 {
        /**
         * Inside "c" the keys are r for the CellType constant name, c for mcc, n for mnc, i for
         * lac, a for cid and p for psc; a missing key, wrong type or unknown type name returns
         * null instead of throwing.
         */
        public static SignalSample fromJson(JSONObject json) {
            try {
                JSONObject cellInfoJson = json.getJSONObject("c");
                CellInfoData cellData = null;
                try {
                    CellType cellType = CellType.valueOf(cellInfoJson.getString("r"));
                    int mcc = cellInfoJson.getInt("c");
                    int mnc = cellInfoJson.getInt("n");
                    long lac = cellInfoJson.getLong("i");
                    int cid = cellInfoJson.getInt("a");
                    int psc = cellInfoJson.getInt("p");
                    cellData = new CellInfoData(cellType, mcc, mnc, lac, cid, psc);
                } catch (Throwable ignored) {
                    return null;
                }
                double alpha = json.getDouble("a");
                double noise = json.getDouble("n");
                int retries = json.getInt("r");
                long updatedAt = json.getLong("u");
                return new SignalSample(cellData, alpha, noise, retries, updatedAt);
            } catch (Throwable ignored2) {
                return null;
            }
        }
    }
}
