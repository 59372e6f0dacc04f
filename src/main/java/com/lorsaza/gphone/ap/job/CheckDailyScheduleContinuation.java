/*
 * Holds the suspended state of CheckDailyWorker's companion scheduling routine: the saved label,
 * the resumed result and the app reference. On resume it stores the value and re-enters
 * scheduleIfMissing with itself, so the routine continues from that state.
 */
package com.lorsaza.gphone.ap.job;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.Continuation3;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * CheckDailyWorker.Companion._Schedule 的協程續體.
 */
@DebugMetadata(c = "com.lorsaza.gphone.ap.job.CheckDailyWorker$Companion", f = "CheckDailyWorker.kt", l = 220, m = "_Schedule")
public final class CheckDailyScheduleContinuation extends ContinuationImpl {
	public int label;
	public Object result;
	public CoreApp app;

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		// 標記為恢復執行
		label |= 0x80000000;
		return CheckDailyWorker.Companion.scheduleIfMissing(null, this);
	}

	public CheckDailyScheduleContinuation(Continuation completion) {
		super(completion);
	}
}
