/*
 * Runs a Wi-Fi and/or Bluetooth scan chosen by the worker's tags, then keeps the worker alive
 * briefly. The periodic tag reads its choices from a rule status snapshot, while the two "Now"
 * tags force exactly one kind of scan. Without any of these tags nothing is scanned. A Wi-Fi scan
 * is skipped when the last one is under 15 minutes old, and success is returned in every case.
 */
package com.lorsaza.gphone.ap.job

import android.content.Context
import androidx.work.WorkerParameters
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.base.work.WorkerNameFormatter
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker
import kotlinx.coroutines.delay
import unnamed.BluetoothScanner
import unnamed.DiagnosticLog
import unnamed.RuleManager
import unnamed.RuleFlags
import unnamed.WifiScanEntry
import unnamed.WifiUtil

class ScanWifiApsPeriodicWorker(ctx: Context, wp: WorkerParameters) :
    blBaseCoroutineWorker(ctx, wp) {
    override suspend fun doWorkSuspend(): Result {
        val ctx = applicationContext

        val tags = WorkerNameFormatter.filterTags(tags)

        DiagnosticLog.logInfo(ctx, "${tags} run work #${id}")

        val status: RuleFlags?
        var scanWifiAps = false
        var scanBluetooth = false

        // The periodic tag is checked first, so a worker that also carries a "Now" tag still
        // follows the snapshot.
        if (tags.contains("ScanWifiApsPeriodicWorker")) {
            val app = CoreApp.InstanceHolder.getInstance()
            status = RuleManager.Holder.INSTANCE.buildStatusSnapshot(false)

            scanWifiAps = status.wifiScanEnabled
            scanBluetooth = status.btScanRule
        } else if (tags.contains("ScanWifiApsPeriodicWorker_ScanWifiNow")) {
            status = null
            scanWifiAps = true
            scanBluetooth = false
        } else if (tags.contains("ScanWifiApsPeriodicWorker_ScanBtNow")) {
            status = null
            scanWifiAps = false
            scanBluetooth = true
        } else {
            status = null
        }

        if (scanWifiAps) {
            // The cutoff is 15 * 60 * 1000 = 900,000 ms; a last update 10 minutes ago is newer
            // than that, so the scan is skipped.
            if (WifiScanEntry.getUpdateTime() < System.currentTimeMillis() - 15 * 60 * 1000) {
                DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "scan wifi due to periodic job")
                WifiUtil.WifiHandler.startWifiScan()
            } else {
                DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "ignored as just scan wifi few minutes ago")
            }
        }

        if (scanBluetooth) {
            BluetoothScanner.Holder.instance.scheduleScan(true)
        }

        // The wait happens only when at least one scan was requested, even if the Wi-Fi scan
        // itself was skipped as too recent.
        if (scanWifiAps || scanBluetooth) {
            // Wait for 30 seconds then quit.
            delay(1000L * 30)
        }

        DiagnosticLog.logInfo(ctx, "${tags} run work done #${id}")

        return Result.success()
    }
}
