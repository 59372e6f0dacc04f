package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class ContentViewInflater {
    /** The root of the layout set with setContentView, or the content frame when it is empty. */
    public static View inflate(Activity wnd) {
        ViewGroup content = wnd.findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }
}
