/*
 * Runs coroutine tasks on an underlying dispatcher while at most parallelism workers are busy at
 * once. Each dispatch appends the task to a lock-free queue. If a worker slot can be claimed, it
 * starts a DispatchWorker, which keeps taking queued tasks until the queue is empty.
 * runningWorkers, changed under lock by tryAcquireWorker and takeTask, bounds the workers. Delays
 * and timeouts go to the wrapped dispatcher if it implements ContextElement2, otherwise to the
 * main dispatcher.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedParallelismDispatcher extends AbstractDispatcher implements ContextElement2 {

    /**
     * The field name string must match the declared volatile int field exactly.
     */
    public static final AtomicIntegerFieldUpdater<LimitedParallelismDispatcher> runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedParallelismDispatcher.class, "runningWorkers$volatile");

	private volatile int runningWorkers$volatile;
	public final ContextElement2 delegate;
	public final AbstractDispatcher dispatcher;
	public final int parallelism;
	public final LockFreeQueue<Runnable> queue;
	public final Object lock;

	public LimitedParallelismDispatcher(AbstractDispatcher jobQueue, int i) {
		ContextElement2 jobQueue2;
		if (jobQueue instanceof ContextElement2) {
			jobQueue2 = (ContextElement2) jobQueue;
		} else {
			jobQueue2 = null;
		}
		this.delegate = jobQueue2 == null ? MainDispatcherHolder.mainDispatcher : jobQueue2;
		this.dispatcher = jobQueue;
		this.parallelism = i;
		this.queue = new LockFreeQueue<>();
		this.lock = new Object();
	}

	@Override  // unnamed.AbstractDispatcher
	public final String toString() {
		return this.dispatcher + ".limitedParallelism(" + this.parallelism + ')';
	}

	@Override  // unnamed.AbstractDispatcher
	public final void dispatch(CoroutineContext context, Runnable runnable) {
		this.queue.addLast(runnable);
		// The unlocked read is only a quick filter, and tryAcquireWorker re-checks under the lock.
		// With parallelism 2 and three tasks dispatched back to back, the first two claim slots
		// and the third waits in the queue until a running worker's takeTask picks it up.
		if (runningWorkersUpdater.get(this) < this.parallelism && tryAcquireWorker()) {
			Runnable task = takeTask();
			// A null task means another worker already drained the queue, and takeTask has then
			// released the slot claimed here.
			if (task != null) {
				try {
					DispatchWorker worker = new DispatchWorker(task);
					CoroutineUtils.dispatchSafely(this.dispatcher, this, worker);
				}
				catch (Throwable th) {
					// If the underlying dispatcher throws, the slot claimed above is released
					// before rethrowing, so the count is not left too high.
					runningWorkersUpdater.decrementAndGet(this);
					throw th;
				}
			}
		}
	}

	@Override  // unnamed.AbstractDispatcher
	public final void dispatchNow(CoroutineContext context, Runnable runnable) {
		this.queue.addLast(runnable);
		if (runningWorkersUpdater.get(this) < this.parallelism && tryAcquireWorker()) {
			Runnable task = takeTask();
			if (task != null) {
				try {
					DispatchWorker worker = new DispatchWorker(task);
					this.dispatcher.dispatchNow(this, worker);
				}
				catch (Throwable th) {
					runningWorkersUpdater.decrementAndGet(this);
					throw th;
				}
			}
		}
	}

	@Override  // unnamed.ContextElement2
	public final void scheduleResume(long period, CancellableContinuation handler) {
		this.delegate.scheduleResume(period, handler);
	}

	@Override  // unnamed.ContextElement2
	public final Action scheduleTimeout(long timeMillis, Runnable block, CoroutineContext context) {
		return this.delegate.scheduleTimeout(timeMillis, block, context);
	}

	public final Runnable takeTask() {
        while (true) {
            Runnable runnable = this.queue.removeFirstOrNull();
            if (runnable != null) {
                return runnable;
            }
            // The slot is given up and the queue re-checked under the same lock tryAcquireWorker
            // uses. A task added just after the empty poll is then either seen here, which
            // re-claims the slot and loops, or its own dispatch claims the freed slot. No queued
            // task is left without a worker.
            synchronized (this.lock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
	}

	public final boolean tryAcquireWorker() {
		synchronized (this.lock) {
			if (runningWorkersUpdater.get(this) < this.parallelism) {
				runningWorkersUpdater.incrementAndGet(this);
				return true;
			}
		}
		return false;
	}

	public final class DispatchWorker implements Runnable {
		public Runnable task;

		public DispatchWorker(Runnable runnable) {
			this.task = runnable;
		}

		@Override
		public final void run() {
			try {
				int i = 0;
				while (true) {
					try {
						// A failing task goes to the uncaught handler with an empty context and
						// does not stop the worker.
						task.run();
					}
					catch (Throwable th) {
						CoroutineErrors.handleUncaught(EmptyContext.INSTANCE, th);
					}
					Runnable runnable = LimitedParallelismDispatcher.this.takeTask();
					if (runnable == null) {
						return;
					}
					task = runnable;
					// after 16 tasks in a row, hand this worker back to the dispatcher if it wants to dispatch
					if (++i >= 16) {
						LimitedParallelismDispatcher outer = LimitedParallelismDispatcher.this;
						// i is never reset, so once past 16 this check repeats after every further
						// task. The worker keeps looping while no dispatch is needed.
						if (CoroutineUtils.isDispatchNeededSafely(outer.dispatcher, outer)) {
							CoroutineUtils.dispatchSafely(outer.dispatcher, outer, this);
							return;
						}
					}
				}
			}
			catch (Throwable th3) {
				LimitedParallelismDispatcher outer = LimitedParallelismDispatcher.this;
				// Anything thrown out of the loop frees this worker's slot before it propagates.
				synchronized (outer.lock) {
					runningWorkersUpdater.decrementAndGet(outer);
				}
				throw th3;
			}
		}
	}
}
