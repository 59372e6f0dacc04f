/*
 * Main window of the app: a three-page pager for profiles, rules and the log, with a sliding tab
 * strip, a header that warns about backup storage, a bottom bar that slides in or out, and a
 * step-by-step tutorial. onCreate must run first, because it fills the static TabAdapter.tabIds
 * and the bottomBar, viewPager and tabAdapter fields that every later method reads. Each time the
 * window starts with rules enabled, it may ask for a battery-optimization exemption or show a
 * task-killer whitelist dialog. If neither is shown, it warns when location conditions hold too
 * many places. Results of launched activities come back through onActivityResultFragments, which
 * reloads rules (request 100) or reschedules alarms (request 102).
 */
package com.lorsaza.gphone.ap.wnd;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.QsTiles.QuickProfileSwitchTileSrvc;
import com.lorsaza.gphone.ap.appwidget.QuickProfileSwitch1x1WidgetProvider;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.AppUsageTracker;
import unnamed.BaseFragmentWnd;
import unnamed.BusRegistry;
import unnamed.CacheManager;
import unnamed.Condition;
import unnamed.ConditionWrapper;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.CustomTabsHelper;
import unnamed.DefaultAdManager;
import unnamed.DiagnosticLog;
import unnamed.DialogFactory;
import unnamed.Features;
import unnamed.DeviceChecks;
import unnamed.LocationCondition;
import unnamed.MainLogFragment;
import unnamed.ContextCache;
import unnamed.MenuActivity;
import unnamed.MessageDialogFragment;
import unnamed.MmkvPrefs;
import unnamed.PlayLocationClient;
import unnamed.ProfileListFragment;
import unnamed.ProfileRule;
import unnamed.RequiredPermissionsFrg;
import unnamed.ResolutionCallback;
import unnamed.RootCheckTask;
import unnamed.RuleListFragment;
import unnamed.RuleManager;
import unnamed.RulesReloadEvent;
import unnamed.ScreenBrightnessHelper;
import unnamed.ScrollableDialogFragment;
import unnamed.ShowcaseFragment;
import unnamed.SysTaskKillerWhitelistCheckListener;
import unnamed.TapTargetHelper;
import unnamed.TopWndPageListener;
import unnamed.UpperCaseTitlePagerAdapter;
import unnamed.ViewActionListener;
import unnamed.ViewUtils;
import unnamed.WindowRefreshHelper;
import unnamed.WndPagerAdapter;

/**
 * The implemented callbacks do the following: interstitial dismissal rebuilds the list pages;
 * decideDisplay gates the tutorial steps; the confirm callbacks handle the "doze_whitelist"
 * dialog; animator end and cancel hide the bottom bar; the permission callbacks do nothing.
 */
