package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * Block run once the fragment's view is started: registers the space with the hosting window.
 */
public final class AddSpaceWhenStartedTask implements TwoArgFunction {
    public final Fragment fragment;
    public final blBaseGgFrgWnd.SideSpace space;

    public AddSpaceWhenStartedTask(Fragment fragment, blBaseGgFrgWnd.SideSpace space, Object continuation) {
        this.fragment = fragment;
        this.space = space;
    }

    @Override
    public final Object invoke2(Object scope, Object continuation) {
        final FragmentActivity activity = fragment.getActivity();
        // Only the app's windows apply extra spaces; other hosts are left alone.
        if (activity instanceof blBaseGgFrgWnd)
            blBaseGgFrgWnd.ExtraSpace.addSpace((blBaseGgFrgWnd) activity, space);
        return kotlin.Unit.INSTANCE;
    }
}
