package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

@SuppressWarnings("unused")
public class AdBannerContainer extends TitledView {
    /**
     * Setup runs after the super constructor, in this order: views first, then handlers.
     */
    public AdBannerContainer(Context context, LifecycleOwner owner, ViewGroup parent) {
        super(context, owner, parent, true);
        this.setupViews();
        this.attachHandlers();
    }
}
