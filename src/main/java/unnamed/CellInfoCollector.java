/*
 * Builds a list describing the cells the device is registered on, taken from
 * TelephonyManager.getAllCellInfo. Each supported radio type is converted into CellInfoData
 * holding the type, MCC, MNC, cell id, area code and one extra value. No query is made without
 * fine location permission. A missing TelephonyManager, a failed query or a null answer all give
 * an empty list, never null. Unregistered cells and unrecognised types are dropped.
 */
package unnamed;

import android.Manifest;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class CellInfoCollector {
    public static List<CellInfoData> collectCells() {
        List<CellInfoData> result = null;
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        if (PermissionUtils.allGranted(app,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            TelephonyManager tm = app.getTelephonyManager();
            if (null != tm) {
                List<CellInfo> cellInfo = null;
                try {
                    // Any Throwable from the query is logged and treated as no data, which ends in
                    // an empty result.
                    cellInfo = tm.getAllCellInfo();
                } catch (Throwable e) {
                    DiagnosticLog.logError(app, "failed to get all cell info", e);
                }
                if (null != cellInfo) {
                    result = new ArrayList<>();
                    CellInfoData cell;
                    // These are reused across iterations; every branch that builds a cell assigns
                    // both first.
                    int mcc, mnc;
                    for (CellInfo info : cellInfo) {
                        cell = null;
                        // Only cells the device is registered on are kept; all others leave cell
                        // null and are skipped.
                        if (info.isRegistered()) {
                            if (info instanceof CellInfoGsm) {
                                CellIdentityGsm ci = ((CellInfoGsm) info).getCellIdentity();
                                // On API 28 and up, the string getters are parsed. Null or
                                // non-numeric text becomes -1, and leading zeros are lost: "05"
                                // and "005" both give 5.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    String mccString = ci.getMccString();
                                    Integer parsedMcc = (null != mccString) ? StringsKt.toIntOrNull(mccString) : null;
                                    mcc = (null != parsedMcc) ? parsedMcc : -1;
                                    String mncString = ci.getMncString();
                                    Integer parsedMnc = (null != mncString) ? StringsKt.toIntOrNull(mncString) : null;
                                    mnc = (null != parsedMnc) ? parsedMnc : -1;
                                } else {
                                    // Below API 28, the integer getters are used as returned.
                                    mcc = ci.getMcc();
                                    mnc = ci.getMnc();
                                }
                                // GSM uses cid and lac, with -1 as the extra value.
                                cell = new CellInfoData(CellType.GSM, mcc, mnc, ci.getCid(),
                                        ci.getLac(), -1);
                            } else if (info instanceof CellInfoCdma) {
                                CellIdentityCdma ci = ((CellInfoCdma) info).getCellIdentity();
                                // CDMA has no MCC, so -1 is stored. The system id fills the MNC
                                // slot, the base station id the cell id, and the network id the
                                // area.
                                cell = new CellInfoData(CellType.CDMA, -1, ci.getSystemId(),
                                        ci.getBasestationId(), ci.getNetworkId(), -1);
                            } else if (info instanceof CellInfoLte) {
                                CellIdentityLte ci = ((CellInfoLte) info).getCellIdentity();
                                if (Build.VERSION.SDK_INT >= 28) {
                                    String mccString = ci.getMccString();
                                    Integer parsedMcc = (null != mccString) ? StringsKt.toIntOrNull(mccString) : null;
                                    mcc = (null != parsedMcc) ? parsedMcc : -1;
                                    String mncString = ci.getMncString();
                                    Integer parsedMnc = (null != mncString) ? StringsKt.toIntOrNull(mncString) : null;
                                    mnc = (null != parsedMnc) ? parsedMnc : -1;
                                } else {
                                    mcc = ci.getMcc();
                                    mnc = ci.getMnc();
                                }
                                // LTE uses ci and tac; its extra value is 0, not -1.
                                cell = new CellInfoData(CellType.LTE, mcc, mnc, ci.getCi(),
                                        ci.getTac(), 0);
                            } else if (info instanceof CellInfoWcdma) {
                                CellIdentityWcdma ci = ((CellInfoWcdma) info).getCellIdentity();
                                if (Build.VERSION.SDK_INT >= 28) {
                                    String mccString = ci.getMccString();
                                    Integer parsedMcc = (null != mccString) ? StringsKt.toIntOrNull(mccString) : null;
                                    mcc = (null != parsedMcc) ? parsedMcc : -1;
                                    String mncString = ci.getMncString();
                                    Integer parsedMnc = (null != mncString) ? StringsKt.toIntOrNull(mncString) : null;
                                    mnc = (null != parsedMnc) ? parsedMnc : -1;
                                } else {
                                    mcc = ci.getMcc();
                                    mnc = ci.getMnc();
                                }
                                // WCDMA stores the primary scrambling code as the extra value.
                                cell = new CellInfoData(CellType.WCDMA, mcc, mnc, ci.getCid(),
                                        ci.getLac(), ci.getPsc());
                            } else if (Build.VERSION.SDK_INT >= 29) {
                                if (info instanceof CellInfoTdscdma) {
                                    CellIdentityTdscdma ci = ((CellInfoTdscdma) info).getCellIdentity();
                                    String mccString = ci.getMccString();
                                    Integer parsedMcc = (null != mccString) ? StringsKt.toIntOrNull(mccString) : null;
                                    mcc = (null != parsedMcc) ? parsedMcc : -1;
                                    String mncString = ci.getMncString();
                                    Integer parsedMnc = (null != mncString) ? StringsKt.toIntOrNull(mncString) : null;
                                    mnc = (null != parsedMnc) ? parsedMnc : -1;
                                    cell = new CellInfoData(CellType.TDSCDMA, mcc, mnc, ci.getCid(),
                                            ci.getLac(), -1);
                                } else if (info instanceof CellInfoNr) {
                                    // getCellIdentity on CellInfoNr returns the base CellIdentity
                                    // type, so the cast is needed to reach the NR getters.
                                    CellIdentityNr ci = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
                                    String mccString = ci.getMccString();
                                    Integer parsedMcc = (null != mccString) ? StringsKt.toIntOrNull(mccString) : null;
                                    mcc = (null != parsedMcc) ? parsedMcc : -1;
                                    String mncString = ci.getMncString();
                                    Integer parsedMnc = (null != mncString) ? StringsKt.toIntOrNull(mncString) : null;
                                    mnc = (null != parsedMnc) ? parsedMnc : -1;
                                    // NR stores the NCI as the cell id, the TAC as the area, and
                                    // the PCI as the extra value.
                                    cell = new CellInfoData(CellType.NR, mcc, mnc, ci.getNci(),
                                            ci.getTac(), ci.getPci());
                                }
                            }
                        }
                        if (null != cell) {
                            result.add(cell);
                        }
                    }
                }
            }
        } else {
            DiagnosticLog.logInfo(app, "no ACCESS_FINE_LOCATION permission " +
                    "to get all cell info");
        }
        // result is still null when permission is missing, there is no TelephonyManager, or the
        // query returned null. Kotlin's emptyList is read-only, so callers must not add to it.
        if (null == result) {
            result = CollectionsKt.emptyList();
        }
        return result;
    }
}