public final class TopWnd extends MenuActivity implements AdActivityHost.InterstitialListener, ShowcaseFragment.DisplayGate, ConfirmDialog.ConfirmNeutralCallback,
		Animator.AnimatorListener, RequiredPermissionsFrg.PermissionResultListener {
	/**
	 * Page id 0 is the profile page in TabAdapter.tabIds.
	 */
	public static final int defaultPage = 0;

	/**
	 * Dialog that sends the user to AboutWnd at page 4 to whitelist the app. It counts its own
	 * shows in the "DontAskAgainDlgs" cache and offers a "don't ask again" checkbox once that
	 * count passes maxDontAskCount.
	 */
	public static final class WhitelistDialogFragment extends ScrollableDialogFragment implements DialogInterface.OnClickListener {
		public static final int dialogCode = 0;
		/** Shows after which the "don't ask again" box is offered. */
		public static final int maxDontAskCount = 1;

		public WhitelistDialogFragment() {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button does anything; the negative button just closes the dialog.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				final FragmentActivity activity = getActivity();
				// getActivity() returns null when the fragment is detached, so the null check
				// prevents a crash.
				if (null != activity) AboutWnd.start(4, -1, activity);
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Context context = getActivity();
			final AlertDialog.Builder builder = DialogFactory.createDialogBuilder(context)
					.setPositiveButton(R.string.cget, this).setNegativeButton(R.string.cdismiss, this);
			// Because the dialog is not cancelable, back or an outside touch cannot close it; only
			// the buttons can.
			setCancelable(false);
			final String pkn = CoreApp.InstanceHolder.getInstance().getProAwareTitle();
			String msg = context.getString(R.string.fhuawei_ignore, pkn);
			// savedInstanceState is non-null when the dialog is recreated, for example after
			// rotation, so that case is not counted as a new show.
			if (null == savedInstanceState) {
				// count how often this dialog has been shown
				final MmkvPrefs cache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("DontAskAgainDlgs");
				int val = cache.getInt("RequestAddToSysTaskKillerWhitelistDlgFrg2_c");
				// The counter stops at Integer.MAX_VALUE so it cannot wrap to a negative value,
				// which would fail the check against maxDontAskCount below.
				if (val != Integer.MAX_VALUE) ++val;
				final MmkvPrefs.Editor editor = cache.new Editor();
				editor.putInt(val, "RequestAddToSysTaskKillerWhitelistDlgFrg2_c");
				editor.commit(true);
			}
			View contentView = null;
			// The first show stores 1, which is not above 1, so the plain message is used. From
			// the second show on (count 2 and up), the two-button layout with the checkbox is
			// used.
			if (CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("DontAskAgainDlgs").getInt("RequestAddToSysTaskKillerWhitelistDlgFrg2_c") > maxDontAskCount) {
				contentView = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
				final CheckBox dontAskCb = (CheckBox) ViewUtils.requireViewById(contentView, R.id.dontAsk);
				dontAskCb.setText(R.string.dont_ask_again);
				dontAskCb.setOnCheckedChangeListener(new SysTaskKillerWhitelistCheckListener());
			}
			// anchorView stays null when the plain message is used.
			anchorView = contentView;
			if (null != contentView) {
				final TextView messageTv = (TextView) ViewUtils.requireViewById(contentView, android.R.id.message);
				messageTv.setText(msg);
				// The message is cleared on the builder so the text appears only once, inside the
				// custom layout's message view.
				builder.setMessage(null).setView(anchorView);
			} else builder.setMessage(msg);
			return builder.create();
		}
	}

	/**
	 * Maps pager positions to page ids (0 profiles, 1 rules, 2 log) through tabIds. The array is
	 * static so the static positionOf can use it without an instance, and onCreate must fill it
	 * before the adapter is used.
	 */
	public static final class TabAdapter extends UpperCaseTitlePagerAdapter {
		public static int[] tabIds;

		public TabAdapter(TopWnd wnd, FragmentManager fm, String[] pageTitles) {
			super(wnd, fm, pageTitles);
		}

		/**
		 * Returns the first position that holds the page id, or 0 when the id is absent. For
		 * example, positionOf(2) is 2 with the ids set in onCreate.
		 */
		public static int positionOf(int page) {
			for (int i = 0; i < tabIds.length; ++i) {
				if (tabIds[i] == page) return i;
			}
			return 0;
		}

		@Override
		public Fragment getItem(int position) {
			int id = 0;
			// A position outside the array falls back to id 0, the profile list.
			if (position >= 0 && position < tabIds.length) id = tabIds[position];
			Fragment fragment = null;
			if (id == 0) fragment = new ProfileListFragment();
			else if (id == 1) fragment = new RuleListFragment();
			else if (id == 2) fragment = new MainLogFragment();
			return fragment;
		}

		/**
		 * Shows or hides the bottom bar from canDismiss() of the adapter's fragment, which must
		 * implement ViewActionListener for the cast to work. The bar changes only when its
		 * visibility differs from the wanted state, so repeated calls do not restart the
		 * animation.
		 */
		@Override
		public void updateFragmentStates() {
			super.updateFragmentStates();
			if (null != fragment) {
				final ViewActionListener listener = (ViewActionListener) fragment;
				// activityRef may no longer hold the window, so the result is checked for null.
				final TopWnd wnd = (TopWnd) activityRef.get();
				if (null != wnd) {
					final boolean dismissible = listener.canDismiss();
					if (null != wnd.bottomBar && ((dismissible && wnd.bottomBar.getVisibility() != View.VISIBLE)
							|| (!dismissible && wnd.bottomBar.getVisibility() != View.GONE))) {
						if (dismissible) {
							// The bar is made visible before the slide-in so it is drawn while it
							// moves. On hide it stays visible until the animator listener sets it
							// GONE.
							wnd.bottomBar.setVisibility(View.VISIBLE);
							wnd.animateBottomBar(true);
						} else {
							wnd.animateBottomBar(false);
						}
					}
				}
			}
		}
	}

	public TopWnd() {
	}

	@Override
	public AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public int OnGetRequestCodeForStartInAppUpdateActivity() {
		// This request code must stay distinct from 100 and 102, which onActivityResultFragments
		// handles.
		return 101;
	}

	@Override
	public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
		// Request 100 posts a rules reload. Request 102 comes back from the battery-optimization
		// screens opened in onPositive and onNeutralConfirmed.
		if (requestCode == 100) {
			BusRegistry.INSTANCE.post(RulesReloadEvent.INSTANCE);
		} else if (requestCode == 102) {
			final boolean writable = ScreenBrightnessHelper.isIgnoringBatteryOptimizations(this);
			DiagnosticLog.logInfo(this, "ignore battery opt is " + writable);
			// Exact-time alarms are rescheduled only when the exemption was granted and rules are
			// enabled.
			if (writable && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_rule", false)) {
				DiagnosticLog.logInfo(this, "reschedule exact time alarms");
				RuleManager.scheduleCommand();
			}
		}
	}

	public PagerSlidingTabStrip tabStrip;
	/**
	 * Holds the license state last seen. onResumeFragments compares it with the current state to
	 * detect a change.
	 */
	public boolean licensed;
	public ShowcaseFragment tutorial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
		final View root = requireView(R.id.root);
		// When edge-to-edge is active, the content and the bottom bar get bottom-margin spaces so
		// they are not covered by the system bars.
		if (EnableEdgeToEdge(root))
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this, com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.main_content)), com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.bottomBar)));
		SetSupportActionBar(R.id.top);
		BusRegistry.registerLifecycle(this);
		// The license state is updated before licenseActive is read, so licensed starts from the
		// refreshed value.
		LicWnd.updateLicenseState(this, null);
		licensed = Features.instance.licenseActive.get();

		helper = new PlayLocationClient(this, new ResolutionCallback(this));
		// Only this first call attaches the header click listener; later calls pass false.
		refreshHeader(true);
		final View bottomBar = requireView(R.id.bottomBar);
		this.bottomBar = bottomBar;
		bottomBar.setOnClickListener(new TopWndClickListener(this));
		viewPager = (ViewPager) requireView(R.id.viewPager);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final String[] pageTitles = new String[3];
		pageTitles[0] = getString(R.string.profile_tab);
		pageTitles[1] = getString(R.string.tab_rule);
		pageTitles[2] = getString(R.string.log);
		// tabIds must be set before the adapter is built and before handleIntentFlag runs, because
		// getItem and positionOf read it.
		TabAdapter.tabIds = new int[3];
		TabAdapter.tabIds[0] = 0;
		TabAdapter.tabIds[1] = 1;
		TabAdapter.tabIds[2] = 2;
		tabAdapter = new TabAdapter(this, fragmentManager, pageTitles);
		viewPager.setAdapter(tabAdapter);
		// With three pages and a limit of 3, every page keeps its fragment once created.
		// onAdDismissed and decideDisplay look these fragments up.
		viewPager.setOffscreenPageLimit(3);
		final PagerSlidingTabStrip strip = (PagerSlidingTabStrip) requireView(R.id.page_tab);
		tabStrip = strip;
		strip.indicatorColor = ResourcesCompat.getColor(getResources(), R.color.accent, getTheme());
		// The indicator colour is written to a field directly, so invalidate() is needed to redraw
		// the strip.
		strip.invalidate();
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new TopWndPageListener(this));
		// The intent is handled only after the pager and adapter exist, since handleIntentFlag
		// uses both.
		handleIntentFlag(getIntent());

		RequiredPermissionsFrg.show(this, 0L, 0L);
		// The root check runs only when root access is enabled; otherwise the cached root state is
		// set to false.
		if (PrefWnd.isRootAccessEnabled(this)) {
			RootCheckTask.show(this);
		} else PrefWnd.setRootAccessCache(false);
		tutorial = ShowcaseFragment.obtainFragment(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuCompat.setGroupDividerEnabled(menu, true);
		InflateMenu(R.menu.top, menu);
		final Features config = Features.instance;
		MenuItem item = menu.findItem(R.id.lic);
		// The "lic" and "licensed" items are shown one at a time, chosen by the current license
		// state.
		if (null != item) item.setVisible(!config.licenseActive.get());
		item = menu.findItem(R.id.licensed);
		if (null != item) item.setVisible(config.licenseActive.get());
		return true;
	}

	@Override
	public void onDestroy() {
		final WindowRefreshHelper refreshHelper = WindowRefreshHelper.getInstance();
		// Undoes the registration made through WindowRefreshHelper.scheduleRefresh in the first
		// onResumeFragments.
		refreshHelper.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntentFlag(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When the window is invalid, every item goes to the base handler.
		if (IsWndInvalid()) return super.onOptionsItemSelected(item);
		final int id = item.getItemId();
		if (id == R.id.group_profiles) {
			// The current position is mapped to a page id, and EditListWnd edits profiles only for
			// id 0. For example, on the rules tab, position 1 gives id 1, so false is passed.
			final int position = tabAdapter.position;
			int page = 0;
			if (position >= 0 && position < TabAdapter.tabIds.length) page = TabAdapter.tabIds[position];
			final boolean profilesSelected = page == 0;
			final Intent intent = new Intent(this, EditListWnd.class);
			intent.putExtra(EditListWnd.kExtraProfileList, profilesSelected);
			startActivity(intent);
			return true;
		} else if (id == R.id.pref) {
			startActivity(new Intent(this, PrefWnd.class));
			return true;
		} else if (id == R.id.more) {
			CustomTabsHelper.openMoreApps(this);
			return true;
		} else if (id == R.id.lic || id == R.id.licensed) {
			LicWnd.launch(this);
			return true;
		} else if (id == R.id.tutorial) {
			tutorial.requestDisplay(true);
			return true;
		} else if (id == R.id.about) {
			AboutWnd.start(0, -1, this);
			return true;
		} else if (id == R.id.feedback) {
			// Feedback is reported as not handled and skips the base handler.
			return false;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		final Features config = Features.instance;
		if (config.licenseActive.get()) LicWnd.updateLicenseState(this, null);
		// licensed is updated before the event is posted, so one license change posts one
		// ConditionWrapper.
		if (licensed != config.licenseActive.get()) {
			licensed = config.licenseActive.get();
			BusRegistry.INSTANCE.post(new ConditionWrapper(null));
		}
		refreshHeader(false);
		// The ad load, refresh scheduling, tutorial and tile offer happen only on the first resume
		// of this window.
		if (GetResumeFragmentsCalledCount() == 1) {
			final DefaultAdManager adManager = (DefaultAdManager) GetAdManager();
			if (null != adManager) adManager.loadAd(this, "/Ad/Top");
			WindowRefreshHelper.scheduleRefresh(this);
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			int val = pref.getInt("app_use_count", 0);
			// From an app_use_count of 2, the tutorial is requested with false; the tutorial menu
			// item passes true.
			if (val >= 2) tutorial.requestDisplay(false);
			// The quick settings tile is offered only from an app_use_count of 5 and only on SDK
			// 33 or later.
			if (val >= 5 && DeviceChecks.isSdkAtLeast33()) {
				// offer the quick settings tile only if it was never used or offered before
				if (DeviceChecks.isSdkAtLeast33()) {
					ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getString("tat", "show_opts");
					final long createTime = ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getLong(0L, "ct");
					// The user must already use quick switching, through the notification quick
					// button or at least one 1x1 widget.
					if (!ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getBoolean("ar", false)
							&& null == ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getString("tat", null)
							&& createTime == 0L
							&& (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("noty_quick_btn_enable", false)
							|| null != QuickProfileSwitch1x1WidgetProvider.getWidgetIds(this))) {
						QuickProfileSwitchTileSrvc.TileRegistrar.addTileIfAbsent(this);
					}
				}
			}
		}
	}

	/**
	 * Slides the bottom bar by its distance from the root's bottom edge. For example, with a root
	 * height of 2000 and a bar top of 1850, showing animates 150 to 0 over 300 ms with overshoot,
	 * and hiding animates 0 to 150 over 150 ms with deceleration. Without a ViewGroup root, hiding
	 * sets GONE at once and showing does nothing more.
	 */
	public void animateBottomBar(boolean show) {
		final View root = GetRootView();
		if (root instanceof ViewGroup) {
			final Rect margin = new Rect();
			ViewUtils.getRelativeRect((ViewGroup) root, bottomBar, margin);
			// margin.top is the bar's top within the root, as filled in by getRelativeRect. The
			// root height minus that value puts the bar just below the visible area.
			float srcY = root.getHeight() - margin.top;
			float targetY = 0;
			if (!show) {
				final float tmp = srcY;
				srcY = targetY;
				targetY = tmp;
			}
			final ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, srcY, targetY);
			if (show) animator.setInterpolator(new OvershootInterpolator());
			else animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(show ? 300 : 150);
			// The listener is added only for hiding, so onAnimationEnd and onAnimationCancel set
			// GONE only after a slide-out.
			if (!show) animator.addListener(this);
			animator.start();
		} else if (!show) bottomBar.setVisibility(View.GONE);
	}

	public View bottomBar;
	public ViewPager viewPager;
	public TabAdapter tabAdapter;
	public PlayLocationClient helper;

	@Override
	public void onStart() {
		super.onStart();
		final RuleManager ruleManager = RuleManager.Holder.INSTANCE;
		// The location client connects only when a location rule exists or collectAllItems reports
		// enabled, and only when the helper and its client exist.
		if (ruleManager.buildStatusSnapshot(false).locationRule || CoreApp.collectAllItems().enabled) {
			if (null != helper && null != helper.client) helper.connection.connect();
		}
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_rule", false)) {
			final CoreApp app = CoreApp.InstanceHolder.getInstance();
			// The confirm dialog is created only while the app is not exempt from battery
			// optimizations. Its buttons come back through onPositive and onNeutralConfirmed with
			// the tag "doze_whitelist".
			boolean dialogShown = !ScreenBrightnessHelper.isIgnoringBatteryOptimizations(this) &&
					null != ConfirmDialogFragment.createForWindow(this, "doze_whitelist",
							getString(R.string.total_ctrl), getString(R.string.fdoze_whitelist, app.getProAwareTitle()),
							getString(android.R.string.ok), getString(android.R.string.cancel), getString(R.string.cignore));
			if (!dialogShown) {
				// The whitelist dialog is skipped on Google-branded devices and when the first
				// retention value is 0.5 or less. A NaN value passes this test because no
				// comparison with NaN is true.
				if (!"google".equals(Build.BRAND.toLowerCase(Locale.US)) && !(AppUsageTracker.computeRetention(this)[0] <= 0.5)) {
					final CacheManager cacheManager = CacheManager.InstanceHolder.INSTANCE;
					final long lastCheckTime = cacheManager.getOrCreateCache("DontAskAgainDlgs").getLong("RequestAddToSysTaskKillerWhitelistDlgFrg2_lct");
					// the "don't ask again" choice expires after 8 days
					if (lastCheckTime != 0L && 8 * 86400000L + lastCheckTime < System.currentTimeMillis())
						ScrollableDialogFragment.setDontAskAgain("RequestAddToSysTaskKillerWhitelistDlgFrg2", false);
					if (!cacheManager.getOrCreateCache("DontAskAgainDlgs").getBoolean("RequestAddToSysTaskKillerWhitelistDlgFrg2")) {
						final FragmentManager fragmentManager = getSupportFragmentManager();
						// An existing fragment with this tag counts as shown, so the dialog is not
						// added twice.
						if (null != fragmentManager.findFragmentByTag("com.lorsaza.gphone.ap.wnd.TopWnd$gyw")) {
							dialogShown = true;
						} else if (!BaseFragmentWnd.IsWndInvalid(this)) {
							dialogShown = ScrollableDialogFragment.FragmentLauncher.showDialog(this, new WhitelistDialogFragment(),
									fragmentManager, "com.lorsaza.gphone.ap.wnd.TopWnd$gyw");
						}
					}
				}
			}
			if (!dialogShown) {
				// Licensed users may have 50 places, others 10.
				final int maxItems = Features.instance.licenseActive.get() ? 50 : 10;
				// count the list entries of all conditions in all rules
				int itemCount = 0;
				// Each rule is cast to ProfileRule, and places are summed over all location
				// conditions. For example, three conditions with 4 places each give 12, which is
				// over 10 for an unlicensed user.
				for (Object rule : ruleManager.copyRules(false, true)) {
					for (Condition condition : Collections.unmodifiableList(((ProfileRule) rule).conditions)) {
						if (condition instanceof LocationCondition) {
							final List<?> items = ((LocationCondition) condition).places;
							if (null != items) itemCount += items.size();
						}
					}
				}
				if (itemCount > maxItems) {
					final boolean pro = app.isPro();
					MessageDialogFragment.showFrom(this, null,
							getString(pro ? R.string.ftoo_many_items : R.string.ftoo_many_items_upgrade, pro ? 50 : 10));
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onNegative(String tag) {
	}

	@Override
	public void onNeutralConfirmed(String tag) {
		// tag must be non-null. This path opens the general battery-optimization list, and both
		// paths use request 102 so the result is checked again.
		if (tag.equals("doze_whitelist")) {
			try {
				final Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
				startActivityForResult(intent, 102);
			} catch (Exception e) {
				MessageDialogFragment.showFrom(this, getString(R.string.error), getString(R.string.bg_alm_error));
			}
		}
	}

	@Override
	public void onPositive(String tag) {
		if (tag.equals("doze_whitelist")) {
			try {
				final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				// The package URI asks the system about this app only.
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 102);
			} catch (Exception e) {
				MessageDialogFragment.showFrom(this, getString(R.string.error), getString(R.string.bg_alm_error));
			}
		}
	}

	@Override
	public void onFlowCompleted() {
	}

	@Override
	public void onResult(boolean granted) {
	}

	@Override
	public void onAdDismissed() {
		// After an interstitial closes, the profile and rule lists rebuild with their current item
		// counts. Only pages whose fragments already exist are touched, found by page id through
		// positionOf.
		if (null != tabAdapter) {
			final WndPagerAdapter wndAdapter = tabAdapter;
			Fragment fragment = wndAdapter.getExistingFragment(TabAdapter.positionOf(0));
			if (fragment instanceof ProfileListFragment) {
				final ProfileListFragment pageFrg = (ProfileListFragment) fragment;
				final ProfileListFragment.ProfileAdapter adapter = pageFrg.adapter;
				if (null != adapter) adapter.rebuildItems(adapter.profiles.size());
			}
			fragment = wndAdapter.getExistingFragment(TabAdapter.positionOf(1));
			if (fragment instanceof RuleListFragment) {
				final RuleListFragment pageFrg = (RuleListFragment) fragment;
				final RuleListFragment.RuleAdapter adapter = pageFrg.adapter;
				if (null != adapter) adapter.rebuildItems(adapter.rules.size());
			}
		}
	}

	@Override
	public void setAdActive(boolean shown) {
	}

	/**
	 * Returns the tab view for a page id, or null unless the strip's only child is a LinearLayout
	 * with a child at that position.
	 */
	public View getTabView(int page) {
		View tabView = null;
		if (1 == tabStrip.getChildCount()) {
			final View childView = tabStrip.getChildAt(0);
			if (childView instanceof LinearLayout) {
				final LinearLayout tabsContainer = (LinearLayout) childView;
				final int position = tabAdapter.positionOf(page);
				final int count = tabsContainer.getChildCount();
				if (position >= 0 && position < count) tabView = tabsContainer.getChildAt(position);
			}
		}
		return tabView;
	}

	/**
	 * Hides the header when automatic backup storage is on and the path is valid. A null path, or
	 * a path containing a line break, counts as an error, and its text is shown when the
	 * sync_storage preference is on.
	 */
	public void refreshHeader(boolean initCall) {
		final View headerView = requireView(R.id.v_header);
		if (initCall) headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On Android 10 or later, PrefWnd.launch is used; older versions start PrefWnd
				// with a plain intent.
				if (PrefWnd.isAndroid10OrLater()) PrefWnd.launch(TopWnd.this);
				else {
					TopWnd.this.startActivity(new Intent(TopWnd.this, PrefWnd.class));
				}
			}
		});
		final boolean syncStorage = PrefWnd.isAutoBackupStorage(this);
		final String storagePath = PrefWnd.PrefsFragment.getBackupPath(this);
		final boolean storageError = null == storagePath || storagePath.contains("\n");
		if (syncStorage && !storageError) {
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
			((CheckBox) requireView(R.id.v_sync)).setChecked(syncStorage);
			final TextView backupPathTv = (TextView) requireView(R.id.v_backup_path);
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sync_storage", false)
					&& storageError) {
				backupPathTv.setVisibility(View.VISIBLE);
				backupPathTv.setText(storagePath);
			} else {
				backupPathTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * MainWnd.EXTRA_SW values 1 to 3 select the profile, rule and log tabs by page id, and 4 opens
	 * ManagePermissionsWnd without changing tabs. Other values, including a missing extra, are
	 * ignored, and -1 means no tab change.
	 */
	public void handleIntentFlag(Intent intent) {
		if (null != intent) {
			final int fn = intent.getIntExtra(MainWnd.EXTRA_SW, 0);
			int page = -1;
			switch (fn) {
				case 1:
					page = tabAdapter.positionOf(0);
					break;
				case 2:
					page = tabAdapter.positionOf(1);
					break;
				case 3:
					page = tabAdapter.positionOf(2);
					break;
				case 4:
					startActivity(new Intent(this, ManagePermissionsWnd.class));
					break;
				default:
					break;
			}
			if (-1 != page) viewPager.setCurrentItem(page);
		}
	}

	@Override
	public int decideDisplay(ShowcaseFragment frg, int checkpoint, boolean enter) {
		boolean show = false;
		if (0 == checkpoint) {
			final Toolbar toolbar = GetMainToolbar();
			if (null != toolbar) {
				final String title = getString(R.string.tip_menu_item);
				final String detail = getString(R.string.tip_menu_item_detail);
				if (!BaseFragmentWnd.IsWndInvalid(this)) {
					// give the navigation button a temporary description so it can be found by text
					final boolean noDescription = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
					final CharSequence description = noDescription ? "navigationIcon" : toolbar.getNavigationContentDescription();
					toolbar.setNavigationContentDescription(description);
					final ArrayList<View> found = new ArrayList<>();
					toolbar.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
					final View sideMenuView = found.size() > 0 ? found.get(0) : null;
					// The placeholder description is removed once the search is done, so it stays
					// only while the view is looked up.
					if (noDescription) toolbar.setNavigationContentDescription(null);
					if (null != sideMenuView) {
						show = TapTargetHelper.showTapTarget(this, enter, "side_menu", sideMenuView, title, detail, false, Gravity.CENTER, frg);
					}
				}
			}
		} else if (1 == checkpoint) {
			// tabView may be null and is passed on as is.
			final View tabView = getTabView(0);
			final String title = getString(R.string.proflie_home);
			final String detail = getString(R.string.proflie_home_detail);
			show = TapTargetHelper.showTapTarget(this, enter, "page_profile", tabView, title, detail,
					true, Gravity.START | Gravity.CENTER_VERTICAL, frg);
		} else if (2 == checkpoint) {
			final View tabView = getTabView(1);
			final String title = getString(R.string.rule_home);
			final String detail = getString(R.string.rule_home_detail);
			show = TapTargetHelper.showTapTarget(this, enter, "page_rule", tabView, title, detail,
					true, Gravity.START | Gravity.CENTER_VERTICAL, frg);
		} else if (3 == checkpoint) {
			View fragmentContentView = null;
			// The current page is used here, which may not be the profile page, so findViewById
			// can return null.
			final Fragment fragment = tabAdapter.getExistingFragment(viewPager.getCurrentItem());
			if (null != fragment) fragmentContentView = fragment.getView();
			if (null != fragmentContentView) {
				final View tabView = fragmentContentView.findViewById(R.id.exit_profile);
				final String title = getString(R.string.active_profile);
				final String detail = getString(R.string.active_profile_detail);
				show = TapTargetHelper.showTapTarget(this, enter, "active_profile", tabView, title, detail,
						true, Gravity.CENTER, frg);
			}
		} else if (4 == checkpoint) {
			View fragmentContentView = null;
			final Fragment fragment = tabAdapter.getExistingFragment(viewPager.getCurrentItem());
			if (null != fragment) fragmentContentView = fragment.getView();
			if (null != fragmentContentView) {
				final View tabView = fragmentContentView.findViewById(R.id.edit);
				final String title = getString(R.string.edit_profile);
				final String detail = getString(R.string.edit_profile_detail);
				show = TapTargetHelper.showTapTarget(this, enter, "edit_profile", tabView, title, detail,
						true, Gravity.START | Gravity.CENTER_VERTICAL, frg);
			}
		} else if (5 == checkpoint) {
			final View toolbar = GetMainToolbar();
			if (null != toolbar) {
				final String title = getString(R.string.edit_profile_list);
				final String detail = getString(R.string.edit_profile_list_detail);
				if (!BaseFragmentWnd.IsWndInvalid(this)) {
					final View tapView = toolbar.findViewById(R.id.group_profiles);
					show = TapTargetHelper.showTapTarget(this, enter, "edit_profile_list", tapView, title, detail, false, Gravity.CENTER, frg);
				}
			}
		} else {
			return 1;
		}
		if (show) return 3;
		return 2;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Also reached when the hide animation is cancelled, so the bar never stays half hidden
		// yet visible.
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
