package unnamed;

public interface ContextElement2 {

    void scheduleResume(long delayMs, ActionHandler2 handler);

    Action scheduleTimeout(long delayMs, TimerRunnable handler, CoroutineContext context);
}
