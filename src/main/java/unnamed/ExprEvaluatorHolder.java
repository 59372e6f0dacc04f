/*
 * Lazily creates one process-wide holder for an ExprEvaluator; getEvaluator first obtains the
 * holder, then builds the evaluator on first use, each step under double-checked locking on the
 * class.
 */
package unnamed;

public final class ExprEvaluatorHolder {
    public static volatile ExprEvaluatorHolder singleton;

    public volatile com.lorsaza.gphone.ap.expreval.ExprEvaluator evaluator;

    public ExprEvaluatorHolder() {
    }

    public static ExprEvaluatorHolder getInstance() {
        // The unlocked check skips the lock once the holder exists; the second check inside the
        // lock stops two threads that both saw null from creating two holders.
        if (singleton == null) {
            synchronized (ExprEvaluatorHolder.class) {
                if (singleton == null) {
                    singleton = new ExprEvaluatorHolder();
                }
            }
        }
        return singleton;
    }

    /**
     * Creates the evaluator lazily once; evaluator is volatile so it is published fully built.
     */
    public static com.lorsaza.gphone.ap.expreval.ExprEvaluator getEvaluator() {
        ExprEvaluatorHolder instance = getInstance();
        if (instance.evaluator == null) {
            synchronized (ExprEvaluatorHolder.class) {
                // Uses the same class lock as getInstance, so the holder and the evaluator are
                // never created at the same time.
                if (instance.evaluator == null) {
                    instance.evaluator = new com.lorsaza.gphone.ap.expreval.ExprEvaluator();
                }
            }
        }
        return instance.evaluator;
    }
}
