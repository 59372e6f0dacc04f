/*
 * Defines a profile rule condition that holds when the phone is, or is not, connected to cell
 * towers: either any tower, or towers whose names are in a list. Settings are saved as JSON under
 * short keys and rebuilt by fromJson, which falls back to a default condition on bad input.
 * isSatisfied blocks on a coroutine that calls isMatched in the companion. isMatched reads the
 * nearby cells from the phone state receiver, turns each into a name string and compares the
 * names, ignoring case, with the list. The other overrides supply the rule's text, permissions and
 * support checks.
 */
package unnamed

import com.lorsaza.gphone.ap.R

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.annotation.RequiresPermission
import androidx.lifecycle.LifecycleOwner
import com.lorsaza.gphone.ap.job.CheckDailyWorker
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.ap.srvc.PhoneStateRecv
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CellTowerConnCond : Condition {
    // cell tower names to match
    @JvmField
    var devices: List<String>? = null
    // device connect or disconnect
    @JvmField
    var connected = true
    // Any device or these devices
    @JvmField
    var anyDevice = true

    @RequiresPermission(allOf = ["android.permission.ACCESS_FINE_LOCATION",
        "android.permission.READ_PHONE_STATE"])
    /**
     * Blocks the calling thread until isMatched, run in the main-now context, finishes; the
     * permission annotation passes on the same requirement that isMatched declares.
     */
    override fun isSatisfied(): Boolean =
        runBlocking(IoDispatchers.context) {
            withContext(CoroutineContexts.mainNowContext) { isMatched(this@CellTowerConnCond) }
        }
    override fun bindView(
        context: Context, lifecycleOwner: LifecycleOwner,
        item: View, rule: ProfileRule
    ) {
        // reuse the holder kept in the view's tag, or create and store one
        var holder = item.tag
        // Any other tag value, including null, is replaced, so later binds of the same view reuse
        // this holder.
        if (holder !is LifecycleBoundView2) {
            holder = LifecycleBoundView2(context, lifecycleOwner, item)
            item.tag = holder
        }
        (holder as LifecycleBoundView2).bind(this, rule)
    }
    /**
     * Falls back to the unspecified string only when devices is null; an empty list still goes
     * through joinTruncated.
     */
    val deviceSummary: String?
        get() {
            val deviceSummary = devices?.let {
                TextFormats.joinTruncated(it) }
            return deviceSummary
                ?: CoreApp.InstanceHolder.getInstance().getString(R.string.unspecified)
        }

    constructor()
    constructor(devices: ArrayList<String>?, connected: Boolean, anyDevice: Boolean) {
        this.devices = devices
        this.connected = connected
        this.anyDevice = anyDevice
    }
    override fun fromJson(json: JSONObject?): Condition? {
        // A null JSON gives a default condition rather than null.
        if (null == json) {
            return CellTowerConnCond()
        }

        return try {
            // cts and adv are required: if either is missing, getBoolean throws and the catch
            // below returns a default condition. nam is optional and leaves devices null when
            // absent.
            val connected = json.getBoolean("cts")
            val anyDevice = json.getBoolean("adv")
            var devices: ArrayList<String>? = null
            if (json.has("nam")) {
                devices = ArrayList()
                val arr = json.getJSONArray("nam")
                for (i in 0 until arr.length()) {
                    devices.add(arr.getString(i))
                }
            }
            CellTowerConnCond(devices, connected, anyDevice)
        } catch (e: JSONException) {
            BaseApp.AppAccess.reportException("parse cell tower conn condition", e)
            CellTowerConnCond()
        }
    }
    override fun appendDescription(context: Context, sb: StringBuilder, newLineIndent: Int) {
        TextBuilderUtils.appendIntAndStrings(newLineIndent, sb, ": ", "CellTowerConn", ", ")
        sb.append(if (connected) "conn" else "disconn")
        if (anyDevice) {
            sb.append(", any devices")
        }
        sb.append("$\n")

        // The tower list is printed only when specific towers are chosen.
        if (!anyDevice) {
            sb.append("  devices:").append(devices).append("$\n")
        }
    }
    override fun addPermissions(permissions: PermissionSet) {
        permissions.addPermission(Manifest.permission.READ_PHONE_STATE)
        permissions.addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // Background location is added only when isSdkAtLeast29 holds, on top of the two
        // permissions above.
        if (DeviceChecks.isSdkAtLeast29()) {
            @SuppressLint("InlinedApi")
            permissions.addPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }

    override fun applyTo(context: RuleContext, flags: RuleFlags) {
        // Only marks the rule flags as using cell towers; the context is not read.
        flags.cellTowerRule = true
    }

    override fun getTitle(): String {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.rule_cell_conn)
    }
    override fun getName(): String {
        return "CellTowerConn"
    }
    override fun getTypeKey(): String {
        return "ctc"
    }

    override fun isSpecified(): Boolean {
        // Specified means any-device mode or a non-empty list, and in both cases the condition
        // must also be supported; e.g. anyDevice false with an empty list is unspecified.
        return (anyDevice || devices?.isNotEmpty() == true) && isSupported()
    }
    override fun toJson(): JSONObject? {
        try {
            val json = JSONObject()
            json.put("t", getTypeKey())
            json.put("cts", connected)
            json.put("adv", anyDevice)
            devices?.let {
                json.put("nam", JSONArray(it))
            }

            return json
        } catch (e: JSONException) {
            BaseApp.AppAccess.reportException("cell tower conn cond", e)
        }
        return null
    }
    override fun isSupported(): Boolean {
        // A location mode of 0 counts as location off. The condition is supported only when
        // location is on, or while CheckDailyWorker reports running, and then only on devices with
        // telephony.
        if (CheckDailyWorker.isRunning.get() || 0 != LocationModeReader.getLocationMode(CoreApp.InstanceHolder.getInstance())) {
            return TelephonyUtil.hasTelephonyFeature()
        }
        return false
    }
    override fun getSettings(): MenuItem2? {
        // With location mode 0, the settings entry leads to location settings so the user can turn
        // location on.
        if (0 == LocationModeReader.getLocationMode(CoreApp.InstanceHolder.getInstance())) {
            return MenuItem2.locationSettings()
        }
        return MenuItem2.plainItem()
    }
    override fun getSummary(): String {
        val context = CoreApp.InstanceHolder.getInstance()
        // Four texts result: connected or disconnected, each either plain or followed by the
        // device summary when specific towers are chosen.
        if (connected) {
            return if (anyDevice) {
                context.getString(R.string.conn)
            } else {
                String.format("%s %s", context.getString(R.string.conn_to), deviceSummary)
            }
        } else {
            if (anyDevice) {
                return context.getString(R.string.disconn)
            } else {
                return String.format("%s %s", context.getString(R.string.disconn_from), deviceSummary)
            }
        }
    }

    companion object {
        // A cell's name as compared with the listed names: its saved JSON form (the picker's own
        // name format is not known here; PickCellTowerWnd must hand back the same string).
        private fun cellName(cell: CellInfoData): String = cell.toJson().toString()

        @RequiresPermission(allOf = ["android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE"])
        suspend fun isMatched(cond: CellTowerConnCond) : Boolean
        {
            // Result holder; every branch below sets it before the single return.
            val matched = SerializableBoolean()
            // A specific-tower condition with no saved list can never match, in either mode.
            if (!cond.anyDevice && null == cond.devices) {
                return false
            }

            // The cells are read and named on the IO context, and the same name list feeds both
            // modes.
            val nearTowerList = withContext(CoroutineContexts.ioContext) {
                PhoneStateRecv.instance.cells.map { cellName(it) } }
            // ConnCond
            if (cond.connected) {
                // Connected mode is false whenever no operator is registered (as CellRegisteredCheck), before any
                // names are compared.
                if (!withContext(CoroutineContexts.defaultContext) { TelephonyUtil2.getOperatorNumeric() != "0" }) {
                    matched.value = false
                }
                // Any device
                else if (cond.anyDevice) {
                    // Any-device connected mode is true when at least one nearby cell is reported,
                    // e.g. one cell gives true and none gives false.
                    matched.value = nearTowerList.isNotEmpty()
                } else {
                    // Starts false and becomes true at the first listed name that equals some
                    // nearby name, ignoring case; the outer break then skips the remaining
                    // targets.
                    matched.value = false
                    if (nearTowerList.isNotEmpty()) {
                        for (target in cond.devices ?: listOf()) {
                            for (name in nearTowerList) {
                                if (name.equals(target, ignoreCase = true)) {
                                    matched.value = true
                                    break
                                }
                            }

                            if (matched.value) {
                                break
                            }
                        }
                    }
                }
            }
            // NoConn Cond
            else {
                // Any device
                if (cond.anyDevice) {
                    // Any-device disconnected mode is the inverse: true only when no nearby cell
                    // is reported.
                    matched.value = nearTowerList.isEmpty()
                } else {
                    // Starts true, so an empty target list leaves the result true.
                    matched.value = true
                    if (nearTowerList.isNotEmpty()) {
                        for (target in cond.devices ?: listOf()) {
                            // False as soon as some nearby tower matches a listed name, e.g.
                            // towers [a, b] with target a gives false because a is listed.
                            for (cn in nearTowerList) {
                                // In
                                if (cn.equals(target, ignoreCase = true)) {
                                    matched.value = false
                                    break
                                }
                            }

                            if (!matched.value) {
                                break
                            }
                        }
                    } else {
                        // With no nearby cells, none of the listed towers can be present, so the
                        // result stays true.
                        matched.value = true
                    }
                }
            }

            return matched.value
        }
    }
}
