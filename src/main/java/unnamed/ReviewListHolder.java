package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.zzd;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves two roles: as a keyframe source its value must be an ArrayList of Keyframe, and as a
 * completion listener an ActionHandler2. Using the wrong role throws ClassCastException.
 */
public final class ReviewListHolder implements KeyframeSource, OnCompleteListener {
    public final Object value;

    public ReviewListHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public final List getKeyframes() {
        return (ArrayList) this.value;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        ArrayList arrayList = (ArrayList) this.value;
        // Only the first keyframe picks the evaluator type, and an empty list throws here.
        if (((Keyframe) arrayList.get(0)).hasNoInterpolator()) {
            return new InterpolatingPointEvaluator(arrayList);
        }
        return new PathKeyframeValue(arrayList);
    }

    @Override
    public final boolean isAnimated() {
        ArrayList arrayList = (ArrayList) this.value;
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).hasNoInterpolator();
    }

    @Override
    public final void onComplete(final Task task) {
        final ActionHandler2 actionHandler = (ActionHandler2) this.value;
        final Callback callback = actionHandler.jobs.get(Callback.JobKey.key);
        // If the job's callback is no longer active, the result is false even when the task
        // succeeded.
        if (callback != null && !callback.isActive()) {
            // isRequesting is cleared on every branch before completing.
            ReviewLauncher.isRequesting = false;
            actionHandler.complete(Boolean.FALSE);
        } else if (task.鱎()) {
            zzd reviewManager = ReviewLauncher.reviewManager;
            ReviewLauncher.reviewInfo = (ReviewInfo) task.纈();
            ReviewLauncher.isRequesting = false;
            actionHandler.complete(Boolean.TRUE);
        } else {
            ReviewLauncher.isRequesting = false;
            actionHandler.complete(Boolean.FALSE);
        }
    }
}
