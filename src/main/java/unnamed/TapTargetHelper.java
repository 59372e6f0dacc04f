/*
 * Shows a tutorial highlight over a view and records that it was seen. showTapTarget first checks
 * that the view is shown and at least 80% visible, and that the key is unseen when onlyOnce is
 * set. It then builds a TapTarget for the whole view or a side strip, colors it from the theme and
 * adds a BoundedTapTargetView to the window's decor view. That view uses reflection on the
 * library's private boundary fields so drawing also covers the status-bar strip, which it then
 * paints with a scrim. TapTargetListener stores the seen flag under "s" plus the key in the
 * "TapTargetView" cache and advances the ShowcaseFragment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;

import java.lang.reflect.Field;

public final class TapTargetHelper {

    /**
     * TapTargetView that can draw over a transparent status bar. The reflected fields and
     * boundaryRect are set only in that case and stay null otherwise.
     */
    public static final class BoundedTapTargetView extends TapTargetView {
        public Field bfBottomBoundary;
        public Field bfDismissing;
        public Field bfTopBoundary;
        public final Rect boundaryRect;
        public final Paint scrimPaint = new Paint();

        public BoundedTapTargetView(blBaseGgFrgWnd wnd, ViewGroup viewGroup, ViewGroup viewGroup2, TapTarget messageConfig, TapTargetListener tapTargetListener) {
            super(wnd, viewGroup, viewGroup2, messageConfig, tapTargetListener);
            this.scrimPaint.setStyle(Paint.Style.FILL);
            // The scrim color is 0 and so invisible when the boolean theme attribute is set or the
            // theme is Material 3; otherwise it is the fixed color shown.
            this.scrimPaint.setColor(ColorRes.getBooleanAttr(wnd, 2130968714, false) || ThemeEnforcement.isMaterial3Theme(wnd) ? 0
                    : 855638016);
            boolean behindStatusBar = StatusBarCompat.isStatusBarTransparent(wnd);
            Rect rect = null;
            if (behindStatusBar) {
                int statusBarHeight = StatusBarCompat.getStatusBarHeight(wnd);
                // The strip spans the usable screen width and the status bar height. A zero height
                // leaves boundaryRect null, so onDraw falls back to plain drawing.
                if (statusBarHeight > 0) {
                    Point point = new Point();
                    ScreenUtils.getUsableSize(wnd, point);
                    rect = new Rect(0, 0, point.x, statusBarHeight);
                }
                // Each field lookup fails on its own; a failed one stays null, and onDraw skips
                // that field.
                try {
                    this.bfTopBoundary = TapTargetView.class.getDeclaredField("topBoundary");
                    this.bfTopBoundary.setAccessible(true);
                } catch (Exception unused) {
                }
                try {
                    this.bfBottomBoundary = TapTargetView.class.getDeclaredField("bottomBoundary");
                    this.bfBottomBoundary.setAccessible(true);
                } catch (Exception unused2) {
                }
                try {
                    this.bfDismissing = TapTargetView.class.getDeclaredField("isDismissing");
                    this.bfDismissing.setAccessible(true);
                } catch (Exception unused3) {
                }
            }
            this.boundaryRect = rect;
        }

        /** The library's private dismissing flag, read like the boundary fields; false if unreadable. */
        public final boolean isDismissing() {
            try {
                return this.bfDismissing != null && this.bfDismissing.getBoolean(this);
            } catch (Exception unused) {
                return false;
            }
        }

        @Override
        public final void onDraw(Canvas canvas) {
            // The plain library drawing is used when there is no strip, when the view is
            // dismissing or when it is not visible.
            if (this.boundaryRect == null || isDismissing() || !isVisible()) {
                super.onDraw(canvas);
                return;
            }
            // Clear the boundaries while drawing so the status bar area is covered too, then restore them.
            int topBoundary = 0;
            if (this.bfTopBoundary != null) {
                try {
                    // If a read fails, 0 is kept and written back afterwards.
                    topBoundary = this.bfTopBoundary.getInt(this);
                } catch (Exception unused) {
                }
            }
            int bottomBoundary = 0;
            if (this.bfBottomBoundary != null) {
                try {
                    bottomBoundary = this.bfBottomBoundary.getInt(this);
                } catch (Exception unused) {
                }
            }
            if (this.bfTopBoundary != null) {
                try {
                    this.bfTopBoundary.setInt(this, 0);
                } catch (Exception unused) {
                }
            }
            if (this.bfBottomBoundary != null) {
                try {
                    this.bfBottomBoundary.setInt(this, 0);
                } catch (Exception unused) {
                }
            }
            super.onDraw(canvas);
            // The scrim is drawn after the library content so it lies on top of the status-bar
            // strip.
            canvas.drawRect(this.boundaryRect, this.scrimPaint);
            if (this.bfTopBoundary != null) {
                try {
                    this.bfTopBoundary.setInt(this, topBoundary);
                } catch (Exception unused) {
                }
            }
            if (this.bfBottomBoundary != null) {
                try {
                    this.bfBottomBoundary.setInt(this, bottomBoundary);
                } catch (Exception unused) {
                }
            }
        }
    }

    public static final class TapTargetListener extends TapTargetView.Listener {
        /**
         * Set by every interaction callback. A dismissal that follows none of them stores nothing
         * and does not advance the showcase.
         */
        public boolean completed;
        public final ShowcaseFragment scope;
        public final String tutorialKey;

        public TapTargetListener(String tutorialKey, ShowcaseFragment controlDispatcher) {
            this.tutorialKey = tutorialKey;
            this.scope = controlDispatcher;
            this.completed = false;
        }

        @Override
        public final void onTargetCancel(TapTargetView dragView) {
            this.completed = true;
            dragView.dismiss(true);
        }

        @Override
        public final void onTargetClick(TapTargetView dragView) {
            this.completed = true;
            dragView.dismiss(false);
        }

        @Override
        public final void onTargetDismissed(TapTargetView dragView, boolean userInitiated) {
            if (this.completed) {
                dragView.getContext();
                // The key "s" plus tutorialKey is the one showTapTarget checks when onlyOnce is
                // set, so this write stops that tutorial from showing again.
                SettingsItem cache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("TapTargetView");
                MmkvPrefs.Editor editor = cache.new Editor();
                editor.putBoolean("s".concat(this.tutorialKey), true);
                editor.commit(true);
                ShowcaseFragment owner = this.scope;
                // Moves the showcase to its next step only after the seen flag is committed.
                owner.launchGoNextStep();
            }
        }

        @Override
        public final void onTargetLongClick(TapTargetView dragView) {
            this.completed = true;
            dragView.dismiss(false);
        }

        @Override
        public final void onOuterCircleClick(TapTargetView dragView) {
            this.completed = true;
            // An outer circle click is handled as a cancel, dismissing with true.
            onTargetCancel(dragView);
        }
    }

    /**
     * Halves the larger side, converts it to dp, rounds down to a multiple of 8, adds 8 and clamps
     * the result to 44–96. Halves of 50 dp give 56; 100 dp gives 104, capped to 96; 20 dp gives
     * 24, raised to 44.
     */
    public static int getTapTargetRadius(int i, int i2) {
        return Math.max(Math.min(96, ScreenUtils.pxToDp(Math.max(i, i2) * 0.5f) / 8 * 8 + 8), 44);
    }

    public static boolean showTapTarget(blBaseGgFrgWnd wnd, boolean onlyOnce, String str, View view, String str2, String str3, boolean forceTransparent, int i, ShowcaseFragment controlDispatcher) {
        // An invalid window, a null view or a view that is not shown gives false before any work.
        if (BaseFragmentWnd.IsWndInvalid(wnd) || view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        int width = view.getWidth();
        int height = view.getHeight();
        boolean globalVisibleRect = view.getGlobalVisibleRect(rect);
        int visibleWidth = globalVisibleRect ? rect.width() : 0;
        int visibleHeight = globalVisibleRect ? rect.height() : 0;
        rect.left = visibleWidth;
        rect.right = width;
        rect.top = visibleHeight;
        rect.bottom = height;
        // Visible area divided by full area. A 100×100 view with a 100×70 visible part gives 0.7,
        // below 0.8, so no target is shown. The rect fields are reassigned above, but only the two
        // visible sizes feed this ratio.
        float f = (width == 0 || height == 0) ? 0.0f : (float) visibleWidth * visibleHeight / width / height;
        // The target is shown only when at least 80% of the view is visible and, with onlyOnce,
        // the key was not stored as seen.
        if (!(f < 0.8d) && (!onlyOnce || !CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("TapTargetView").getBoolean("s".concat(str)))) {
            int tapTargetRadius = getTapTargetRadius(view.getWidth(), view.getHeight());
            int[] attrs = ColorRes.attrBuffer;
            boolean isMaterial = ThemeEnforcement.isMaterial3Theme(wnd);
            int outerCircleColor;
            if (isMaterial) {
                outerCircleColor = MaterialColors.getColor(wnd, 2130968936, -8355712);
            } else {
                outerCircleColor = MaterialColors.getColor(wnd, 2130968873, -8355712);
            }
            // White (-1) on a dark outer color and black otherwise; Material 3 themes may replace
            // it with a theme color.
            int targetCircleColor = ColorUtils2.isDark(outerCircleColor) ? -1 : -16777216;
            if (isMaterial) {
                targetCircleColor = MaterialColors.getColor(wnd, 2130968903, targetCircleColor);
            }
            // Keeps the horizontal Gravity bits: 1 is centered, 3 is left and 5 is right. Any
            // other value targets the view's bounds unchanged.
            int gravity = i & 7;
            try {
                TapTarget tapTarget;
                if (gravity == 1) {
                    tapTarget = TapTarget.forView(view, str2, str3);
                } else {
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int dpToPxInt = ScreenUtils.dpToPxInt(192);
                    Rect bounds = new Rect(location[0], location[1], location[0] + viewWidth, viewHeight + location[1]);
                    // Left gravity targets a strip 192 dp wide at the view's left edge, narrowed
                    // to the view width. Right gravity mirrors this from the right edge.
                    if (gravity == 3) {
                        bounds.right = bounds.left + dpToPxInt;
                        if (bounds.width() > viewWidth) {
                            bounds.right = bounds.left + viewWidth;
                        }
                    } else if (gravity == 5) {
                        bounds.left = bounds.right - dpToPxInt;
                        if (bounds.width() > viewWidth) {
                            bounds.left = bounds.right - viewWidth;
                        }
                    }
                    tapTarget = TapTarget.forBounds(bounds, str2, str3);
                    // The radius is recomputed from the strip, so a narrowed target gets a smaller
                    // circle than the whole view would.
                    tapTargetRadius = getTapTargetRadius(bounds.width(), bounds.height());
                }
                tapTarget.cancelable(true)
                        .tintTarget(true)
                        .outerCircleColorInt(outerCircleColor)
                        .targetCircleColorInt(targetCircleColor)
                        .outerCircleAlpha(0.9f)
                        .transparentTarget(isMaterial || forceTransparent)
                        .targetRadius(tapTargetRadius);
                TapTargetListener tapTargetListener = new TapTargetListener(str, controlDispatcher);
                ViewGroup viewGroup = (ViewGroup) wnd.getWindow().getDecorView();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                ViewGroup content = (ViewGroup) viewGroup.findViewById(android.R.id.content);
                // The view fills the decor view, with the content view passed as the second group.
                viewGroup.addView(new BoundedTapTargetView(wnd, viewGroup, content, tapTarget, tapTargetListener), layoutParams);
                return true;
            } catch (Exception unused) {
                return false;
            }
        }
        return false;
    }
}
