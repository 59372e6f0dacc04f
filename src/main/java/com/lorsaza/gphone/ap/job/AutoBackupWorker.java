/*
 * Runs a scheduled local backup as a coroutine worker. It first asks AutoBackupGate, which
 * requires the auto-backup preference to be on and either Android 10 or later or granted storage
 * permission. When the gate is closed, it tries to cancel the work named "AutoBackupWorker" and
 * returns Failure. Otherwise it runs the storage backup and maps its boolean result to Success or
 * Failure, logging only on failure.
 */
package com.lorsaza.gphone.ap.job;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import kotlin.coroutines.Continuation;

import com.lorsaza.gphone.ap.io.LocalStorageBackupAgentSrvc;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.RuntimePermissionsWnd;
import com.lorsaza.gphone.base.work.WorkManagerHelper;
import com.lorsaza.gphone.base.work.blBaseCoroutineWorker;

import unnamed.DiagnosticLog;

/**
 * 排程執行本機自動備份.
 */
public final class AutoBackupWorker extends blBaseCoroutineWorker {
	public AutoBackupWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	/** 判斷是否允許自動備份. */
	public static final class AutoBackupGate {
		/**
		 * The tag argument is not read here. Example: with the preference on, a device older than
		 * Android 10 that lacks storage permission gets false.
		 */
		public static boolean isAutoBackupAllowed(@NonNull Context ctx
			, @NonNull String tag) {
			// 自動備份開關 + (isAndroid10OrLater 或已有儲存權限)
			return (PrefWnd.isAutoBackupStorage(ctx)
				&& (PrefWnd.isAndroid10OrLater()
				|| RuntimePermissionsWnd.hasStoragePermissions(ctx)));
		}
	}

	@NonNull
	@Override
	public final Object doWorkSuspend(@NonNull Continuation<? super ListenableWorker.Result> cn) {
		final var ctx = getApplicationContext();
		if (!AutoBackupGate.isAutoBackupAllowed(ctx, "AutoBackupWorker")) {
			// 未允許自動備份時取消排程
			try {
				// The inner catch silently drops errors from the cancel call. The outer catch logs
				// only errors raised while getting the WorkManager instance.
				final WorkManagerImpl workManager = WorkManagerHelper.getWorkManagerImpl(ctx);
				try {
					// Cancels every work enqueued under the unique name "AutoBackupWorker", so
					// later scheduled runs of this job stop as well.
					CancelWorkRunnable.forName("AutoBackupWorker", workManager);
				} catch(Throwable ignore) {
					// 取消失敗不影響結果
				}
			} catch(Throwable err) {
				DiagnosticLog.logError(ctx, "AutoBackupWorker cancel err", err);
			}
			// Failure is returned whether or not the cancel succeeded, so a closed gate always
			// reports this run as failed.
			return new Result.Failure();
		}
		final var success = LocalStorageBackupAgentSrvc.backupToStorage(ctx, true);
		if (!success) {
			DiagnosticLog.logInfo(ctx, "failed to auto backup app data");
		}
		if (success) {
			return new Result.Success();
		} else {
			return new Result.Failure();
		}
	}
}
