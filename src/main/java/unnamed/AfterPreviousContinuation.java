package unnamed;

@ezf(c = "com.lorsaza.gphone.base.coroutines.blSingleRunner", f = "blConcurrencyHelper.kt", l = {269, 253}, m = "AfterPrevious")
public final class AfterPreviousContinuation<T> extends hwa {
    public Object item;
    public Object result;
    public int label;
    public final SingleRunner runner;

    public euh lock;

    public AfterPreviousContinuation(SingleRunner runner, hwa completion) {
        super(completion);
        this.runner = runner;
    }

    @Override
    public Object 鸓(Object result) {
        this.result = result;
        // Marks the call as resuming, so afterPrevious continues from the saved label instead of
        // starting again.
        label |= Integer.MIN_VALUE;
        return runner.afterPrevious(null, this);
    }
}
