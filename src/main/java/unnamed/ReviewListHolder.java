/*
 * Wraps one value that is used either as a keyframe list or as a pending continuation. For
 * animation, the first keyframe decides which animation type is built, and a single keyframe
 * without an interpolator counts as static. For a review-info request, a successful task result is
 * stored on ReviewLauncher and the continuation resumes with whether it was obtained.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

/**
 * Serves two roles: as a keyframe source its value must be an ArrayList of Keyframe, and as a
 * completion listener a CancellableContinuation. Using the wrong role throws ClassCastException.
 */
public final class ReviewListHolder implements KeyframeSource, OnCompleteListener {
    public final Object value;

    public ReviewListHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public final List getKeyframes() {
        // Returns the held list itself, not a copy.
        return (ArrayList) this.value;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        ArrayList arrayList = (ArrayList) this.value;
        // Only the first keyframe is checked; an empty list throws IndexOutOfBoundsException here.
        if (((Keyframe) arrayList.get(0)).hasNoInterpolator()) {
            return new InterpolatingPointEvaluator(arrayList);
        }
        return new PathKeyframeValue(arrayList);
    }

    @Override
    public final boolean isStatic() {
        ArrayList arrayList = (ArrayList) this.value;
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).hasNoInterpolator();
    }

    @Override
    public final void onComplete(final Task task) {
        final CancellableContinuation actionHandler = (CancellableContinuation) this.value;
        final Job callback = actionHandler.getContext().get(Job.Key);
        // If the caller's Job is no longer active the task result is ignored and false is resumed;
        // every branch clears the requesting flag before resuming.
        if (callback != null && !callback.isActive()) {
            ReviewLauncher.INSTANCE.setRequesting(false);
            actionHandler.resumeWith(Boolean.FALSE);
        } else if (task.isSuccessful()) {
            ReviewManager reviewManager = ReviewLauncher.reviewManager;
            ReviewLauncher.INSTANCE.setReviewInfo((ReviewInfo) task.getResult());
            ReviewLauncher.INSTANCE.setRequesting(false);
            actionHandler.resumeWith(Boolean.TRUE);
        } else {
            ReviewLauncher.INSTANCE.setRequesting(false);
            actionHandler.resumeWith(Boolean.FALSE);
        }
    }
}
