/*
 * Base fragment activity that applies a locale override, tracks whether an activity is still
 * usable or visible, and ties an ad container to the lifecycle. Subclasses supply the container
 * through CreateAdManager, which onCreate calls after super.onCreate. onPause and onResume forward
 * to the container, and onDestroy releases it. stateSaved becomes true in onSaveInstanceState and
 * is cleared on start, resume and restore. requestCode keeps the latest onActivityResult code
 * until onResumeFragments resets it to -1. Static helpers judge any Context or Activity, not only
 * instances of this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class BaseFragmentWnd extends FragmentActivity implements MainThreadPoster {
	public AdContainer adManager;
	public boolean hasSavedState;
	public boolean stateSaved;
	public int requestCode;

	/**
	 * Returns true for null, or when the unwrapped context is an Activity that is finishing, has
	 * no window or is destroyed; a context that does not unwrap to an Activity counts as valid.
	 */
	public static boolean IsWndInvalid(Context ctx) {
		if (ctx == null) {
			return true;
		}
		ctx = unwrapContext(ctx);
		if (ctx instanceof Activity) {
			final Activity a = (Activity) ctx;
			if (a.isFinishing() || (null == a.getWindow())) {
				return true;
			} else {
				return a.isDestroyed();
			}
		}
		return false;
	}

	public static boolean isValidActivity(Activity activity) {
		if (activity == null) {
			return false;
		}
		return isActivityVisible(activity);
	}

	/**
	 * Peels ContextWrapper layers until it reaches an Activity, a non-wrapper, or a wrapper whose
	 * base is null; an Activity passed in is returned unchanged.
	 */
	public static Context unwrapContext(Context ctx) {
		while ((ctx instanceof ContextWrapper) && !(ctx instanceof Activity)) {
			final Context base = ((ContextWrapper) ctx).getBaseContext();
			if (null == base) {
				break;
			}
			ctx = base;
		}
		return ctx;
	}

	/**
	 * Compares the class name of the activity and each superclass up to Object, so a subclass of
	 * the named class also matches.
	 */
	public static boolean isBaseGgFrgWnd(Activity activity) {
		Class<?> c = activity.getClass();
		while (c != null) {
			if (c.getName().equals("com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd")) {
				return true;
			}
			c = c.getSuperclass();
		}
		return false;
	}

	/**
	 * A LifecycleOwner is visible only when at least RESUMED; the four listed base types always
	 * report false; any other activity is visible only if it is the one BaseApp records as
	 * resumed.
	 */
	public static boolean isActivityVisible(Activity a) {
		if (a instanceof LifecycleOwner) {
			return ((LifecycleOwner) a).getLifecycle().getCurrentState()
				.isAtLeast(Lifecycle.State.RESUMED);
		}

		if (a instanceof ActivityBase) {
			return false;
		} else if (a instanceof BaseListActivity) {
			return false;
		} else if (a instanceof BasePrefActivity) {
			return false;
		} else if (a instanceof BaseExpandableActivity) {
			return false;
		} else {
			BaseApp.ActivityRecord resumed = BaseApp.AppAccess.getInstance().resumedActivity;
			return a == (resumed != null ? resumed.activity : null);
		}
	}

	@Override
	public final void Post(ActivityTask r) {
	}

	@Override
	public final void PostDelayed(ActivityTask r, long delayMs) {
	}

	@Override
	public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
		LocaleManager2.applyOverride(overrideConfiguration);
		super.applyOverrideConfiguration(overrideConfiguration);
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		applyOverrideConfiguration(LocaleManager2.createConfiguration());
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Activity tracking happens only on SDK 28 or lower, and, like the shared element
		// callbacks, before super.onCreate runs.
		if (DeviceChecks.isSdkAtMost28()) {
			BaseApp.AppAccess.getInstance().trackActivity(this);
		}
		hasSavedState = savedInstanceState != null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setEnterSharedElementCallback(new NoopSharedElementCallback());
			setExitSharedElementCallback(new NoopSharedElementCallback());
		}
		super.onCreate(savedInstanceState);
		ScreenUtils.initDensity(this);
		// Created after density setup; CreateAdManager may return null, so every later use of
		// adManager checks for null.
		adManager = CreateAdManager();
		ActivityBase.applyActivityLabel(this);
	}

	@Override
	public final void onDestroy() {
		if (adManager != null) {
			adManager.destroy();
			adManager = null;
		}
		// The ad container is destroyed first; an exception from the superclass teardown is
		// reported, not rethrown.
		try {
			super.onDestroy();
		} catch (Throwable e) {
			BaseApp.AppAccess.reportException("error", e);
		}
	}

	@Override
	public final void onEnterAnimationComplete() {
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are refused (false) once the activity is finishing, windowless or destroyed;
		// an IllegalStateException from the superclass is reported as handled (true).
		if (IsWndInvalid(this)) {
			return false;
		} else {
			try {
				return super.onKeyDown(keyCode, event);
			} catch (IllegalStateException e) {
				return true;
			}
		}
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (IsWndInvalid(this)) {
			return false;
		} else {
			try {
				return super.onKeyUp(keyCode, event);
			} catch (IllegalStateException e) {
				return true;
			}
		}
	}

	@Override
	public final void onPause() {
		// The ad container pauses before the superclass and, in onResume, resumes after it, so it
		// runs only while the activity itself is resumed.
		if (null != adManager) {
			adManager.onPause();
		}
		super.onPause();
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		stateSaved = false;
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable e) {
			BaseApp.AppAccess.reportException("onRestoreInstanceState err:", e);
		}
	}

	@Override
	public final void onResume() {
		stateSaved = false;
		super.onResume();
		if (null != adManager) {
			adManager.onResume();
		}
	}

	@Override
	public final void onResumeFragments() {
		// Resetting here means requestCode differs from -1 only between onActivityResult and the
		// next fragment resume.
		if (requestCode != -1) {
			requestCode = -1;
		}
		super.onResumeFragments();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// The flag is set first, so it stays true even when the superclass save throws, which is
		// silently ignored.
		stateSaved = true;
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		try {
			super.onSaveInstanceState(outState);
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onStart() {
		stateSaved = false;
		super.onStart();
	}

	@Override
	public final void setTheme(int resId) {
		// A failure to set the theme is reported, but fixTranslucent still runs.
		try {
			super.setTheme(resId);
		} catch (Throwable e) {
			BaseApp.AppAccess.reportException("blBaseFrgWnd.setTheme()", e);
		}
		ActivityBase.fixTranslucent(this);
	}

	public abstract AdContainer CreateAdManager();
}
