package unnamed;

public class ReceiverlessRequest extends kotlin.jvm.internal.FunctionReference {
    public ReceiverlessRequest(int requestCode, kotlin.reflect.KDeclarationContainer o, String action, String extra) {
        // The last argument is 0 for a KClass and 1 otherwise; o must be a
        // ClassBasedDeclarationContainer or the cast throws.
        super(requestCode, NO_RECEIVER, ((kotlin.jvm.internal.ClassBasedDeclarationContainer) o).getJClass(), action, extra, !(o instanceof kotlin.reflect.KClass) ? 1 : 0);
    }

    public ReceiverlessRequest(int requestCode, Class activityClass, String action, String extra, int flags) {
        super(requestCode, NO_RECEIVER, activityClass, action, extra, flags);
    }

    public ReceiverlessRequest(int requestCode, Object receiver, Class activityClass, String action, String extra, int flags) {
        super(requestCode, receiver, activityClass, action, extra, flags);
    }
}
