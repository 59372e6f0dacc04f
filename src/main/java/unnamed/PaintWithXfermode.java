/*
 * Paint variants. One constructor turns on anti-aliasing and installs a PorterDuff transfer mode.
 * setTextLocales is overridden with an empty body, so calls to it leave the paint unchanged.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public final class PaintWithXfermode extends Paint {
    public PaintWithXfermode() {
    }

    public PaintWithXfermode(int flags) {
        super(flags);
    }

    /**
     * Anti-aliasing is always on for this variant.
     */
    public PaintWithXfermode(PorterDuff.Mode xfermodeMode) {
        super(Paint.ANTI_ALIAS_FLAG);
        setXfermode(new PorterDuffXfermode(xfermodeMode));
    }

    @Override
    public final void setTextLocales(LocaleList locales) {
    }
}
