/*
 * Function1 whose behaviour is fixed by kind at construction. Kind 0 casts payload to a
 * NativeAdIconView, applies its palette color, clears layoutListenerAdded and returns TRUE. Any
 * other kind casts payload to a Set and tests a Profile against it.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction3 implements Function1<Object, Object> {
    public final int kind;
    public final Object payload;

    public DispatchFunction3(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // payload and the argument are cast according to kind, so a mismatched pair throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                NativeAdIconView nativeAdIconView = (NativeAdIconView) this.payload;
                int i = NativeAdIconView.DEFAULT_COLOR;
                nativeAdIconView.applyPaletteColor();
                nativeAdIconView.layoutListenerAdded = false;
                return Boolean.TRUE;
            default:
                final Set set = (Set) this.payload;
                Profile profile = (Profile) obj;
                String str = ExcludeAppsDialog.excludedProfsKey;
                // Returns true for profiles whose id is not in the set, which keeps only those
                // profiles when used as a filter.
                return !set.contains(profile.id);
        }
    }
}
