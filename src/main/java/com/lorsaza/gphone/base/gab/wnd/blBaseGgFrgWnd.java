/*
 * An AppCompat activity base that adds lifecycle bookkeeping, guarded main-thread posting,
 * split-toolbar menu layout and edge-to-edge inset handling. Lifecycle overrides record flags such
 * as destroyed, visible, recreated, state saved and resume counts, which CanPost, IsWndInvalid and
 * the other queries read, and onDestroy empties the handler once the destroyed flag is set.
 * onCreate builds the subclass's ad container and a back-press callback whose enabled state
 * follows SetBackPressToCloseWndDisabled. ShowTransparentNavigationBar and the ExtraSpace helpers
 * queue views in m_oAddExtraSpaces, and the insets listener installed on the first
 * onResumeFragments adds the current system insets to each queued view's padding or margin. When
 * DeviceChecks.isTargetAtLeast35 holds, setContentView wraps the layout in a frame that also holds
 * a status-bar view sized from those insets.
 */
package com.lorsaza.gphone.base.gab.wnd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ActivityBase;
import unnamed.AddSpaceWhenStartedTask;
import unnamed.ActivityTask;
import unnamed.AdContainer;
import unnamed.Availability;
import unnamed.BaseApp;
import unnamed.BaseCompatActivity;
import unnamed.BaseFragmentWnd;
import unnamed.ColorRes;
import unnamed.ColorUtils2;
import unnamed.DeviceChecks;
import unnamed.FinishActivityHandler;
import unnamed.FullWidthToolbar;
import unnamed.InsetsApplier;
import unnamed.IntValue;
import unnamed.LayoutVisibilityListener;
import unnamed.LifecycleScopes;
import unnamed.LocaleManager2;
import unnamed.MainHandler2;
import unnamed.MainThreadPoster;
import unnamed.NavigationBarUtils;
import unnamed.ScreenUtils;
import unnamed.SolarUtils;
import unnamed.StatusBarCompat;
import unnamed.ViewUtils;
import unnamed.NoopSharedElementCallback;

public abstract class blBaseGgFrgWnd extends BaseCompatActivity implements Toolbar.OnMenuItemClickListener, MainThreadPoster {
	/**
	 * Main-looper handler behind Post, PostDelayed and RemovePostedRunnable; onDestroy removes
	 * everything still queued on it, and CanPost refuses new tasks afterwards, so tasks posted
	 * through it do not run after destruction.
	 */
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	/**
	 * The view type is inferred from the assignment target and the cast is unchecked, so a wrong
	 * target type fails with ClassCastException at the caller, while a missing id yields null.
	 */
	public final <E extends View> E getView (final int id) {
		return findViewById(id);
	}
	/**
	 * Same lookup as getView but throws NullPointerException when the id is absent, so callers
	 * such as _InitEdge2EdgeViewsAndAddContentView fail at once instead of holding null.
	 */
	public final <E extends View> E requireView (final int id) {
		final View e = getView(id);
		if (e == null)
			throw new NullPointerException();
		return (E)e;
	}
	@Override
	public void Post (@NonNull ActivityTask task) {
		// The task is silently dropped once the window is destroyed or invalid, so callers need no
		// lifecycle check of their own; nothing is queued and no error is raised.
		if (!CanPost())
			return;
		
		m_handler.post(task);
	}
	/**
	 * Checks the flag set at the end of onDestroy first, then the window state through
	 * IsWndInvalid; false from either makes Post and PostDelayed discard their task.
	 */
	public final boolean CanPost () {
		if (IsDestroyed())
			return false;
		
		if (IsWndInvalid())
			return false;
		
		return true;
	}
	/**
	 add delayed posted runnable
	 */
	@Override
	public void PostDelayed (@NonNull ActivityTask task, long lDelayTimeInMs) {
		// Same guard as Post; a delayed task that was queued before onDestroy is still removed
		// there by removeCallbacksAndMessages.
		if (!CanPost())
			return;
		
		m_handler.postDelayed(task, lDelayTimeInMs);
	}
	/**
	 remove posted runnable
	 */
	public void RemovePostedRunnable (@NonNull ActivityTask task) {
		// Removes only pending posts of this exact task object; a run already in progress is not
		// interrupted.
		m_handler.removeCallbacks(task);
	}
	private static boolean _IsWndInvalid (final blBaseGgFrgWnd wnd) {
		// Finishing, having no window or being framework-destroyed each count as invalid;
		// isFinishing turns true as soon as finish() is called, well before onDestroy sets
		// m_bDestroyed.
		return wnd.isFinishing() || wnd.getWindow() == null || wnd.isDestroyed();
	}
	public boolean IsWndInvalid () {
		return IsWndInvalid(this);
	}
	/**
	 * Resolves the context in three steps: a direct instance of this class, then the context
	 * unwrapped by BaseFragmentWnd.unwrapContext, and otherwise BaseFragmentWnd.IsWndInvalid
	 * decides. A null context counts as invalid.
	 */
	static public boolean IsWndInvalid (final Context context) {
		if (context == null)
			return true;

		if (context instanceof blBaseGgFrgWnd) {
			return _IsWndInvalid((blBaseGgFrgWnd)context);
		}

		Context baseContext = BaseFragmentWnd.unwrapContext(context);
		if (baseContext instanceof blBaseGgFrgWnd)
			return _IsWndInvalid((blBaseGgFrgWnd)baseContext);

		return BaseFragmentWnd.IsWndInvalid(context);
	}
	static public void PreOnSaveInstanceState (final Bundle out) {
		// Called from onSaveInstanceState before super runs, so the outgoing bundle always holds
		// this fixed string entry in addition to whatever else is saved.
		out.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	}
	
	static public void CleanupMemLeaksWhenOnDestroy (final Activity activity) {
		ActivityBase.initLegacy();
	}
	
	/**
	 使用 for 导致 fab 被 listview 遮挡问题
	 */
	static public void AddFooterViewForFab (final Context oCtx, final ListView oListView) {
		View al = CreateFooterViewForFab(oCtx);
		// The footer is added as not selectable and footer dividers are turned off, so the spacer
		// only adds scrollable room below the last row.
		oListView.addFooterView(al, null, false);
		oListView.setFooterDividersEnabled(false);
	}
	static public View CreateFooterViewForFab (final Context oCtx) {
		View e = new Space(oCtx);
		// Rounds the pixel dimension to the nearest integer by adding 0.5 before truncating: 88.6
		// becomes (int)89.1 = 89, while 88.4 becomes 88.
		final float dimension = oCtx.getResources().getDimension(2131165283);
		e.setMinimumHeight((int)(dimension + 0.5f));
		return e;
	}
	
