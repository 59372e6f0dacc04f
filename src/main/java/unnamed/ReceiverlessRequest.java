package unnamed;

public class ReceiverlessRequest extends BaseRequest {
    public ReceiverlessRequest(int requestCode, Origin o, String action, String extra) {
        // The last argument is 0 for a DirectOrigin and 1 otherwise; o must implement
        // ActivityClassProvider or the cast throws.
        super(requestCode, ReflectionReceiver.NO_RECEIVER, ((ActivityClassProvider) o).getActivityClass(), action, extra, !(o instanceof DirectOrigin) ? 1 : 0);
    }

    public ReceiverlessRequest(int requestCode, Class activityClass, String action, String extra, int flags) {
        super(requestCode, ReflectionReceiver.NO_RECEIVER, activityClass, action, extra, flags);
    }

    public ReceiverlessRequest(int requestCode, Object receiver, Class activityClass, String action, String extra, int flags) {
        super(requestCode, receiver, activityClass, action, extra, flags);
    }
}
