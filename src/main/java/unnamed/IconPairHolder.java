/*
 * Shows a titled row with a container holding two icons, a main icon and a link icon, and hides
 * the row's grip. Enabling or disabling the row also applies the change to both icons.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class IconPairHolder extends TitledView {

    final public ViewGroup container;
    final public ImageView primaryIcon;
    final public ImageView secondaryIcon;
    public int tintColor;

    public IconPairHolder(
            @NonNull FragmentActivity activity,
            @NonNull LifecycleOwner owner,
            @NonNull LinearLayout parent ) {
        // The row's layout has to hold a container with id llt_extra and, inside it, views with
        // ids main and link, or the lookups below fail.
        super( activity, owner, parent, true );

        container = (ViewGroup) findViewById( R.id.llt_extra );
        primaryIcon = (ImageView) ViewUtils.requireViewById(container, R.id.main );
        secondaryIcon = (ImageView) ViewUtils.requireViewById(container, R.id.link );

        hideGrip();
        primaryIcon.setColorFilter( tintColor );
        secondaryIcon.setImageResource( R.drawable.ic_baseline_link_24 );
    }
    @Override
    public final void setViewEnabled( boolean enabled ) {
        // The parent class updates the row first, then the same state goes to both icons so they
        // match the row.
        super.setViewEnabled( enabled );
        this.secondaryIcon.setEnabled( enabled );
        this.primaryIcon.setEnabled( enabled );
    }
}
