package unnamed;

public class ErrorAwareTask extends ObserverBase<UnitValue> {
    public ErrorAwareTask(TaskContext taskContext, boolean atomic) {
        super(taskContext, atomic);
    }

    @Override
    public final boolean handleError(Throwable th) {
        CoroutineErrors.handleUncaught(context, th);
        return true;
    }
}
