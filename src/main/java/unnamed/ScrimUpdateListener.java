/*
 * Animator listener that fades a drawer's scrim: on each frame it keeps one fixed color's RGB and
 * interpolates its alpha from that color's own alpha down to zero by the animated fraction.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.navigation.DrawerLayoutUtils;

public final class ScrimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DrawerLayout drawerLayout;

    public ScrimUpdateListener(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Fraction 0 gives the full starting alpha and fraction 1 gives a fully transparent scrim.
        drawerLayout.setScrimColor(ColorUtils.setAlphaComponent(-1728053248, AnimationUtils.lerp(android.graphics.Color.alpha(-1728053248), 0, animator.getAnimatedFraction())));
    }
}
