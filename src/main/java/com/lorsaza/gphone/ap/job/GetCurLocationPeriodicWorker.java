/*
 * Decides whether the current location must be fetched and, if so, starts the fetch. Runs tagged
 * as the periodic worker fetch only when the location rule or the enabled collected items need it;
 * other runs fetch only when tagged "GetCurLocationPeriodicWorker_Now". Outside device idle it
 * asks the awareness manager directly. During idle, or when no manager instance exists, it posts
 * an update intent to BgPlaySrvc. Every path returns Success.
 */
package com.lorsaza.gphone.ap.job;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.BgPlaySrvc;
import com.lorsaza.gphone.base.work.WorkerNameFormatter;
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker;

import unnamed.DeviceUtil;
import unnamed.RuleManager;
import kotlin.coroutines.Continuation;

/**
 * 定期取得目前地點.
 */
public final class GetCurLocationPeriodicWorker extends blBaseCoroutineWorker {

	public GetCurLocationPeriodicWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	@NonNull
	@Override
	public final Object doWorkSuspend(@NonNull Continuation<? super ListenableWorker.Result> cn) {
		final var ctx = getApplicationContext();
		final var tags = WorkerNameFormatter.filterTags(getTags());
		final boolean downloadPlace;
		if (tags.contains("GetCurLocationPeriodicWorker")) {
			// 週期執行: 僅在需要位置時取得
			downloadPlace = RuleManager.Holder.INSTANCE.buildStatusSnapshot(false).locationRule
				|| CoreApp.collectAllItems().enabled;
		} else {
			// 立即執行
			downloadPlace = tags.contains("GetCurLocationPeriodicWorker_Now");
		}
		if (!downloadPlace) {
			return new Result.Success();
		}
		// Missing location permission ends the run with Success rather than Failure, so
		// WorkManager does not treat it as an error to retry.
		if (!BgPlaySrvc.hasLocationPermission(ctx)) {
			return new Result.Success();
		}

		final var isDozing = DeviceUtil.isDeviceIdle();
		var done = false;
		if (!isDozing) {
			final var aw = BgPlaySrvc.AwarenessManager.getInstance();
			if (aw != null) {
				BgPlaySrvc.AwarenessManager.fetchPlaceLocation(aw, 0);
				done = true;
			}
		}
		// done is still false both during Doze and when getInstance returned null, so either case
		// falls back to the service intent.
		if (!done) {
			// Doze 中或無法直接取得時, 交由 BgPlaySrvc 處理
			final var intent = new Intent(ctx, BgPlaySrvc.class);
			intent.setAction(BgPlaySrvc.ACTION_UPDATE_LAST_GEOFENCE_LOCATION);
			BgPlaySrvc.postIntent(intent);
		}
		return new Result.Success();
	}
}
