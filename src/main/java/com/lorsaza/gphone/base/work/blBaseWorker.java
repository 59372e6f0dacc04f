package com.lorsaza.gphone.base.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.BaseApp;
import unnamed.Logger2;

/**
 * Base of the app's one-off blocking workers: logs retries and reports a failing run instead of
 * letting it escape; subclasses do their work in runWork.
 */
public abstract class blBaseWorker extends Worker {
    public blBaseWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public abstract Result runWork();

    @NonNull
    @Override
    public final Result doWork() {
        final String name = WorkerNameFormatter.firstTag(getClass().getSimpleName(), getTags());
        if (getRunAttemptCount() != 0) {
            Logger2.logText(getApplicationContext(), "worker " + name + "(#" + getId() + ") " + getRunAttemptCount() + " run attempt");
        }
        try {
            return runWork();
        } catch (Throwable e) {
            BaseApp.AppAccess.reportException("worker " + name + "(#" + getId() + ") error", e);
            return Result.failure();
        }
    }
}
