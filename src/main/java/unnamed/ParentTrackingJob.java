/*
 * Job that, once constructed, reports itself cancelled only if a job in its chain of parent links
 * was already cancelled at that moment. The chain is read through the shared stateUpdater, and the
 * result never changes afterwards.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ParentTrackingJob extends CancellationCause {
	public final boolean parentCancelled;

	public ParentTrackingJob(Callback parent) {
		super(true);
		boolean cancelled = true;
		// The state is read only after initParent(parent) has run.
		initParent(parent);
		AtomicReferenceFieldUpdater updater = CancellationCause.stateUpdater;
		JobState state = (JobState) updater.get(this);
		JobLink link;
		if (state instanceof ExceptionForwarder) {
			link = (ExceptionForwarder) state;
		} else {
			link = null;
		}
		// Example: this job links to A (not cancelled), A's state links to B (cancelled), so
		// parentCancelled is true; a state that is not an ExceptionForwarder ends the walk with
		// false.
		if (link != null) {
			CancellationCause job = link.job;
			if (job != null) {
				// walk up the parent chain until a cancelled job is found
				do {
					if (job.isCancelled()) {
						parentCancelled = cancelled;
						return;
					}
					JobState parentState = (JobState) updater.get(job);
					JobLink parentLink;
					if (parentState instanceof ExceptionForwarder) {
						parentLink = (ExceptionForwarder) parentState;
					} else {
						parentLink = null;
					}
					if (parentLink == null) {
						break;
					}
					job = parentLink.job;
				} while (job != null);
			}
		}
		cancelled = false;
		parentCancelled = cancelled;
	}

	@Override
	public final boolean isCancelled() {
		return this.parentCancelled;
	}

	@Override
	public final boolean isStructured() {
		// Always true, whatever parentCancelled holds.
		return true;
	}
}