	/**
	 * Only the home (Up) item is handled, by finishing with the return transition; every other id
	 * returns false so the caller continues. In onOptionsItemSelected this runs only after
	 * _HandleNavigationUp found no parent intent.
	 */
	static public boolean PreOnOptionsItemSelected (final Activity activity, final MenuItem oMenuItem) {
		int nItemId = oMenuItem.getItemId();
		if (nItemId == android.R.id.home) {
			activity.finishAfterTransition();
			
			return true;
		}
		
		return false;
	}

	@Deprecated
	static public void SetDefaultNightMode(boolean bFollowSystem) {
		// AppCompatDelegate.setDefaultNightMode is process-wide: true follows the system night
		// setting, false forces light mode for every activity.
		AppCompatDelegate.setDefaultNightMode(bFollowSystem ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
	}

	static public void SetDefaultNightMode() {
		// Always follows the system night setting.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
	}

	/**
	 构造 AppCompat 的 ActionBar custom view

	 <p>横屏时，在左右两边添加边距。

	 @param oActionbar  即 {@link androidx.appcompat.app.AppCompatActivity#getSupportActionBar()} 返回的
	 @param resId  与 {@link ActionBar#setCustomView(int)} 参数一样
	 @param gravityPosition  参考 {@link android.view.Gravity#LEFT} or {@link android.view.Gravity#RIGHT} {@link android.view.Gravity#START} {@link android.view.Gravity#END}
	 */
	static public View SetActionBarCustomView (final ActionBar oActionbar, final int resId, final int gravityPosition) {
		// Inflates the layout into the action bar; the resulting custom view is then adjusted in
		// place and returned.
		oActionbar.setCustomView(resId);

		final View e = oActionbar.getCustomView();
		/* 【注意】只针对横屏模式时，在两边增加边距 */
		int nLeftRightPaddingPx = 0;	/* 最终 ActionBar 两边增加的边距 */
		final Resources oResources = oActionbar.getThemedContext().getResources();
		// Only landscape gets a 16dp start margin; in portrait nLeftRightPaddingPx stays 0 and
		// only gravity is set.
		boolean isLandscape = (oResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		if (isLandscape) {
			nLeftRightPaddingPx = ScreenUtils.dpToPxInt(16);
		}
		ViewGroup.LayoutParams xLayoutParams = e.getLayoutParams();
		// AppCompat and framework LayoutParams are treated alike; any other type is left
		// untouched, gravity included. A start margin that is already non-zero is kept rather than
		// replaced.
		if (xLayoutParams instanceof ActionBar.LayoutParams) {
			final ActionBar.LayoutParams xAppCompatLayoutParams = (ActionBar.LayoutParams)xLayoutParams;
			xAppCompatLayoutParams.gravity = gravityPosition;
			if (nLeftRightPaddingPx != 0) {
				/* 只在没有起始边距时增加 */
				if (xAppCompatLayoutParams.getMarginStart() == 0)
					xAppCompatLayoutParams.setMarginStart(nLeftRightPaddingPx);
			}
		} else if (xLayoutParams instanceof android.app.ActionBar.LayoutParams) {
			final android.app.ActionBar.LayoutParams xActionBarLayoutParams = (android.app.ActionBar.LayoutParams)xLayoutParams;
			xActionBarLayoutParams.gravity = gravityPosition;
			if (nLeftRightPaddingPx != 0) {
				/* 只在没有起始边距时增加 */
				if (xActionBarLayoutParams.getMarginStart() == 0)
					xActionBarLayoutParams.setMarginStart(nLeftRightPaddingPx);
			}
		}
		return e;
	}
	
	/**
	 * Last theme id passed to setTheme, stored even when super.setTheme threw.
	 */
	private int m_nThemeResId;
	private boolean m_bIsInstanceStateSaved;
	/**
	 * True when onCreate received saved state; onResume then marks the enter animation as
	 * complete.
	 */
	private boolean m_bIsWndReCreated;
	private boolean m_bIsTopWnd;
	/**
	 * Incremented on each onResume and never reset.
	 */
	private int m_nResumeCalledCount;
	/**
	 * Incremented on each onResumeFragments; only its first increment installs the root insets
	 * listener.
	 */
	private int m_nResumeFragmentsCalledCount;
	private boolean m_bDestroyed;
	private boolean m_bOnCreateOptionsMenuCalled;
	private boolean m_bOnEnterAnimationCompleteCalled;
	/**
	 * True between onResume and onPause.
	 */
	private boolean m_bVisible;
	private Toolbar m_tbTop;
	/**
	 * Stays null whenever the split bar is hidden or not found, which InflateMenu uses to choose
	 * between split and single-menu handling.
	 */
	private FullWidthToolbar m_tbSplit;
	public Toolbar GetMainToolbar () {
		return m_tbTop;
	}
	public FullWidthToolbar GetSplitToolbar () {
		return m_tbSplit;
	}
	public int GetThemeResId () {
		return m_nThemeResId;
	}
	public void SetSupportActionBar (final int nToolbarId) {
		// Top toolbar only; no split bar is looked up.
		SetSupportActionBar(nToolbarId, false, 0);
	}
	/**
	 @param bCheckSplitRes  true: whether the split bar is shown comes from resources; false: shown if nSplitToolbarId is set
	 */
	public void SetSupportActionBar (final int nToolbarId, final boolean bCheckSplitRes, final int nSplitToolbarId) {
		// Visibility comes from a boolean resource or from whether an id was given; with
		// bCheckSplitRes false and a non-zero id the split bar is shown whenever it is found.
		final boolean bShowSplit = bCheckSplitRes ? getResources().getBoolean(2131034112) : nSplitToolbarId != 0;
		Toolbar oToolbar = (Toolbar)getView(nToolbarId);
		m_tbTop = oToolbar;
		// If the top toolbar id is not found, no support action bar is set and m_tbTop is null.
		if (oToolbar != null)
			setSupportActionBar(oToolbar);
		
		if (nSplitToolbarId != 0) {
			FullWidthToolbar oSplitBar = (FullWidthToolbar)getView(nSplitToolbarId);
			m_tbSplit = oSplitBar;
			if (oSplitBar != null) {
				if (bShowSplit) {
					oSplitBar.setVisibility(View.VISIBLE);
					oSplitBar.setOnMenuItemClickListener(this);
					return;
				}
				// A split bar that should not show is hidden, unhooked from onMenuItemClick and
				// forgotten, so InflateMenu falls back to inflating everything into the passed
				// menu.
				oSplitBar.setVisibility(View.GONE);
				oSplitBar.setOnMenuItemClickListener(null);
				m_tbSplit = null;
			}
		}
	}
	public Spinner AddSpinnerToToolBar (final Toolbar oToolbar, final int resLayoutId, final ThemedSpinnerAdapter oAdapter) {
		// Inflated with the toolbar as parent for layout params but not attached, then added
		// explicitly as the toolbar's last child.
		Spinner oSpinner = (Spinner)LayoutInflater.from(oToolbar.getContext()).inflate(resLayoutId, oToolbar, false);
		oSpinner.setAdapter(oAdapter);
		oToolbar.addView(oSpinner);
		return oSpinner;
	}
	public void InflateMenu (final int resMenuId, final Menu menu) {
		// Inflates without a select-split menu.
		InflateMenu(resMenuId, 0, menu);
	}
	/**
	 在 子 {@link #onCreateOptionsMenu(Menu)} 中调用

	 @return 如果 Split Bar 存在，返回 Split Bar 的 Menu，方便后续操作；否则返回 null
	 */
	public Menu InflateMenu (final int resMenuId, final int resSelectSplitMenuId, final Menu oSplitMenu) {
		// With a split bar, resMenuId goes into the passed menu and resSelectSplitMenuId replaces
		// the split bar's own menu; without one, both resources go into the passed menu and null
		// is returned. A resource id of 0 is skipped.
		MenuInflater mi = getMenuInflater();
		if (m_tbSplit != null) {
			if (resMenuId != 0)
				mi.inflate(resMenuId, oSplitMenu);
			
			if (resSelectSplitMenuId != 0) {
				FullWidthToolbar oSplitBar = m_tbSplit;
				Menu oSelectSplitMenu = oSplitBar.getMenu();
				// Cleared first so repeated onCreateOptionsMenu calls do not stack duplicate
				// items.
				oSelectSplitMenu.clear();
				mi.inflate(resSelectSplitMenuId, oSelectSplitMenu);
				
				int nCount = oSelectSplitMenu.size();
				{
					int nAlwaysCount = 0;
					int nIfRoomCount = 0;
					int nNullCount = 0;
					// Tallies visible items by show-as-action kind: always, if-room, or neither.
					// Items that are not MenuItemImpl are skipped and left uncounted.
					for (int i = 0; i < nCount; i++) {
						MenuItem oMenuItem = oSelectSplitMenu.getItem(i);
						if (!oMenuItem.isVisible())
							continue;
						
						if (oMenuItem instanceof MenuItemImpl == false)
							continue;

						MenuItemImpl e = (MenuItemImpl)oMenuItem;
						if (e.requiresActionButton())
							nAlwaysCount++;
						else if (e.requestsActionButton())
							nIfRoomCount++;
						else
							nNullCount++;
					}
					
					Point oUsableSize = new Point();
					ScreenUtils.getUsableSize(oSplitBar.getContext(), oUsableSize);
					int nItemWidth = ScreenUtils.dpToPxInt(56);
					// Number of 56dp buttons that fit across the usable width; for example 1080px
					// at density 3 gives 1080 / 168 = 6 slots after integer division.
					int nOnePage = oUsableSize.x/ nItemWidth;
					/* 最后一项用来弹出泛滥 item（如果有必要的话！） */
					if (nNullCount > 0 || nIfRoomCount + nAlwaysCount > nOnePage)
						nOnePage--;
					// Promotes if-room items to always in menu order until the slots fill; in the
					// example above 3 of the 5 if-room items are promoted, bringing nAlwaysCount
					// to 5.
					if (nAlwaysCount < nOnePage) {
						/* 补齐 */
						for (int i = 0; i < nCount; i++) {
							MenuItem oMenuItem = oSelectSplitMenu.getItem(i);
							if (!oMenuItem.isVisible())
								continue;
							if (((MenuItemImpl)oMenuItem).requestsActionButton()) {
								oMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
								if (++nAlwaysCount >= nOnePage)
									break;
							}
						}
					}
				}
			}
			// Returns the split bar's menu even when resSelectSplitMenuId was 0, so the caller can
			// edit it.
			return m_tbSplit.getMenu();
		}
		else {
			if (resMenuId != 0)
				mi.inflate(resMenuId, oSplitMenu);
			
			if (resSelectSplitMenuId != 0)
				mi.inflate(resSelectSplitMenuId, oSplitMenu);
		}
		
		return null;
	}
	/**
	 * Inflater bound to the activity itself, created on the first GetActivityMenuInflater call and
	 * reused afterwards.
	 */
	private MenuInflater m_mi;
	
	/**
	 * Created in onCreate by CreateAdManager, forwarded onResume and onPause, destroyed and nulled
	 * in onDestroy; every use checks for null, so a subclass may return null.
	 */
	private AdContainer m_mgrAd;
	public AdContainer GetAdManager () {
		return m_mgrAd;
	}
	/**
	 子类需要生成一个，并实现该方法！
	 */
	public abstract AdContainer CreateAdManager ();
	public MenuInflater GetActivityMenuInflater () {
		if (m_mi == null)
			m_mi = new MenuInflater(this);
		return m_mi;
	}
	
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Applies the locale configuration right after the base context is attached; the call goes
		// through the override below, so LocaleManager2.applyOverride sees it as well.
		applyOverrideConfiguration(LocaleManager2.createConfiguration());
	}
	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		// LocaleManager2 adjusts every override configuration before it reaches the framework,
		// whether it comes from attachBaseContext or from elsewhere.
		LocaleManager2.applyOverride(overrideConfiguration);
		super.applyOverrideConfiguration(overrideConfiguration);
	}
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onNewIntent (Intent intent) {
		super.onNewIntent(intent);
	}
	public Lifecycle.State GetCurrentLifecycleState () {
		return getLifecycle().getCurrentState();
	}
	public boolean IsStarted () {
		// True in the STARTED and RESUMED states.
		return GetCurrentLifecycleState().isAtLeast(Lifecycle.State.STARTED);
	}
	private OnBackPressedCallback m_cbOnBackPressed;
	/**
	 * The callback is enabled exactly when back-press closing is disabled, so it intercepts the
	 * back key only in that case.
	 */
	private boolean _ShouldEnableOnBackPressedCallback () {
		if (m_bDisableBackPressCloseWnd)
			return true;
		return false;
	}
	/**
	 * Handed to FinishActivityHandler through the Availability built in onCreate; it returns the
	 * same flag as the enable check.
	 */
	private boolean _OnBackPressed()
	{
		if (m_bDisableBackPressCloseWnd)
			return true;

		return false;
	}
	public void SetBackPressToCloseWndDisabled (final boolean bDisable) {
		// No-op when the flag is unchanged. Before onCreate registers the callback only the flag
		// is stored, and onCreate reads it for the initial enabled state.
		if (m_bDisableBackPressCloseWnd == bDisable)
			return;
		
		m_bDisableBackPressCloseWnd = bDisable;
		_UpdateOnBackPressedCallbackEnabledState();
	}
	private void _UpdateOnBackPressedCallbackEnabledState () {
		if (m_cbOnBackPressed != null)
			m_cbOnBackPressed.setEnabled(_ShouldEnableOnBackPressedCallback());
	}
	/**
	 Add call back for system back key.
	 */
	public OnBackPressedCallback AddOnBackPressedCallback (final boolean bCallbackEnabled, final Availability oAvailability) {
		// Registration is delegated to FinishActivityHandler; the single-argument form registers
		// the callback enabled.
		return FinishActivityHandler.addBackPressCallback(this, bCallbackEnabled, oAvailability);
	}
	public OnBackPressedCallback AddOnBackPressedCallback (final Availability oAvailability) {
		return FinishActivityHandler.addBackPressCallback(this, true, oAvailability);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		// BaseApp tracks the activity only on SDKs up to 28, and before super.onCreate runs.
		if (DeviceChecks.isSdkAtMost28())
		{
			BaseApp.AppAccess.getInstance().trackActivity(this);
		}

		// Recorded before super.onCreate, so IsReCreated is already correct for code that runs
		// during super.onCreate.
		m_bIsWndReCreated = (savedInstanceState != null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// On Q and later both shared element callbacks are replaced with
			// NoopSharedElementCallback before super.onCreate.
			setEnterSharedElementCallback(new NoopSharedElementCallback());
			setExitSharedElementCallback(new NoopSharedElementCallback());
		}

		// Exceptions from super.onCreate are reported and swallowed, so density setup, the ad
		// container and the back callback below still get created.
		try {
			super.onCreate(savedInstanceState);
		}
		catch (IllegalStateException e) {
			BaseApp.AppAccess.reportException("blBaseGgFrgWnd.onCreate()", e);
		}
		catch (Exception e) {
			BaseApp.AppAccess.reportException("blBaseGgFrgWnd.onCreate()", e);
		}

		ScreenUtils.initDensity(this);

		// Created after super.onCreate and ScreenUtils.initDensity, so CreateAdManager runs with
		// both done.
		m_mgrAd = CreateAdManager();
		ActivityBase.applyActivityLabel(this);

		// Initial enabled state comes from m_bDisableBackPressCloseWnd, which may have been set
		// before onCreate; the callback is kept so later flag changes can toggle it.
		m_cbOnBackPressed = AddOnBackPressedCallback(_ShouldEnableOnBackPressedCallback(), new Availability() {
			@Override
			public final boolean isAvailable() {
				return _OnBackPressed();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu (final Menu menu) {
		// Once set, the flag stays true for the rest of the activity's life.
		m_bOnCreateOptionsMenuCalled = true;
		return super.onCreateOptionsMenu(menu);
	}
	public final boolean IsOnCreateOptionsMenuCalled () {
		return m_bOnCreateOptionsMenuCalled;
	}
	@Override
	public boolean onMenuItemClick (MenuItem oMenuItem) {
		// Split toolbar clicks arrive here because this activity is their listener, and take the
		// same path as action bar items.
		return onOptionsItemSelected(oMenuItem);
	}
	@Override
	public boolean onOptionsItemSelected (MenuItem oMenuItem) {
		// Up navigation to a declared parent wins; only when no parent intent exists, or the
		// attempt throws, does the home item fall back to finishAfterTransition.
		if (_HandleNavigationUp(oMenuItem))
			return true;
		
		if (PreOnOptionsItemSelected(this, oMenuItem))
			return true;
		
		return super.onOptionsItemSelected(oMenuItem);
	}
	private boolean _HandleNavigationUp (final MenuItem oMenuItem) {
		if (oMenuItem.getItemId() == android.R.id.home) {
			try {
				final Intent itUp = NavUtils.getParentActivityIntent(this);
				if (itUp != null) {
					// When the parent must start in a new task, a synthetic back stack is
					// launched; otherwise the existing parent is brought forward with CLEAR_TOP
					// and this activity finishes. The first branch does not finish this activity.
					if (shouldUpRecreateTask(itUp)) {
						TaskStackBuilder.create(this)
								.addNextIntentWithParentStack(itUp)
								.startActivities();
					}
					else {
						itUp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(itUp);
						finish();
					}
					return true;
				}
			}
			catch (Exception e) {
			}
		}
		return false;
	}
	
	@Override
	public void setTheme (int resid) {
		try {
			// A theme failure is reported rather than thrown, and the id is stored anyway, so
			// GetThemeResId reflects the request even when applying it failed.
			super.setTheme(resid);
		}
		catch (Throwable e) {
			BaseApp.AppAccess.reportException("blBaseGgFrgWnd.setTheme()", e);
		}
		m_nThemeResId = resid;
		ActivityBase.fixTranslucent(this);
	}
	
	@Override
	public void onDestroy () {
		// Queued spaces hold views; clearing them first means a late insets pass finds nothing to
		// apply.
		m_oAddExtraSpaces.clear();

		if (m_mgrAd != null) {
			m_mgrAd.destroy();
			m_mgrAd = null;
		}

		MainHandler2 oMainHandler;
		// Creates the shared MainHandler2 instance lazily under the class lock so concurrent
		// callers get the same one.
		synchronized (MainHandler2.class) {
			if (MainHandler2.instance == null)
				MainHandler2.instance = new MainHandler2();
			oMainHandler = MainHandler2.instance;
		}
		LinkedBlockingQueue<?> oQueue = oMainHandler.pending;
		if (oQueue != null) {
			for (Object task : oQueue) {
			}
		}

		// Errors from the framework teardown are reported and swallowed, so the flag, handler
		// cleanup and leak cleanup below always run.
		try {
			super.onDestroy();
		}
		catch (Throwable t) {
			BaseApp.AppAccess.reportException("error", t);
		}
		
		// From here CanPost refuses new tasks, and the next line drops every queued callback and
		// message on this handler.
		m_bDestroyed = true;
		m_handler.removeCallbacksAndMessages(null);

		CleanupMemLeaksWhenOnDestroy(this);
	}
	public boolean IsDestroyed() {
		return m_bDestroyed;
	}

	@Override
	public void onEnterAnimationComplete () {
		// No super call; the flag is also set by onStop and by onResume on recreated windows, so
		// it can be true without an enter animation having run.
		m_bOnEnterAnimationCompleteCalled = true;
	}
	public boolean IsOnEnterAnimationCompleteCalled () {
		return m_bOnEnterAnimationCompleteCalled;
	}

	@Override
	public void onResume() {
		// Each resume is counted and clears the saved-state flag; a failure in super.onResume is
		// swallowed so visibility and ad resume still happen.
		m_nResumeCalledCount++;
		m_bIsInstanceStateSaved = false;
		try {
			super.onResume();
		}
		catch (Throwable t) {
		}
		m_bVisible = true;
		if (IsReCreated())
		{
			m_bOnEnterAnimationCompleteCalled = true;
		}
		if (m_mgrAd != null)
			m_mgrAd.onResume();
	}
	public boolean IsVisible () {
		return m_bVisible;
	}
	@Override
	public void onResumeFragments() {
		if (++m_nResumeFragmentsCalledCount == 1) {
			// Installed only on the first resume of fragments and kept on the root view for later
			// inset dispatches; the insets are returned unchanged so child views still receive
			// them.
			ViewCompat.setOnApplyWindowInsetsListener(RequireRootView(), new OnApplyWindowInsetsListener() {
				@NonNull
				@Override
				public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
					OnApplyWindowInsetsToRootView(v, insets);

					return insets;
				}
			});
		}

		// A result stored by onActivityResult is replayed once fragments are resumed, then
		// cleared; -1 means none pending. Only the latest result survives if several arrive before
		// resuming.
		if (m_nLastActivityResultRequestCode != -1) {
			onActivityResultFragments(m_nLastActivityResultRequestCode, m_nLastActivityResultResultCode, m_itLastActivityResultIntentData);
			m_nLastActivityResultRequestCode = -1;
			m_itLastActivityResultIntentData = null;
		}

		super.onResumeFragments();
	}
	/** Called from {@link #onResumeFragments()} with the last activity result */
	public void onActivityResultFragments (int requestCode, int resultCode, Intent data) {
		
	}
	/**
	 * -1 marks that no activity result is waiting for onResumeFragments.
	 */
	private int m_nLastActivityResultRequestCode = -1;
	private int m_nLastActivityResultResultCode;
	private Intent m_itLastActivityResultIntentData;

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Stores only the latest result; a later one before onResumeFragments overwrites it.
		m_nLastActivityResultRequestCode = requestCode;
		m_nLastActivityResultResultCode = resultCode;
		m_itLastActivityResultIntentData = data;
		super.onActivityResult(requestCode, resultCode, data);
	}
	public final int GetResumeCalledCount () {
		return m_nResumeCalledCount;
	}
	public final int GetResumeFragmentsCalledCount () {
		return m_nResumeFragmentsCalledCount;
	}
	public boolean IsInstanceStateSaved () {
		return m_bIsInstanceStateSaved;
	}
	@Override
	public void onSaveInstanceState (final Bundle outState) {
		// Set before saving; onStart, onResume and onRestoreInstanceState clear it again, so it
		// reads true only from a save until the activity comes back.
		m_bIsInstanceStateSaved = true;
		PreOnSaveInstanceState(outState);
		try {
			super.onSaveInstanceState(outState);
		}
		catch (Throwable t) {
		}
	}
	@Override
	public void onStop() {
		// Stopping counts as a completed entrance, so after onStop
		// IsOnEnterAnimationCompleteCalled returns true.
		m_bOnEnterAnimationCompleteCalled = true;
		super.onStop();
	}
	@Override
	public void onStart () {
		m_bIsInstanceStateSaved = false;
		super.onStart();
	}
	@Override
	public void onPause() {
		// Visibility is cleared and ads are paused before super.onPause runs.
		m_bVisible = false;
		if (m_mgrAd != null)
			m_mgrAd.onPause();

		super.onPause();
	}
	
	@Override
	public void onRestoreInstanceState (final Bundle savedInstanceState) {
		m_bIsInstanceStateSaved = false;
		try {
			super.onRestoreInstanceState(savedInstanceState);
		}
		catch (Throwable e) {
			BaseApp.AppAccess.reportException("onRestoreInstanceState err:", e);
		}
	}
	public boolean GetShowTransparentNavigationBarResult () {
		// Result of the last ShowTransparentNavigationBar call; false before any call.
		return m_bShowTransparentNavigationBarResult;
	}

	public boolean IsMaterialDesign3Theme () {
		return ThemeEnforcement.isMaterial3Theme(this);
	}

	public final int SetStatusBarBackgroundColor () {
		// Returns the previous color so callers can restore it; the status bar stays unchanged
		// when the theme color is 0.
		final int nOldColor = StatusBarCompat.getStatusBarColor(this);
		final int nColor = SolarUtils.getThemeColor(this);
		if (nColor != 0)
			StatusBarCompat.setStatusBarColor(this, nColor);
		return nOldColor;
	}
	public final int SetStatusBarBackgroundColorForActionMode () {
		final int nOldColor = StatusBarCompat.getStatusBarColor(this);
		int nColor = 0;
		try {
			// A missing or failing attribute leaves 0, which falls back to the theme color; if
			// that is 0 too, nothing changes.
			nColor = MaterialColors.getColor(this, 2130969248, 0);
		}
		catch (Exception e) {
		}
		if (nColor == 0)
			nColor = SolarUtils.getThemeColor(this);
		if (nColor != 0)
			StatusBarCompat.setStatusBarColor(this, nColor);
		return nOldColor;
	}

	private boolean m_bDisableBackPressCloseWnd = false;
	private boolean m_bShowTransparentNavigationBarCalled = false;
	private boolean m_bShowTransparentNavigationBarResult = false;
	/**
	 * Views that receive inset padding or margin, applied in insertion order by
	 * OnApplyWindowInsetsToRootView; public so the ExtraSpace helpers can add to it.
	 */
	public final List<ExtraSpace> m_oAddExtraSpaces = new ArrayList<ExtraSpace>();
	/**
	 * View over the status-bar area in the wrapped layout; null unless a setContentView override
	 * found it.
	 */
	private View m_vEdge2EdgeStatusBar;
	/**
	 * Kept so a color set before the status-bar view exists is applied once
	 * _InitEdge2EdgeViewsAndAddContentView finds it.
	 */
	private int m_nEdge2EdgeStatusBarColor = 0;
	/**
	 @see #_SetStatusBarColorForEdge2EdgeWnd(int, boolean)
	 @see #SetStatusBarColorForEdge2EdgeWnd(int)
	 */
	public int GetStatusBarColorForEdge2EdgeWnd () {
		return m_nEdge2EdgeStatusBarColor;
	}
	private void _SetStatusBarColorForEdge2EgeMode () {
		if (StatusBarCompat.isLayoutFullscreen(this)) {
			int nStatusBarColor = SolarUtils.getThemeColor(this);
			// Caps opacity at 240 of 255, and only for fullscreen layouts: an opaque 0xFF color
			// drops to alpha 240, while one already at 200 is left alone.
			if (Color.alpha(nStatusBarColor) > 240)
				StatusBarCompat.setStatusBarColor(this, ColorUtils2.withAlpha(nStatusBarColor, 240));
		}
	}
	private void _SetStatusBarColorForEdge2EdgeWnd (final int nColor, final boolean bForce) {
		// Skips redundant work unless forced; the stored color updates even without the view, and
		// the forced call after the view is found applies it as a foreground drawable.
		if (bForce || nColor != m_nEdge2EdgeStatusBarColor) {
			m_nEdge2EdgeStatusBarColor = nColor;
			if (m_vEdge2EdgeStatusBar != null)
				m_vEdge2EdgeStatusBar.setForeground(new ColorDrawable(nColor));
		}
	}
	/**
	 @param nColor 颜色的 alpha 值会起作用
	 @see #GetStatusBarColorForEdge2EdgeWnd()
	 */
	public void SetStatusBarColorForEdge2EdgeWnd (final int nColor) {
		_SetStatusBarColorForEdge2EdgeWnd(nColor, false);
	}
	private void _SetTransparentNavigarionBarColorForEdge2EgeMode () {
		// Gesture navigation on 29 and later gets a fully transparent bar; otherwise a translucent
		// light or dark scrim is chosen from the light-theme check on 26 and later.
		StatusBarCompat.setNavigationBarColor(this,
				DeviceChecks.isSdkAtLeast29() && StatusBarCompat.isGestureNavigation(this) ? Color.TRANSPARENT :
						DeviceChecks.isSdkAtLeast26() && ColorRes.isLightTheme(this) ? 0x80FFFFFF :
								0x601B1B1B);
	}
	private boolean _ShowTransparentNavigationBar (View vToInsertTopMargin, View vToInsertBottomPadding) {
		// Devices without a soft navigation bar get no change at all, and false is returned.
		final boolean bToApply = NavigationBarUtils.hasSoftNavigationBar(this);
		boolean bApplied = false;
		if (bToApply) {
			final View decor = getWindow().getDecorView();
			final int nRawSystemUiVisibility = decor.getSystemUiVisibility();

			boolean bIsTargetAndroid35 = DeviceChecks.isTargetAtLeast35(this);
			// For target 35 and later, the android content view gets left and right inset padding
			// queued.
			if (bIsTargetAndroid35 && decor instanceof ViewGroup) {
				final View contentView = _FindContentView((ViewGroup)decor);
				if (contentView != null) {
					// 左右边都需要增内边距
					m_oAddExtraSpaces.add(new SideSpace(ExtraSpace.SIDE_LEFT, contentView, true/*usePadding*/));
					m_oAddExtraSpaces.add(new SideSpace(ExtraSpace.SIDE_RIGHT, contentView, true/*usePadding*/));
				}
			}
			// Phones below target 35 only get the light navigation bar flag where supported, with
			// the light status bar flag carried over, and false is returned because no inset
			// spaces are queued.
			if (!StatusBarCompat.isTablet(this) && !bIsTargetAndroid35) {
				if (DeviceChecks.isSdkAtLeast26() && ColorRes.isLightTheme(this)) {
					decor.setSystemUiVisibility((nRawSystemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
							? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							: View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
			}
			else {
				// Tablets, or target 35 and later: the layout extends under the navigation bar and
				// the given views get top and bottom inset padding queued; only this branch
				// returns true.
				int nFlags;
				if (DeviceChecks.isSdkAtLeast26() && ColorRes.isLightTheme(this)) {
					nFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
				}
				else {
					nFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				}
				/* 保留原有的亮色状态栏标志 */
				decor.setSystemUiVisibility((nRawSystemUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ? nFlags|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : nFlags);

				if (vToInsertTopMargin != null)
					m_oAddExtraSpaces.add(new SideSpace(ExtraSpace.SIDE_TOP/*状态栏 at top*/, vToInsertTopMargin, true/*usePadding*/));
				if (vToInsertBottomPadding != null)
					m_oAddExtraSpaces.add(ExtraSpace.createBottomPaddingSpace(vToInsertBottomPadding));

				_SetStatusBarColorForEdge2EgeMode();
				bApplied = true;
			}
			// The navigation bar color is set on every device with a soft bar, whichever branch
			// ran.
			_SetTransparentNavigarionBarColorForEdge2EgeMode();
		}

		return bApplied;
	}
	/**
	 Show status bar & navigation bar as transparent, or compatible.

	 @param vToInsertTopMargin gets the top inset added to its top padding
	 @param vToInsertBottomPadding gets the bottom inset added to its bottom padding
	 */
	public boolean ShowTransparentNavigationBar (View vToInsertTopMargin, View vToInsertBottomPadding) {
		// The result is kept for GetShowTransparentNavigationBarResult; each call queues its
		// spaces again, so repeated calls add further entries.
		m_bShowTransparentNavigationBarResult = _ShowTransparentNavigationBar(vToInsertTopMargin, vToInsertBottomPadding);
		return m_bShowTransparentNavigationBarResult;
	}

	@Override
	public void setContentView (int layoutResID) {
		// With target 35 and later, each overload sets a wrapper layout and inserts the caller's
		// content into its container instead of using it as the whole content.
		if (DeviceChecks.isTargetAtLeast35(this)) {
			super.setContentView(2131493035);
			_InitEdge2EdgeViewsAndAddContentView(layoutResID, null, null);
			return;
		}
		super.setContentView(layoutResID);
	}
	@Override
	public void setContentView (View view) {
		if (DeviceChecks.isTargetAtLeast35(this)) {
			super.setContentView(2131493035);
			_InitEdge2EdgeViewsAndAddContentView(0, view, null);
			return;
		}
		super.setContentView(view);
	}
	@Override
	public void setContentView (View view, ViewGroup.LayoutParams params) {
		if (DeviceChecks.isTargetAtLeast35(this)) {
			super.setContentView(2131493035);
			_InitEdge2EdgeViewsAndAddContentView(0, view, params);
			return;
		}
		super.setContentView(view, params);
	}
	private void _InitEdge2EdgeViewsAndAddContentView (final int layoutResID, View view, final ViewGroup.LayoutParams params) {
		// requireView throws if the wrapper layout lacks either view; the stored color is then
		// forced onto the newly found status-bar view.
		m_vEdge2EdgeStatusBar = requireView(2131296694);
		_SetStatusBarColorForEdge2EdgeWnd(m_nEdge2EdgeStatusBarColor, true);
		final FrameLayout vContainer = requireView(2131296695);
		if (view == null)
			view = getLayoutInflater().inflate(layoutResID, vContainer, false);
		// Explicit params take precedence over any the view already carries.
		if (params != null) {
			vContainer.addView(view, 0, params);
			return;
		}
		vContainer.addView(view, 0);
	}

	private View _FindContentView (final ViewGroup oRoot) {
		return oRoot.findViewById(android.R.id.content);
	}
	public boolean IsReCreated() {
		return m_bIsWndReCreated;
	}
	public final boolean HasVisibleTransparentNavigationBarAtBottom() {
		return StatusBarCompat.hasTransparentNavBar(this);
	}
	/**
	 @param bTopWnd {@link #IsTopWnd()}
	 */
	public void SetTopWnd(boolean bTopWnd) {
		m_bIsTopWnd = bTopWnd;
	}
	public boolean IsTopWnd() {
		return m_bIsTopWnd;
	}
	private ActionMode m_oActionMode;
	public final boolean IsActionModeStarted() {
		// Non-null only between the support action mode started and finished callbacks.
		return null == m_oActionMode ? false : true;
	}
	@Override
	public void onSupportActionModeStarted (ActionMode mode) {
		super.onSupportActionModeStarted(mode);
		m_oActionMode = mode;
	}
	@Override
	public void onSupportActionModeFinished (ActionMode mode) {
		m_oActionMode = null;
		super.onSupportActionModeFinished(mode);
	}
	@Deprecated
	public boolean IsChangingConfigurations () {
		return isChangingConfigurations();
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Key events on an invalid window are reported unhandled; an IllegalStateException from
		// the framework is treated as handled.
		if (IsWndInvalid())
			return false;

		try {
			return super.onKeyDown(keyCode, event);
		}
		catch (IllegalStateException e) {
			return true;
		}
	}
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event) {
		if (IsWndInvalid())
			return false;

		try {
			return super.onKeyUp(keyCode, event);
		}
		catch (IllegalStateException e) {
			return true;
		}
	}
	public View GetRootView() {
		return ActivityBase.getRootView(this);
	}
	public View RequireRootView() {
		// Throws NullPointerException when ActivityBase finds no root view, so onResumeFragments
		// fails loudly if no content exists.
		return Objects.requireNonNull(ActivityBase.getRootView(this));
	}

	/**
	 @param view  current root view
	 @param insets DO NOT change it!!!!!!!!!
	 */
	public void OnApplyWindowInsetsToRootView (@NonNull View view, @NonNull WindowInsetsCompat insets) {
		// Nothing happens, not even sizing the status-bar view, while no space is queued. Each
		// space adds the inset to its stored base: left padding based at 16 with a 48 left inset
		// becomes 64.
		if (!m_oAddExtraSpaces.isEmpty()) {
			final List<ExtraSpace> oExtraSpaces = m_oAddExtraSpaces;
			Insets navInsets = insets.getInsets(DeviceChecks.isTargetAtLeast35(this) ? 647 : 519);
			for (ExtraSpace e : oExtraSpaces) {
				e.apply(navInsets);
			}
			if (m_vEdge2EdgeStatusBar != null) {
				ViewGroup.LayoutParams lp = m_vEdge2EdgeStatusBar.getLayoutParams();
				// The status-bar view's height tracks the top inset on every pass; a 72px top
				// inset makes it 72px tall.
				lp.height = navInsets.top;
				m_vEdge2EdgeStatusBar.setLayoutParams(lp);
			}
		}
	}
	/**
	 * Records a view's original padding or margin on one side at construction, and apply sets that
	 * side to base plus the matching inset, so repeated inset passes never accumulate. Any side
	 * other than left, top or right reads the bottom value as its base.
	 */
	public static final class SideSpace extends ExtraSpace {
		public final View view;
		public final boolean usePadding;
		public final int side;
		public final int baseValue;
		public SideSpace (final int nSide, final View view, final boolean bUsePadding) {
			this.view = view;
			usePadding = bUsePadding;
			side = nSide;
			if (bUsePadding) {
				switch (nSide) {
					case SIDE_LEFT:
						baseValue = view.getPaddingLeft();
						break;
					case SIDE_TOP:
						baseValue = view.getPaddingTop();
						break;
					case SIDE_RIGHT:
						baseValue = view.getPaddingRight();
						break;
					default:
						baseValue = view.getPaddingBottom();
						break;
				}
				// Padding mode turns off clip-to-padding on view groups so content can draw and
				// scroll into the added padding.
				if (view instanceof ViewGroup) {
					((ViewGroup) view).setClipToPadding(false);
				}
			}
			else {
				// Margin mode reads the base from MarginLayoutParams; without them the base is 0
				// and apply does nothing.
				int value = 0;
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					final ViewGroup.MarginLayoutParams xVGLP = (ViewGroup.MarginLayoutParams)lp;
					switch (nSide) {
						case SIDE_LEFT:
							value = xVGLP.leftMargin;
							break;
						case SIDE_TOP:
							value = xVGLP.topMargin;
							break;
						case SIDE_RIGHT:
							value = xVGLP.rightMargin;
							break;
						default:
							value = xVGLP.bottomMargin;
							break;
					}
				}
				baseValue = value;
			}
		}
		@Override
		public final void apply (final Insets navInstes) {
			final boolean bIsPadding = usePadding;
			final int side = this.side;
			final int baseValue = this.baseValue;
			final View view = this.view;
			final int value;
			if (bIsPadding) {
				if (side == SIDE_LEFT) {
					value = baseValue + navInstes.left;
					if (view.getPaddingLeft() != value) {
						view.setPadding(value, view.getPaddingTop(),
								view.getPaddingRight(), view.getPaddingBottom());
					}
				}
				else if (side == SIDE_TOP) {
					value = baseValue + navInstes.top;
					if (view.getPaddingTop() != value) {
						view.setPadding(view.getPaddingLeft(), value,
								view.getPaddingRight(), view.getPaddingBottom());
					}
				}
				else if (side == SIDE_RIGHT) {
					value = baseValue + navInstes.right;
					if (view.getPaddingRight() != value) {
						view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
								value, view.getPaddingBottom());
					}
				}
				else if (side == SIDE_BOTTOM) {
					value = baseValue + navInstes.bottom;
					if (view.getPaddingBottom() != value) {
						view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
								view.getPaddingRight(), value);
					}
				}
			}
			else {	/* margin */
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					final ViewGroup.MarginLayoutParams xVGLP = (ViewGroup.MarginLayoutParams)lp;
					if (side == SIDE_LEFT) {
						value = baseValue + navInstes.left;
						if (xVGLP.leftMargin != value) {
							ViewUtils.setViewMargins(view, value, xVGLP.topMargin,
									xVGLP.rightMargin, xVGLP.bottomMargin);
						}
					}
					else if (side == SIDE_TOP) {
						value = baseValue + navInstes.top;
						if (xVGLP.topMargin != value) {
							ViewUtils.setViewMargins(view, xVGLP.leftMargin, value,
									xVGLP.rightMargin, xVGLP.bottomMargin);
						}
					}
					else if (side == SIDE_RIGHT) {
						value = baseValue + navInstes.right;
						if (xVGLP.rightMargin != value) {
							ViewUtils.setViewMargins(view, xVGLP.leftMargin, xVGLP.topMargin,
									value, xVGLP.bottomMargin);
						}
					}
					else if (side == SIDE_BOTTOM) {
						value = baseValue + navInstes.bottom;
						if (xVGLP.bottomMargin != value) {
							ViewUtils.setViewMargins(view, xVGLP.leftMargin, xVGLP.topMargin,
									xVGLP.rightMargin, value);
						}
					}
				}
			}
		}
	}
	/**
	 * Pairs a primary SideSpace with children: while the primary view is VISIBLE or INVISIBLE it
	 * takes the inset and the children return to their base values; when it is GONE the children
	 * take the inset instead. The constructor hooks a LayoutVisibilityListener with an
	 * InsetsApplier for this group onto the primary view's tree observer.
	 */
	public static final class GroupSpace extends ExtraSpace {

		public final SideSpace space;
		public final ArrayList<SideSpace> children = new ArrayList<SideSpace>();

		public GroupSpace (final SideSpace space, final ExtraSpace[] spaces) {
			this.space = space;
			if (spaces != null) {
				// Every child must be a SideSpace or the cast throws ClassCastException; a null
				// array gives no children.
				for (ExtraSpace sp : spaces)
					children.add((SideSpace)sp);
			}

			final View view = space.view;
			final InsetsApplier applier = new InsetsApplier(this);
			final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
			if (viewTreeObserver != null) {
				final IntValue lastVisibility = new IntValue();
				lastVisibility.value = view.getVisibility();
				final LayoutVisibilityListener listener = new LayoutVisibilityListener(view, lastVisibility, applier, viewTreeObserver);
				// The listener is added only while the observer is alive.
				if (viewTreeObserver.isAlive())
					viewTreeObserver.addOnGlobalLayoutListener(listener);
			}
		}

		@Override
		public final void apply (final Insets navInstes) {
			final SideSpace space = this.space;
			final int visibility = space.view.getVisibility();
			// For example, a bottom bar as primary and a list as child: with the bar gone the
			// list's bottom takes the inset, and once it shows the bar takes it while the list
			// returns to its base.
			if (visibility == View.GONE) {
				for (final SideSpace e : children)
					e.apply(navInstes);
			}
			else if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
				space.apply(navInstes);
				for (final SideSpace e : children) {
					final int side = e.side;
					final View view = e.view;
					final int baseValue = e.baseValue;
					if (e.usePadding) {
						if (side == SIDE_LEFT) {
							if (view.getPaddingLeft() != baseValue) {
								view.setPadding(baseValue, view.getPaddingTop(),
										view.getPaddingRight(), view.getPaddingBottom());
							}
						}
						else if (side == SIDE_TOP) {
							if (view.getPaddingTop() != baseValue) {
								view.setPadding(view.getPaddingLeft(), baseValue,
										view.getPaddingRight(), view.getPaddingBottom());
							}
						}
						else if (side == SIDE_RIGHT) {
							if (view.getPaddingRight() != baseValue) {
								view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
										baseValue, view.getPaddingBottom());
							}
						}
						else if (side == SIDE_BOTTOM) {
							if (view.getPaddingBottom() != baseValue) {
								view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
										view.getPaddingRight(), baseValue);
							}
						}
					}
					else {	/* margin */
						ViewGroup.LayoutParams lp = view.getLayoutParams();
						if (lp instanceof ViewGroup.MarginLayoutParams) {
							final ViewGroup.MarginLayoutParams xVGLP = (ViewGroup.MarginLayoutParams)lp;
							if (side == SIDE_LEFT) {
								if (xVGLP.leftMargin != baseValue) {
									ViewUtils.setViewMargins(view, baseValue, xVGLP.topMargin,
											xVGLP.rightMargin, xVGLP.bottomMargin);
								}
							}
							else if (side == SIDE_TOP) {
								if (xVGLP.topMargin != baseValue) {
									ViewUtils.setViewMargins(view, xVGLP.leftMargin, baseValue,
											xVGLP.rightMargin, xVGLP.bottomMargin);
								}
							}
							else if (side == SIDE_RIGHT) {
								if (xVGLP.rightMargin != baseValue) {
									ViewUtils.setViewMargins(view, xVGLP.leftMargin, xVGLP.topMargin,
											baseValue, xVGLP.bottomMargin);
								}
							}
							else if (side == SIDE_BOTTOM) {
								if (xVGLP.bottomMargin != baseValue) {
									ViewUtils.setViewMargins(view, xVGLP.leftMargin, xVGLP.topMargin,
											xVGLP.rightMargin, baseValue);
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Base for the inset appliers held in m_oAddExtraSpaces; the side constants name left, top,
	 * right and bottom.
	 */
	public static abstract class ExtraSpace {

		static final int SIDE_LEFT = 0;
		static final int SIDE_TOP = 1;
		static final int SIDE_RIGHT = 2;
		static final int SIDE_BOTTOM = 3;

		public abstract void apply (final Insets navInstes);

		static public SideSpace createBottomPaddingSpace (final View view) {
			return new SideSpace(SIDE_BOTTOM/*导航栏 at bottom*/, view, true/*usePadding*/);
		}
		static public SideSpace createBottomMarginSpace (final View view) {
			return new SideSpace(SIDE_BOTTOM/*导航栏 at bottom*/, view, false/*usePadding*/);
		}
		/**
		 * Returns the first GroupSpace queued on the activity, or null.
		 */
		static public GroupSpace findGroupSpace (final blBaseGgFrgWnd act) {
			for (final ExtraSpace e : act.m_oAddExtraSpaces) {
				if (e instanceof GroupSpace)
					return (GroupSpace)e;
			}

			return null;
		}
		static public void addSpaceGroup (blBaseGgFrgWnd act, SideSpace space, @Nullable ExtraSpace... spaces) {
			// At most one group is kept per activity: when one already exists the new request is
			// ignored entirely.
			final GroupSpace gs = findGroupSpace(act);
			if (gs != null)
				return;

			act.m_oAddExtraSpaces.add(new GroupSpace(space, spaces));
		}
		static public void addWhenStarted (final Fragment f, final SideSpace space) {
			// Queuing waits until the fragment's view lifecycle reaches STARTED through
			// AddSpaceWhenStartedTask; getViewLifecycleOwner throws IllegalStateException when the
			// fragment has no view.
			final LifecycleOwner owner = f.getViewLifecycleOwner();
			LifecycleScopes.launchInLifecycle(owner, Lifecycle.State.STARTED, new AddSpaceWhenStartedTask(f, space, null));
		}
		static public void addSpace (final blBaseGgFrgWnd act, final SideSpace space) {
			// Adds the space as a group without children, so the one-group rule applies and the
			// space is dropped if a group already exists.
			addSpaceGroup(act, space);
		}
	}
}
