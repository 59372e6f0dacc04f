package unnamed;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Resumes an activity's postponed enter transition once its decor view is about to draw.
 */
public final class StartTransitionTask implements Function1<View, kotlin.Unit> {
    public final Activity activity;

    public StartTransitionTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(View view) {
        activity.startPostponedEnterTransition();
        return kotlin.Unit.INSTANCE;
    }
}
