/*
 * Base dialog that, in onCreate, reads a string from its arguments under FLAG_KEY into message.
 * That value then keys the events posted to BusRegistry.INSTANCE when the dialog is cancelled and
 * when it is destroyed, so onCreate must run before either.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

public abstract class AbstractMessageDialog extends BaseSetting {

    public static final String TEXT_KEY = AbstractMessageDialog.class.getName() + '.' + "t";
    public static final String FLAG_KEY = AbstractMessageDialog.class.getName() + '.' + "f";
    public static final String ARG_KEY = AbstractMessageDialog.class.getName() + '.' + "a";
    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = requireArguments();
        args.getCharSequence(TEXT_KEY, "");

        // Falls back to the empty string when the argument is absent, so the posted events never
        // receive null from this path.
        this.message = args.getString(FLAG_KEY, "");
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        String key = message;
        BusRegistry.INSTANCE.post(new DialogCancelEvent(key));
    }

    @Override
    public void onDestroy() {
        String key = message;
        BusRegistry.INSTANCE.post(new TagHolder(key));
        super.onDestroy();
    }
}
