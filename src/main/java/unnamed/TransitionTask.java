package unnamed;

import androidx.transition.Transition;

/**
 * Holds a {@link Transition} together with two {@link Runnable} actions.
 */
public final class TransitionTask {

    public final Runnable startAction;

    public final Transition transition;

    public final Runnable endAction;

    public TransitionTask(Runnable startAction, Transition transition, Runnable endAction) {
        this.startAction = startAction;
        this.transition = transition;
        this.endAction = endAction;
    }
}
