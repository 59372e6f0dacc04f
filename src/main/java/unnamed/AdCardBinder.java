/*
 * Binds one promoted app to a small ad card made of an icon, a label and a call-to-action view,
 * and opens the app's store listing when the card is tapped. The constructor looks up the child
 * views once. bind stores the promo action and fills the icon and label. onClick reads that stored
 * action, so a card only reacts to taps after it has been bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import com.lorsaza.gphone.ap.R;

public final class AdCardBinder implements View.OnClickListener {
    public final String adUnitId;
    public final String placement;

    public final View root;
    public final ImageView icon;
    public final TextView label;
    public final View ctaView;

    /**
     * Stays null until bind runs, and onClick ignores taps while it is null.
     */
    public PromoManager.PromoAction ad;

    /**
     * Each child is looked up once here with findViewByIdSafe, and bind reuses the same views.
     */
    public AdCardBinder(View root, String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;

        this.root = root;
        icon = (ImageView) ViewUtils.findViewByIdSafe(root, R.id.icon);
        label = (TextView) ViewUtils.findViewByIdSafe(root, R.id.label);
        ctaView = ViewUtils.findViewByIdSafe(root, R.id.cta);

        ad = null;
    }

    @Override
    public void onClick(View v) {
        // The card may already have a listener from an earlier bind with no action stored yet, so
        // a null check is needed before reading the app.
        if (ad != null) {
            Context context = v.getContext();
            PromoManager.PromoApp promoApp = ad.app;
            // Passes the ad unit id, the placement and the fixed "cta" source along with the
            // package name, so the store link carries where the tap came from.
            PromoManager.openMarketLink(context, adUnitId, placement, "cta", promoApp.packageName);
        }
    }

    public void bind(PromoManager.PromoAction action, PromoManager promoManager) {
        PromoManager.PromoApp promoApp = action.app;
        // The action is stored before the views are filled, so a tap during or after binding sees
        // the new app.
        ad = action;
        final Context context = promoManager.context;
        int bgColor = context.getResources().getColor(R.color.colorPrimary);
        int textColor = context.getResources().getColor(R.color.theme);

        Drawable d = null;

        // Only Error is caught, so a bad icon resource leaves d null instead of failing the bind.
        try {
            d = AppCompatResources.getDrawable(context, promoApp.iconRes);
        } catch (Error ignored) {
        }


        // Palette can only sample a bitmap, so other drawable types skip this block, and any
        // Throwable from it is ignored.
        if (d instanceof BitmapDrawable) {
            try {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                Palette p = new Palette.Builder(b).generate();
                Palette.Swatch swatch = p.getSwatchForTarget(Target.VIBRANT);
            } catch (Throwable ignored) {
            }
        }


        // The icon is loaded again with the ImageView's own context, which can differ in theme
        // from the manager's context.
        d = null;
        try {
            d = AppCompatResources.getDrawable(icon.getContext(), promoApp.iconRes);
        } catch (Error ignored) {
        }
        icon.setImageDrawable(d);
        label.setText(promoApp.title);
        // The click listener is set last, once ad and the views hold the new app.
        root.setOnClickListener(this);
    }
}
