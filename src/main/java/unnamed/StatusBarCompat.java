/*
 * Reads and sets status and navigation bar colors and inspects system bar layout. When the target
 * SDK is below 35, colors go straight through Window. From 35 on, the Window color calls are
 * skipped. Base windows then use two methods of blBaseGgFrgWnd looked up by reflection and cached
 * in static fields. The other helpers compute the status bar height, detect gesture navigation and
 * check whether the navigation bar is transparent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.lang.reflect.Method;

public final class StatusBarCompat {
  /**
   * Filled by loadColorMethods; they stay null if the lookup fails, and every caller checks for
   * null before invoking.
   */
  public static Method getStatusBarColorMethod;
  public static Method setStatusBarColorMethod;

  /**
   * True when the window already has FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
   */
  public static boolean isLayoutFullscreen(Activity wnd) {
    final int flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
    return (wnd.getWindow().getAttributes().flags & flag) != 0;
  }

  /**
   * Height in pixels from the platform status_bar_height dimen, or 0 if it is not found. On API 29
   * and up, the display cutout's top inset wins when it is larger. Example: dimen 63 px and cutout
   * inset 84 px give 84.
   */
  public static int getStatusBarHeight(Context ctx) {
    final Resources resources = ctx.getResources();
    final Integer id2 = ResourceUtils.findResourceId(resources, "status_bar_height", "dimen", "android");
    final int id = id2 != null ? id2 : 0;
    int result = 0;

    if (id != 0) {
      result = resources.getDimensionPixelSize(id);
    }

    if (DeviceChecks.isSdkAtLeast29()) {
      final DisplayCutout displayCutout = ScreenUtils.getDisplay(ctx).getCutout();

      if (displayCutout != null) {
        result = Math.max(result, displayCutout.getSafeInsetTop());
      }
    }

    return result;
  }

  /**
   * False for a missing window, FLAG_FULLSCREEN, or low-profile, fullscreen or immersive UI flags;
   * otherwise true only when the status bar height is positive.
   */
  public static boolean isStatusBarTransparent(blBaseGgFrgWnd wnd) {
    final Window window = wnd.getWindow();
    if (window == null ||
      (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
      return false;
    }

    final View view = window.getDecorView();

    if (view != null) {
      final int visibility = view.getSystemUiVisibility();
      if ((visibility & (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE)) != 0) {
        return false;
      }
    }

    return getStatusBarHeight(wnd) > 0;
  }

  /**
   * Returns 0 when no color can be read. An activity targeting 35 or more is read only through the
   * reflected getter, and only for base windows. Otherwise Window.getStatusBarColor is used, but
   * only while the application also targets below 35.
   */
  public static int getStatusBarColor(blBaseGgFrgWnd wnd) {
    int color = 0;
    final Window window = wnd.getWindow();

    if (window != null) {
      if (DeviceChecks.isTargetAtLeast35(wnd)) {
        if (BaseFragmentWnd.isBaseGgFrgWnd(wnd)) {
          loadColorMethods();

          if (getStatusBarColorMethod != null) {
            try {
              final Integer color2 =
                (Integer) getStatusBarColorMethod.invoke(wnd, (Object[]) null);
              if (color2 != null) {
                color = color2;
              }
            } catch (Throwable ignored) {
            }
          }
        }
      } else {
        if (!DeviceChecks.isTargetAtLeast35(BaseApp.AppAccess.getInstance())) {
          try {
            color = window.getStatusBarColor();
          } catch (Throwable ignored
          ) {
          }
        }
      }
    }

    return color;
  }

  /**
   * Retried on every call while either method is missing; lookup failures are swallowed.
   */
  public static void loadColorMethods() {
    if (getStatusBarColorMethod == null || setStatusBarColorMethod == null) {
      try {
        getStatusBarColorMethod =
          blBaseGgFrgWnd.class.getMethod("GetStatusBarColorForEdge2EdgeWnd", (Class<?>[]) null);
        setStatusBarColorMethod = blBaseGgFrgWnd.class
          .getMethod("SetStatusBarColorForEdge2EdgeWnd", int.class);
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * Counts the status bar as translucent if the theme attribute or the window flag says so. If it
   * is neither translucent nor already drawing bar backgrounds, the draw flag is added. The color
   * is then set along the same route that getStatusBarColor reads.
   */
  public static void setStatusBarColor(Activity o, int color) {
    final Window window = o.getWindow();

    if (window == null) {
      return;
    }

    boolean translucentStatus = false;

    final Window w = o.getWindow();

    if (w != null) {
      final int[] attributes = {android.R.attr.windowTranslucentStatus};
      final TypedArray a = o.obtainStyledAttributes(attributes);

      translucentStatus = a.getBoolean(/*index*/0, false);
      a.recycle();

      final int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

      if ((w.getAttributes().flags & flag) != 0) {
        translucentStatus = true;
      }
    }

    if (!(translucentStatus || isLayoutFullscreen(o))) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    if (DeviceChecks.isTargetAtLeast35(o)) {
      if (!BaseFragmentWnd.isBaseGgFrgWnd(o)) {
      } else {
        loadColorMethods();
        if (setStatusBarColorMethod != null) {
          try {
            setStatusBarColorMethod.invoke(o, color);
          } catch (Throwable ignored) {
          }
        }
      }
    } else {
      if (DeviceChecks.isTargetAtLeast35(BaseApp.AppAccess.getInstance())) {
      } else {
        try {
          window.setStatusBarColor(color);
        } catch (Throwable ignored) {
        }
      }
    }
  }

  /**
   * Same translucency and draw-flag handling for the navigation bar. The color is set only while
   * the application targets below 35; there is no reflective route here.
   */
  public static void setNavigationBarColor(blBaseGgFrgWnd wnd, int color) {
    final Window window = wnd.getWindow();

    if (window == null) {
      return;
    }

    boolean translucentNav = false;

    final Window w = wnd.getWindow();

    if (w != null) {
      final TypedArray a =
        wnd.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentNavigation});
      translucentNav = a.getBoolean(/*index*/0, false);
      a.recycle();

      final int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

      if ((w.getAttributes().flags & flag) != 0) {
        translucentNav = true;
      }
    }

    if (!(translucentNav || isLayoutFullscreen(wnd))) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    if (DeviceChecks.isTargetAtLeast35(BaseApp.AppAccess.getInstance())) {
    } else {
      try {
        window.setNavigationBarColor(color);
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * Below API 29 this is always false. From 29 on, it reads the navigation_mode secure setting. If
   * that read throws, it falls back to the platform config_navBarInteractionMode integer when that
   * resource exists.
   */
  public static boolean isGestureNavigation(Context ctx) {
    int navMode = 0/*THREE_BUTTON*/;

    if(DeviceChecks.isSdkAtLeast29()) {
      try {
        navMode = Settings.Secure.getInt(ctx.getContentResolver(),
          "navigation_mode", 0/*THREE_BUTTON*/);
      } catch (Throwable ex) {
        final Resources resources = ctx.getResources();
        final Integer id2 = ResourceUtils.findResourceId(resources, "config_navBarInteractionMode", "integer", "android");
        final int id = id2 != null ? id2 : 0;

        if (id > 0) {
          navMode = resources.getInteger(id);
        }
      }
    }

    return 2/*GESTURE*/ == navMode;
  }

  /**
   * True when any one of the three tests passes: gesture navigation, smallest width of at least
   * 600 dp, or portrait orientation.
   */
  public static boolean isTablet(Context ctx) {
    return isGestureNavigation(ctx) || ScreenUtils.getSmallestWidthDp(ctx) >= 600f ||
        ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * True only when isTablet holds, the decor view requests LAYOUT_HIDE_NAVIGATION and
   * NavigationBarUtils reports a soft navigation bar.
   */
  public static boolean hasTransparentNavBar(FragmentActivity wnd) {
    if (isTablet(wnd)) {
      final Window window = wnd.getWindow();

      if (window != null) {
        final View decorView = window.getDecorView();
        final int systemUiVisibility = decorView.getSystemUiVisibility();

        if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
          return NavigationBarUtils.hasSoftNavigationBar(wnd);
        }
      }
    }

    return false;
  }
}
