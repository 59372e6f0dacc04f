package unnamed;

public abstract class DelayedTaskRunner extends TaskLoop {
    
    public abstract Thread getThread();
    
    /**
     * Hands the delayed [task] over to the shared default dispatcher.
     */
    public void reschedule(long timeMillis, TimedTaskQueue.HeapEntry task) {
        // Delayed work runs on the shared default dispatcher, not on this loop's thread.
        DefaultDispatcherImpl.INSTANCE.schedule(timeMillis, task);
    }
}
