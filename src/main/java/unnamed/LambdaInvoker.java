package unnamed;

import com.google.firebase.sessions.UuidGenerator;
import com.mobeta.android.dslv.DragSortListView;

/**
 * One Producer class covering several lazy values; kind chooses which value invoke() builds from
 * target.
 */
public final class LambdaInvoker implements Producer {
    public final int kind;
    public final Object target;

    public LambdaInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 wrapped target with a fixed 150 ms delay; its delay class is not among the
                // files, and the app creates no kind 0.
                throw new UnsupportedOperationException("kind 0");
            case 1:
                ProfileStateFragment outerInstance = (ProfileStateFragment) target;
                return (ProfileStateFragment.ProfileListAdapter) ((DragSortListView) outerInstance.listView.getView(outerInstance, ProfileStateFragment.PROPERTIES[1])).getInputAdapter();
            case 2:
                return ((UuidGenerator) target).next().toString();
            // Every kind other than 0..2 casts target to SerializableBoolean and sets it to true.
            default:
                ((SerializableBoolean) target).value = true;
                return kotlin.Unit.INSTANCE;
        }
    }
}
