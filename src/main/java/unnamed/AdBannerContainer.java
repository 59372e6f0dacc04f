package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

@SuppressWarnings("unused")
public class AdBannerContainer extends TitledView {
    /**
     * After the super constructor the drag grip and then the extra slot are hidden.
     */
    public AdBannerContainer(Context context, LifecycleOwner owner, ViewGroup parent) {
        super(context, owner, parent, true);
        this.hideGrip();
        this.hideExtra();
    }

    /** Sets the row's label text. */
    public void setText3(String text) {
        setTitleText(text);
    }
}
