/*
 * Listens to telephony changes through the PhoneStateWatcher base and turns them into local
 * broadcasts for BgSrvc, while recording each loaded cell together with the device's current
 * location in a shared CellCache. The single instance lives in the companion. enable picks the
 * listener flags from the bits of enableType, creates towerCache on demand and drops it on
 * disable. onCellsLoaded writes to the cache only while towerCache is non-null, so disabling stops
 * further recording.
 */
package com.lorsaza.gphone.ap.srvc

import android.location.Location
import com.lorsaza.gphone.ap.main.CoreApp
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BaseApp
import unnamed.CellCache
import unnamed.CellInfoData
import unnamed.DiagnosticLog
import unnamed.DeviceState
import unnamed.NoOpServiceCallback
import unnamed.PhoneStateWatcher
import unnamed.PlayLocationClient
import unnamed.SignalSample
import unnamed.TelephonyUtil
import unnamed.WeakDelayedTask

class PhoneStateRecv private constructor() : PhoneStateWatcher() {
	/**
	 * Only logs when it is called off the main thread; it does not move any work to the main
	 * thread.
	 */
	fun InitInMainThread() {
		// must init PhoneStateRecv() in main thread
		if (!DeviceState.isMainThread()) {
			DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "err: init PhoneStateRecv() in a worker thread!")
		}
	}

	override fun onRefresh() {
		BgSrvc.sendLocalBroadcast(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.ap.BgSrvc.VoiceRoamingChanged", null)
	}

	/**
	 * The location lookup and cache update run in a coroutine on the Main dispatcher, so the
	 * CellTowerChanged broadcast at the end goes out without waiting for the cache update.
	 */
	override fun onCellsLoaded(cellInfo: List<CellInfoData>) {
		if (cellInfo.isNotEmpty() && towerCache != null) {
			GlobalScope.launch(Dispatchers.Main) {
				// If no location comes back, or enable(0) cleared towerCache in the meantime,
				// nothing is stored.
				PlayLocationClient(CoreApp.InstanceHolder.getInstance(), NoOpServiceCallback()).awaitCurrentLocationDirect()?.let { loc ->
					towerCache?.let { cache ->
						val accuracy = loc.accuracy.roundToInt()
						cellInfo.forEach { cell ->
							val latitude = loc.latitude
							val longitude = loc.longitude
							synchronized(cache.cells) {
								val now = System.currentTimeMillis()
								val sig = SignalSample(cell, latitude, longitude, accuracy, now)
								val exist = cache.cells[sig]
								if (exist != null) {
									val results = FloatArray(1)
									// For an existing entry within 300 m, a new sample whose
									// accuracy radius is not smaller than the stored one (held in
									// retries) keeps the stored position and only refreshes the
									// time. For example, stored 20 m, new 35 m, 120 m apart keeps
									// the old coordinates with time now. A smaller radius, or a
									// distance over 300 m, replaces the entry.
									Location.distanceBetween(exist.alpha, exist.noiseLevel, latitude, longitude, results)
									if (results[0] <= 300f) {
										if (accuracy >= exist.retries) {
											cache.cells.set(exist,
												SignalSample(exist.source, exist.alpha, exist.noiseLevel, exist.retries, now))
										} else {
											// prefer more accurate sample
											cache.cells.set(sig, sig)
										}
									} else {
										// moved to another location
										cache.cells.set(sig, sig)
									}

								} else {
									cache.cells.set(sig, sig)
								}
								// dirty is set for every processed cell, while saveCells runs once
								// after the loop.
								cache.dirty = true
							}
						}
						// save cache
						cache.saveCells()
					}
				}
			}
		}
		BgSrvc.sendLocalBroadcast(CoreApp.InstanceHolder.getInstance(), "com.lorsaza.gphone.ap.BgSrvc.CellTowerChanged", null)
	}

	@Synchronized
	fun tryEnable(enableType: Int) {
		try {
			enable(enableType)
		} catch (t: Throwable) {
			BaseApp.AppAccess.reportException("failed to enable PhoneStateRecv with enable type, $enableType", t)
		}
	}

	@Synchronized
	fun isEnabled(): Boolean {
		return PhoneStateRecv.enableType != 0
	}

	fun enable(type: Int) {
		// Type 0 disables: listening stops and towerCache is dropped, and nothing happens if it is
		// already disabled.
		if (type == 0) {
			if (PhoneStateRecv.enableType != 0) {
				PhoneStateRecv.enableType = 0

				stopListening()

				towerCache = null
			}
			return
		}

		// On a device without voice capability the call returns and enableType stays unchanged.
		if (!TelephonyUtil.isVoiceCapable()) {
			DiagnosticLog.logInfo(CoreApp.InstanceHolder.getInstance(), "cannot enable phone state receiver on a non-phone type device")
			return
		}

		// Enabling again with the same type does nothing; a different type first unregisters the
		// listener with flags 0 before the new set is registered.
		if (PhoneStateRecv.enableType != 0) {
			if (PhoneStateRecv.enableType == type) {
				return
			}

			synchronized(this) {
				app.getTelephonyManager()?.let { tm ->
					listenFlags.set(0)
					tm.listen(this, 0)
				}
			}
		}

		// An existing cache is kept, so cells gathered under a previous type survive a change of
		// type.
		if (towerCache == null) {
			towerCache = CellCache()
		}
		PhoneStateRecv.enableType = type
		// listen flags as raw TelephonyManager/PhoneStateListener bits
		var flags = 1
		// Bit 0x01 turns on voice roaming listening (service and data state) and bit 0x02 cell
		// info (RuleManager sets them so); the two can be combined.
		val enableCellInfoChanged = (PhoneStateRecv.enableType and 0x01) == 0x01
		val enableVoiceRoamingChanged = (PhoneStateRecv.enableType and 0x02) == 0x02
		// 65 is LISTEN_SERVICE_STATE (1) plus LISTEN_DATA_CONNECTION_STATE (0x40) and replaces the
		// default 1; 0x400 is LISTEN_CELL_INFO. Type 3 gives 0x441 (1089), type 2 gives 0x401, and
		// a type with neither bit, such as 4, listens with 1 only.
		if (enableCellInfoChanged) {
			cachedState = null
			flags = 65
		}

		if (enableVoiceRoamingChanged) {
			flags = flags or 0x400
			loaded = false
		}

		// Without a TelephonyManager, enableType is still stored but no listener is registered,
		// and the delayed tasks below are still scheduled.
		val tm = app.getTelephonyManager()
		if (tm != null) {
			listenFlags.set(flags)
			tm.listen(this, flags)
		}

		if (enableCellInfoChanged) {
			(dataLazy.value as WeakDelayedTask<*>).schedule()
		}
		if (enableVoiceRoamingChanged) {
			(cellLazy.value as WeakDelayedTask<*>).schedule()
		}
	}

	companion object {
		@JvmField
		val instance = PhoneStateRecv()
		@JvmField
		var towerCache: CellCache? = null
		@JvmField
		var enableType: Int = 0
	}
}
