/*
 * Shows the screen that sells and restores licenses through Play Billing, and decides from the
 * purchase list whether the app's license flags are on. Static helpers sort SKU strings into
 * lifetime, yearly, quarterly, monthly and promo groups, work out promo expiry times and pick the
 * purchase that grants the license. updateLicenseState checks the app signature, then writes two
 * flags in Features from that pick. The headless LicFragment owns the billing calls for purchase,
 * query and cancel, and each call ends by posting a delayed refresh of the window. The purchased
 * flag survives recreation and makes onDestroy open MainWnd.
 */
package com.lorsaza.gphone.ap.wnd;

import unnamed.PackageInfoUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.playbilling.AllPurchasesQuery;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.ConsumeRequest;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;
import com.lorsaza.gphone.playbilling.ProductDetailsFetcher;
import com.lorsaza.gphone.playbilling.ProductDetailsHandler;
import com.lorsaza.gphone.playbilling.PurchaseChecker;
import com.lorsaza.gphone.playbilling.PurchaseFlowLauncher;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AdContainer;
import unnamed.ActivityDialogFragment;
import unnamed.Analytics;
import unnamed.ApiCallbacks;
import unnamed.AppState;
import unnamed.BaseDialogFragment2;
import unnamed.BaseFragment2;
import unnamed.BillingUtils;
import unnamed.CacheHolder;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.DiagnosticLog;
import unnamed.DialogFactory;
import unnamed.Features;
import unnamed.FinishActivityHandler;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.InstallReferrerUtil;
import unnamed.LocaleManager2;
import unnamed.PendingCallbackTask;
import unnamed.PurchaseWrapper;
import unnamed.SnackbarHelper;
import unnamed.SubsNoticeBackHandler;
import unnamed.TimestampComparator;
import unnamed.ViewUtils;

public final class LicWnd extends HostActivity implements ConfirmDialog.ConfirmCallback {

	/**
	 * Builds a read-only dialog listing every purchase known to PlayBillingHelper, sorted by
	 * TimestampComparator, one numbered entry per purchase, for example "1. PURCHASED Yearly
	 * subscription, " followed by the formatted purchase date.
	 */
	public static final class PurchaseListDialog extends BaseDialogFragment2 {
		public static final int DEFAULT_FLAGS = 0;

		@Override
		public final Dialog onCreateDialog(Bundle savedInstanceState) {
			int count = 0;
			StringBuilder msg = new StringBuilder();
			final Context context = requireContext();

			ArrayList<PurchaseWrapper> purcList =
					PlayBillingHelper.getInstance().getPurchases();
			Collections.sort(purcList, new TimestampComparator());
			for (PurchaseWrapper purc : Collections.unmodifiableList(purcList)) {
				String sku = purc.getPurchaseDataOrNil();
				Purchase p = purc.purchase;
				// The counter is incremented inside the test, so the blank-line separator goes
				// before every entry except the first, and the entry number printed next starts at
				// 1.
				if (count++ > 0) {
					msg.append("\n\n");
				}

				msg.append(count).append(". ");
				String status;
				// isLicenseValid returns true for a promo purchase only once its computed expiry
				// is not in the future, so such a purchase is labelled EXPIRED whatever its
				// billing state.
				if (isPromoSku(purc.getPurchaseDataOrNil())
						&& isLicenseValid(purc)) {
					status = "EXPIRED";
				} else {
					int state = p.getPurchaseState();
					switch (state) {
					case Purchase.PurchaseState.UNSPECIFIED_STATE:
						status = "UNSPECIFIED_STATE";
						break;
					case Purchase.PurchaseState.PURCHASED:
						status = "PURCHASED";
						break;
					case Purchase.PurchaseState.PENDING:
						status = "PENDING";
						break;
					default:
						status = "UNKNOWN(" + state + ")";
						break;
					}
				}
				msg.append(status).append(" ").append(getSkuTitle(sku));

				msg.append(", ")
						.append(DateUtils.formatDateTime(context,
								p.getPurchaseTime(),
								DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL));

				// Promo entries also show their end time, joined by " - ". A Long.MAX_VALUE expiry
				// means the license never ends, so no end date is printed for it.
				if (isPromoSku(sku)) {
					long expiry = getExpiryTime(purc);
					if (expiry != Long.MAX_VALUE) {
						msg.append(" - ").append(DateUtils.formatDateTime(
								context, expiry,
								DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL));
					}
				}
			}

			// With no purchases the message holds only the "no purchases found" string.
			if (0 == count) {
				msg.append(getString(R.string.noPurcFnd));
			}

			return DialogFactory.createDialogBuilder(context)
					.setTitle(R.string.viewPurc).setMessage(msg.toString())
					.setPositiveButton(R.string.ok, null).create();
		}
	}

	/**
	 * Set in onCreate to the headless fragment, which is found by tag or newly added. All billing
	 * actions of the window go through it.
	 */
	public LicFragment licFragment;
	public View rootView;
	public View yearlyPlanCard;
	public View quarterlyPlanCard;
	public View monthlyPlanCard;
	public View lifetimePlanCard;
	public TextView lifetimeDiscount;
	public TextView quarterlyDiscount;
	public TextView yearlyDiscount;
	public TextView monthlyDiscount;
	public TextView yearlyPrice;
	public TextView quarterlyPrice;
	public TextView monthlyPrice;
	public TextView lifetimePrice;
	public Button yearlyButton;
	public Button quarterlyButton;
	public Button monthlyButton;
	public Button lifetimeButton;

	public Button aboutButton;
	public Button helpButton;

	public TextView noticeTitleView;
	public TextView noticeBodyView;
	public SubsNoticeWebView subsNoticeWebView;

	/**
	 * Set when a purchase flow or a restore starts. It is saved across recreation and makes
	 * onDestroy open MainWnd.
	 */
	public boolean purchased;
	/**
	 * Bundle key for the purchased flag. It is derived from the class name plus ".np", so it stays
	 * the same across instances.
	 */
	public static final String SAVED_STATE_KEY = LicWnd.class.getName() + ".np";

	// Recent are first
	public static final String[] YEARLY_SKUS = new String[] {
		"y1_2024_100_subs", "y1_2023_100_subs", "y1_2022_100_subs",
		"y1_2021_100_subs", "y1_2020_100_subs", "y1_2019_100_subs",
		"y1_2018_100_subs", "y1_2017_100_subs", "y1_2016_subs",
	};
	public static final String[] QUARTERLY_SKUS = new String[] {
		"q1_2024_100_subs", "q1_2023_100_subs", "q1_2022_100_subs",
		"q1_2021_100_subs", "q1_2020_100_subs", "q1_2019_100_subs",
		"q1_2018_100_subs", "q1_2017_100_subs",
	};
	public static final String[] MONTHLY_SKUS = new String[] {
		"m1_2024_100_subs", "m1_2023_100_subs", "m1_2022_100_subs",
		"m1_2021_100_subs", "m1_2020_100_subs", "m1_2019_100_subs",
		"m1_2018_100_subs",
	};
	/**
	 * Empty, so isLifetimeSku matches only the "level1_2016" string.
	 */
	public static final String[] LEGACY_SKUS = new String[] {
	};
	// Promo SKUs
	public static final String[] PROMO_SKUS = new String[] {
			"promo_2028", "promo_2027", "promo_2026",
			"promo_2025", "promo_2024",
	};

	/**
	 * Each SKU test below compares exact strings with equals, so a null sku throws
	 * NullPointerException. The 2025 subscription SKUs are checked by literal before the arrays
	 * are searched.
	 */
	public static boolean isLifetimeSku(String sku) {
		if (sku.equals("level1_2016")) {
			return true;
		}
		for (String life : LEGACY_SKUS) {
			if (sku.equals(life)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches "y1_2025_100_subs" or any entry of YEARLY_SKUS. The same literal is the SKU the
	 * yearly button buys.
	 */
	public static boolean isYearlySku(String sku) {
		if (sku.equals("y1_2025_100_subs")) {
			return true;
		}
		for (String y : YEARLY_SKUS) {
			if (sku.equals(y)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isQuarterlySku(String sku) {
		if (sku.equals("q1_2025_100_subs")) {
			return true;
		}
		for (String q : QUARTERLY_SKUS) {
			if (sku.equals(q)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMonthlySku(String sku) {
		if (sku.equals("m1_2025_100_subs")) {
			return true;
		}
		for (String m : MONTHLY_SKUS) {
			if (sku.equals(m)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSubsSku(String sku) {
		return isYearlySku(sku) || isQuarterlySku(sku) || isMonthlySku(sku);
	}

	/**
	 * Matches only the entries of PROMO_SKUS. All of them have two underscore-separated segments,
	 * which getExpiryTime treats as a year.
	 */
	public static boolean isPromoSku(String sku) {
		for (String promo : PROMO_SKUS) {
			if (sku.equals(promo)) {
				return true;
			}
		}
		return false;
	}

	// Returns false only for a promo license that is still within its period
	public static boolean isLicenseValid(PurchaseWrapper purc) {
		String sku = purc.getPurchaseDataOrNil();
		if (isPromoSku(sku)) {
			long expiry = getExpiryTime(purc);
			// A promo whose expiry equals the current millisecond still counts as in-period. For
			// example, with promo_2026 bought at time T, the purchase stays "not valid" (active)
			// until T plus 366 days has passed.
			if (expiry > 0L && System.currentTimeMillis() <= expiry) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets Features.licenseValid and Features.licenseActive to the same value. Both are true only
	 * when the signing certificate's hashCode equals the fixed constant and the best purchase is
	 * in the purchased state with a positive purchase time.
	 */
	public static void updateLicenseState(Context context,
			List<PurchaseWrapper> purchases) {
		int mode = AppState.mode;
		boolean enabled = false;
		boolean licValid = false;

		// When CacheHolder holds cached bytes, the signature is read through CacheHolder.
		// Otherwise it comes from the package's signing certificate.
		byte[] bin = CacheHolder.getInstance().cachedBytes;
		Signature sig;
		if (null != bin) {
			CacheHolder ch = CacheHolder.getInstance();
			sig = new Signature(ch.readSignature(context));
		} else {
			sig = PackageInfoUtil.getSigningCertificate(context);
		}
		final int EXPECTED_SIG_HASH = -1105923880;
		if (null != sig && EXPECTED_SIG_HASH == sig.hashCode()) {
			PurchaseWrapper best;
			// A null list means the caller has none at hand, so the current sorted list from
			// PlayBillingHelper is used instead. getPurchases itself yields null when empty, which
			// leaves no best purchase.
			if (null == purchases) {
				best = pickBestPurchase(getPurchases());
			} else {
				best = pickBestPurchase(purchases);
			}
			// A pending or unspecified purchase, or one with a zero or negative purchase time,
			// grants nothing.
			if (null != best && (!best.isPurchased() ||
					best.purchase.getPurchaseTime() <= 0)) {
				best = null;
			}
			if (null != best) {
				enabled = true;
				licValid = true;
			}
		}
		// Both flags are written under the Features class lock, so a reader that takes the same
		// lock sees them change together.
		synchronized(Features.class) {
			Features feats = Features.instance;
			feats.licenseValid.set(licValid);
			feats.licenseActive.set(enabled);
		}
	}

	/**
	 * Scans the whole list once per tier, so a lifetime purchase anywhere in the list beats a
	 * yearly one earlier in it. Within a tier, the first match in list order wins. A null or empty
	 * list, or one with no matching SKU, returns null.
	 */
	public static PurchaseWrapper pickBestPurchase(
			List<PurchaseWrapper> purcList) {
		if (null != purcList && !purcList.isEmpty()) {
			// Priority 1st: Lifetime
			for (PurchaseWrapper purc : purcList) {
				if (isLifetimeSku(purc.getPurchaseDataOrNil())) {
					return purc;
				}
			}
			// Priority 2nd: Yearly
			for (PurchaseWrapper purc : purcList) {
				if (isYearlySku(purc.getPurchaseDataOrNil())) {
					return purc;
				}
			}
			// Priority 3rd: Quarterly
			for (PurchaseWrapper purc : purcList) {
				if (isQuarterlySku(purc.getPurchaseDataOrNil())) {
					return purc;
				}
			}
			// Priority 4th: Monthly
			for (PurchaseWrapper purc : purcList) {
				if (isMonthlySku(purc.getPurchaseDataOrNil())) {
					return purc;
				}
			}
			// Priority 5th: Promo
			for (PurchaseWrapper purc : purcList) {
				if (isPromoSku(purc.getPurchaseDataOrNil()) &&
						!isLicenseValid(purc)) {
					return purc;
				}
			}
		}
		return null;
	}

	/**
	 * Sorts the helper's list with TimestampComparator and wraps it read-only. An empty result
	 * comes back as null, not as an empty list.
	 */
	public static List<PurchaseWrapper> getPurchases() {
		ArrayList<PurchaseWrapper> purcList =
				PlayBillingHelper.getInstance().getPurchases();
		Collections.sort(purcList, new TimestampComparator());
		List<PurchaseWrapper> readOnlyList = Collections.unmodifiableList(purcList);
		return !readOnlyList.isEmpty() ? readOnlyList : null;
	}

	/**
	 * Any SKU outside the known groups is returned unchanged as its own title.
	 */
	public static String getSkuTitle(String sku) {
		String title;
		if (isLifetimeSku(sku)) {
			title = "Lifetime PRO license";
		} else if (isYearlySku(sku)) {
			title = "Yearly subscription";
		} else if (isQuarterlySku(sku)) {
            title = "Quarterly subscription";
        } else if (isMonthlySku(sku)) {
			title = "Monthly subscription";
		} else if (isPromoSku(sku)) {
			title = "Promo PRO license";
		} else {
			title = sku;
		}
		return title;
	}

	/**
	 * Every non-promo SKU gets purchase time plus one day (86,400,000 ms). Promo SKUs get a period
	 * from their underscore-separated segments.
	 */
	public static long getExpiryTime(PurchaseWrapper purc) {
		String sku = purc.getPurchaseDataOrNil();
		long expiry = purc.purchase.getPurchaseTime();
		long daySpan = 24L * 3600 * 1000;
		if (!isPromoSku(sku)) {
			expiry += daySpan;
		} else {
			// For example, "promo_2026" splits into ["promo", "2026"]. A name with one segment or
			// more than three also falls back to one day.
			String[] segs = TextUtils.split(sku, "_");
			if (segs.length > 3 || segs.length < 2) { // Not allowed
				expiry += daySpan;
			} else if (3 == segs.length && segs[1].equals("level1")) { // Lifetime
				expiry = Long.MAX_VALUE;
			} else {
				boolean yearly = false;
				if (3 == segs.length && segs[1].equals("y1")) { // Yearly
					yearly = true;
				} else if (2 == segs.length) {
					try {
						int n = Integer.parseInt(segs[1]);
						if (n >= 2014 && n <= 2100) { // Assume year >= 2014
							yearly = true;
						}
					} catch (Throwable e) { // NumberFormatException
					}
				}
				if (yearly) {
					// Yearly adds 366 days, 31,622,400,000 ms. Quarterly ("x_q1_y") adds 92 days.
					// Any other three-segment name adds one day.
					expiry += 366 * daySpan;
				} else if (3 == segs.length && segs[1].equals("q1")) { // Quarterly
					expiry += 92 * daySpan;
				} else {
					expiry += daySpan;
				}
			}
		}
		return expiry;
	}

	// tag: 0 = in-app, 1 = subscription, 2 = cancel order
	public static void reportPurchase(Context context,
			PurchaseWrapper purcInst, int tag) {
		// A null wrapper does nothing. Otherwise the tag picks the receipt prefix: p, q or c, or ?
		// for any other value.
		if (null != purcInst) {
			Purchase purc = purcInst.purchase;
			String orderStr;
			if (tag == 0) {
				orderStr = "p";
			} else if (tag == 1) {
				orderStr = "q";
			} else if (tag == 2) {
				orderStr = "c";
			} else {
				orderStr = "?";
			}
			String receipt;
			String orderId = purcInst.getOrderIdOrNil();
			String sku = purcInst.getPurchaseDataOrNil();
			// The logged line reads like "q #<orderId>(<sku>): PURCHASED", together with the
			// purchase time.
			receipt = "#" + orderId + "(" + sku;
			String purcState;
			int state = purc.getPurchaseState();
			switch (state) {
			case Purchase.PurchaseState.PURCHASED:
				purcState = "PURCHASED";
				break;
			case Purchase.PurchaseState.PENDING:
				purcState = "PENDING";
				break;
			case Purchase.PurchaseState.UNSPECIFIED_STATE:
				purcState = "UNSPECIFIED_STATE";
				break;
			default:
				purcState = ("UNKNOWN("
						+ state + ")");
				break;
			}
			receipt = orderStr + " " + receipt;
			DiagnosticLog.logDuration(context, receipt + "): " + purcState,
					purc.getPurchaseTime());
			// When BillingManager does not accept the purchase as legitimate, its raw JSON is also
			// logged, or "{}" when that JSON is null.
			if (!BillingManager.isLegitPurchase(purcInst)) {
				DiagnosticLog.logInfo(context, "? " +
						(null == purc.getOriginalJson() ? "{}" : purc.getOriginalJson()));
			}
			// A subscription report (tag 1) for a purchase already in the purchased state stops
			// after logging. In-app and cancel reports, and non-purchased subscriptions, go on.
			if (tag != 0 &&
					tag != 2 &&
					purcInst.isPurchased()) {
				return;
			}
			Map<String, String> refParams =
					InstallReferrerUtil.getReferrerParams(context);
			if (null != refParams) {
				String utmSource = refParams.get("utm_source");
				if (null != utmSource) {
					utmSource.length();
				}
			}
			boolean isPurchased = purcInst.isPurchased();
			sku = purcInst.getPurchaseDataOrNil();
			boolean lifetime = isLifetimeSku(sku);
			boolean yearly = isYearlySku(sku);
			boolean quarterly = isQuarterlySku(sku);
			boolean monthly = isMonthlySku(sku);
			isPromoSku(sku);
			if (isPurchased && BillingManager.isLegitPurchase(purcInst)) {
				purcInst.getOrderIdOrNil();
				getSkuTitle(sku);
				Analytics.isEnabled();
			}
			// Analytics is initialised only for purchased lifetime, yearly, quarterly or monthly
			// SKUs. Promo and unknown SKUs are left out.
			if (isPurchased) {
				if (lifetime) {
					Analytics.initialize(context);
				} else if (yearly) {
					Analytics.initialize(context);
				} else if (quarterly) {
					Analytics.initialize(context);
				} else if (monthly) {
					Analytics.initialize(context);
				}
			}
		}
	}

	/**
	 * Does nothing unless billing is connected and no purchase flow is running. Otherwise it sets
	 * the purchased flag, so leaving the screen opens MainWnd. It then recomputes the license from
	 * cached purchases, re-queries all products and shows the success snackbar.
	 */
	public final void restorePurchases() {
		if (licFragment.isBillingReady()) {
			purchased = true;
			updateLicenseState(this, null);
			DiagnosticLog.logInfo(this, "restore transaction");
			queryProducts(licFragment);
			SnackbarHelper.showSnackbar(0,
					R.string.restorePurchaseSuccessful, this);
		}
	}
	@Override
	public final AdContainer CreateAdManager() {
		return null;
	}

	public static void launch(Activity context) {
		Intent i = new Intent(context, LicWnd.class);
		context.startActivity(i);
	}

	@Override
	public final String getPagePath() {
		return "/Lic";
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.spl_lic_wnd);
		final View containerView = requireView(R.id.container);
		final View swipeContainer = requireView(R.id.swipe_container);
		ShowTransparentNavigationBar(containerView, swipeContainer);

		SetSupportActionBar(R.id.toolbar);

		// The fragment is looked up by tag first, so after recreation the existing instance and
		// its billing helper are reused instead of a second one being added.
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag("com.lorsaza.gphone.ap.wnd.LicWnd$cfa");
		if (null == f) {
			f = new LicFragment();
			FragmentTransaction tran = fm.beginTransaction();
			// Container id 0 adds the fragment without a view. It only carries billing logic and
			// the options menu.
			tran.add(0, f, "com.lorsaza.gphone.ap.wnd.LicWnd$cfa");
			FragmentTransactions.commitSafelyForResult(this, tran);
		}
		licFragment = (LicFragment) f;

		rootView = getView(R.id.root);

		// --- Yearly Plan ---
		yearlyPlanCard = requireView(R.id.yearly_plan_card);
		// Every card uses the same child ids (title_text, price_text and so on), so each lookup is
		// scoped to its own card view.
		TextView yearlyTitle = (TextView) ViewUtils.requireViewById(yearlyPlanCard, R.id.title_text);
		TextView yearlySubtitle = (TextView) ViewUtils.requireViewById(yearlyPlanCard, R.id.subtitle_text);
		yearlyDiscount = (TextView) ViewUtils.requireViewById(yearlyPlanCard, R.id.discount_label);
		TextView yearlyFootnote = (TextView) ViewUtils.requireViewById(yearlyPlanCard, R.id.footnote_text);
		yearlyPrice = (TextView) ViewUtils.requireViewById(yearlyPlanCard, R.id.price_text);
		yearlyButton = (Button) ViewUtils.requireViewById(yearlyPlanCard, R.id.get_pro_button);
		yearlyTitle.setText(R.string.yearly_plan_title);
		yearlySubtitle.setText(R.string.full_access);
		yearlyFootnote.setText(R.string.yearly_plan_footnote);

		// --- Quarterly Plan ---
		quarterlyPlanCard = requireView(R.id.quarterly_plan_card);
		TextView quarterlyTitle = (TextView)
				ViewUtils.requireViewById(quarterlyPlanCard, R.id.title_text);
		TextView quarterlySubtitle = (TextView)
				ViewUtils.requireViewById(quarterlyPlanCard, R.id.subtitle_text);
		quarterlyDiscount = (TextView)
				ViewUtils.requireViewById(quarterlyPlanCard, R.id.discount_label);
		TextView quarterlyFootnote = (TextView)
				ViewUtils.requireViewById(quarterlyPlanCard, R.id.footnote_text);
		quarterlyPrice = (TextView)
				ViewUtils.requireViewById(quarterlyPlanCard, R.id.price_text);
		quarterlyButton = (Button) ViewUtils.requireViewById(
				quarterlyPlanCard, R.id.get_pro_button);

		quarterlyTitle.setText(R.string.quarterly_plan_title);
		quarterlySubtitle.setText(R.string.full_access);
		quarterlyFootnote.setText(R.string.quarterly_plan_footnote);

		// --- Monthly Plan ---
		monthlyPlanCard = requireView(R.id.monthly_plan_card);
		TextView monthlyTitle = (TextView) ViewUtils.requireViewById(monthlyPlanCard, R.id.title_text);
		TextView monthlySubtitle = (TextView) ViewUtils.requireViewById(monthlyPlanCard, R.id.subtitle_text);
		monthlyDiscount = (TextView) ViewUtils.requireViewById(monthlyPlanCard, R.id.discount_label);
		TextView monthlyFootnote = (TextView) ViewUtils.requireViewById(monthlyPlanCard, R.id.footnote_text);
		monthlyPrice = (TextView) ViewUtils.requireViewById(monthlyPlanCard, R.id.price_text);
		monthlyButton = (Button) ViewUtils.requireViewById(monthlyPlanCard, R.id.get_pro_button);

		monthlyTitle.setText(R.string.monthly_plan_title);
		monthlySubtitle.setText(R.string.full_access);
		monthlyFootnote.setText(R.string.monthly_plan_footnote);

		// --- Lifetime Plan ---
		lifetimePlanCard = requireView(R.id.lifetime_plan_card);
		TextView lifetimeTitle = (TextView) ViewUtils.requireViewById(lifetimePlanCard, R.id.title_text);
		TextView lifetimeSubtitle = (TextView) ViewUtils.requireViewById(lifetimePlanCard, R.id.subtitle_text);
		lifetimeDiscount = (TextView) ViewUtils.requireViewById(lifetimePlanCard, R.id.discount_label);
		TextView lifetimeFootnote = (TextView) ViewUtils.requireViewById(lifetimePlanCard, R.id.footnote_text);
		lifetimePrice = (TextView) ViewUtils.requireViewById(lifetimePlanCard, R.id.price_text);
		lifetimeButton = (Button) ViewUtils.requireViewById(lifetimePlanCard, R.id.get_pro_button);

		lifetimeTitle.setText(R.string.lifetime_plan_title);
		lifetimeSubtitle.setText(R.string.full_access_plus_updates);
		lifetimeFootnote.setText(R.string.lifetime_plan_footnote);

		aboutButton = (Button) requireView(R.id.about_button);
		helpButton = (Button) requireView(R.id.help_button);

		subsNoticeWebView = (SubsNoticeWebView) requireView(R.id.subsNoticeWebView);
		// The back-press callback is handed to the web view so that it can be handled through
		// SubsNoticeBackHandler.
		subsNoticeWebView.mOwnerCallback = FinishActivityHandler.addBackPressCallback(this, true,
				new SubsNoticeBackHandler(subsNoticeWebView));

		// Each plan button sets purchased only when purchaseSku accepted the request. A request
		// refused because billing is not ready leaves the flag alone.
		yearlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (licFragment.purchaseSku(
						"y1_2025_100_subs", "subs")) {
					purchased = true;
					Analytics.initialize(LicWnd.this);
				}
			}
		});

		quarterlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (licFragment.purchaseSku(
						"q1_2025_100_subs", "subs")) {
					purchased = true;
					Analytics.initialize(LicWnd.this);
				}
			}
		});

		monthlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (licFragment.purchaseSku(
						"m1_2025_100_subs", "subs")) {
					purchased = true;
					Analytics.initialize(LicWnd.this);
				}
			}
		});

		// The lifetime plan is the only one bought as an "inapp" product. The other three are
		// "subs".
		lifetimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (licFragment.purchaseSku(
						"level1_2016",
						"inapp")) {
					purchased = true;
					Analytics.initialize(LicWnd.this);
				}
			}
		});
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutWnd.start(3, -1, LicWnd.this);
			}
		});

		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String tnc = getString(R.string.refund_policy);
					// The refund-policy string may hold %lang% and %region% placeholders. They are
					// filled with the app locale's lowercase language and country, for example
					// "en" and "us".
					if (tnc.contains("%lang%") || tnc.contains("%region%")) {
						Locale pl = LocaleManager2.getAppLocale();
						tnc = tnc.replace("%lang%", pl.getLanguage().toLowerCase());
						tnc = tnc.replace("%region%", pl.getCountry().toLowerCase());
					}
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tnc));
					startActivity(i);
				} catch (Exception e) {
					SnackbarHelper.showSnackbar(1,
							R.string.refundPolicy, LicWnd.this);
				}
			}
		});
		noticeTitleView = (TextView) requireView(R.id.noticeTitleView);
		noticeBodyView = (TextView) requireView(R.id.noticeBodyView);

		// Update license state for this Activity
		updateLicenseState(this, null);

		// The flag starts false and is taken from saved state only on recreation. Analytics is
		// initialised only on a fresh start.
		purchased = false;
		if (null != savedInstanceState) {
			purchased = savedInstanceState.getBoolean(SAVED_STATE_KEY, false);
		}
		if (null == savedInstanceState) {
			Analytics.initialize(this);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		InflateMenu(R.menu.lif_wnd, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// An invalid window consumes the click without showing anything. An already shown purchase
		// list, found by its tag, is not opened twice.
		if (itemId == R.id.viewPurchases) {
			if (IsWndInvalid()) {
				return true;
			}
			FragmentManager fm = getSupportFragmentManager();
			Fragment f = fm
					.findFragmentByTag("com.lorsaza.gphone.ap.wnd.LicWnd$ivi");
			if (null == f) {
				ActivityDialogFragment.FragmentLauncher.showDialog(this, new PurchaseListDialog(), fm,
						"com.lorsaza.gphone.ap.wnd.LicWnd$ivi");
			}
			return true;
		} else if (itemId == R.id.restorePurchases) {
			restorePurchases();
			return true;
		} else if (itemId == R.id.cancelOrder) {
            // The confirm dialog's tag "cancel_order_dlg" is what onPositive matches to start the
            // cancellation.
            ConfirmDialogFragment.show(this, "cancel_order_dlg", null,
                    getString(R.string.cancelOrderNotice),
                    getString(R.string.yes),
                    getString(android.R.string.cancel));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Menu items are adjusted only after the menu has been inflated and is not empty.
		if (IsOnCreateOptionsMenuCalled() && menu.size() > 0) {
			MenuItem item;

			item = menu.findItem(R.id.restorePurchases);
			if (null != item) {
				item.setEnabled(licFragment.isBillingReady());
			}

			// The cancel-order item is only offered when enabled by a system setting
			boolean showCancelOrder = false;
			try {
				// Reading the system setting may throw. Any error leaves the cancel-order item
				// untouched.
				int val = Settings.System.getInt(getContentResolver(),
						"azsoft_enable_cancel_order", 0);
				if (1 == val) {
					showCancelOrder = true;
				}
			} catch (Exception e) {
				// Ignored
			}

			if (showCancelOrder) {
				item = menu.findItem(R.id.cancelOrder);
				if (null != item) {
					// The item is shown only when the best purchase exists, is a payment purchase
					// and is in the purchased state. That is the same purchase onPositive would
					// cancel.
					PurchaseWrapper purcInst = pickBestPurchase(getPurchases());
					item.setVisible(null != purcInst
							&& BillingManager.isPmtPurchase(purcInst)
							&& purcInst.isPurchased());
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SAVED_STATE_KEY, purchased);
	}

	@Override
	public final void onDestroy() {
		// A rotation or other configuration change does not count as leaving. Only a real finish
		// after a purchase or restore opens MainWnd.
		if (!isChangingConfigurations() && purchased) {
			MainWnd.start(this);
		}
		super.onDestroy();
	}

	@Override
	public final void onPositive(String tag) {
		// Re-picks the best purchase at confirmation time, so the purchase cancelled is the
		// current best one, not the one seen when the menu was built.
		if ("cancel_order_dlg".equals(tag)) {
            PurchaseWrapper pia = pickBestPurchase(getPurchases());
			if (null != pia) {
				licFragment.cancelPurchase(pia);
			}
		}
	}

	@Override
	public final void onNegative(String tag) {
	}

	/**
	 * Queries owned purchases for every known SKU: the current 2025 SKU of each subscription
	 * group, the group's array, one "original" SKU per group, the lifetime SKUs and all promo
	 * SKUs. The lists are built even when the call then returns early.
	 */
	public static void queryProducts(LicFragment frag) {
		ArrayList<String> inapp = new ArrayList<String>();
		ArrayList<String> subs = new ArrayList<String>();

		// Current active SKUs
		subs.add("y1_2025_100_subs");
		Collections.addAll(subs, YEARLY_SKUS);
		final String Y1_2016_ORIGINAL = "y1_2016_original_subs";
		subs.add(Y1_2016_ORIGINAL);

		subs.add("q1_2025_100_subs");
		Collections.addAll(subs, QUARTERLY_SKUS);
		final String Q1_2017_ORIGINAL = "q1_2017_original_subs";
		subs.add(Q1_2017_ORIGINAL);

		subs.add("m1_2025_100_subs");
		Collections.addAll(subs, MONTHLY_SKUS);
		final String M1_2018_ORIGINAL = "m1_2018_original_subs";
		subs.add(M1_2018_ORIGINAL);

		inapp.add("level1_2016");
		Collections.addAll(inapp, LEGACY_SKUS);
		final String LEVEL1_2016_ORIGINAL = "level1_2016_original";
		inapp.add(LEVEL1_2016_ORIGINAL);
		// Add promo SKUs
		Collections.addAll(inapp, PROMO_SKUS);
		// Nothing is queried while the fragment is detached from a LicWnd or billing is busy or
		// disconnected.
		if (null == frag.getLicWnd() || !frag.isBillingReady()) return;

		// The callback holds the fragment only weakly, so a slow billing reply does not keep a
		// destroyed fragment alive.
		WeakReference<LicFragment> thisWR = new WeakReference<>(frag);

		PlayBillingHelper billingHelper = frag.billingHelper;
		PurchaseUpdateHandler queryPurcCallback =
				new PurchaseUpdateHandler(thisWR, billingHelper);
		if (null != billingHelper.manager) {
			billingHelper.queryPurchases(new AllPurchasesQuery(billingHelper,
					inapp, subs, queryPurcCallback));
		}
		// A refresh is posted even when no query was sent, for example when the manager is null.
		frag.refreshLater();
	}

	/**
	 * A view-less fragment that owns the billing helper reference and starts purchases,
	 * cancellations and delayed window refreshes. Every public action first checks that it is
	 * attached to a LicWnd.
	 */
	public static final class LicFragment extends BaseFragment2 {
		public static final int DEFAULT_MODE = 0;
		public PlayBillingHelper billingHelper;

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			// The options-menu flag is set before super.onCreate. billingHelper is assigned before
			// queryProducts, whose readiness check depends on it.
			setHasOptionsMenu(true);
			super.onCreate(savedInstanceState);

			LicWnd wnd = getLicWnd();
			if (null == wnd) {
				return;
			}
			billingHelper = PlayBillingHelper.getInstance();
			if (billingHelper.isConnected()) {
				LicWnd.queryProducts(this);
			}
			refreshLater();
		}

		@Override
		public final void onResume() {
			super.onResume();
			refreshLater();
		}

		@Override
		public final void onDestroy() {
			super.onDestroy();
		}

		/**
		 * Returns false only when detached or when billing is not ready. Otherwise it returns
		 * true, even if the manager is null and no flow starts.
		 */
		public final boolean purchaseSku(final String sku, final String skuType) {
			LicWnd wnd = getLicWnd();
			if (null == wnd || !isBillingReady()) return false;

			WeakReference<LicFragment> thisWR = new WeakReference<>(this);

			QueryPurchasesCallback queryPurcCallback =
					new QueryPurchasesCallback(thisWR);
			BillingManager manager = billingHelper.manager;
			if (null != manager) {
				// While an earlier purchase callback is still pending, the new one is handed to a
				// main-thread task instead of starting a second flow.
				if (null != billingHelper.pendingCallback) {
					ApiCallbacks.runOnMainThread(new PendingCallbackTask(billingHelper,
							queryPurcCallback));
				} else {
					billingHelper.pendingCallback = queryPurcCallback;
					// If the SKU's product details are not cached yet, they are fetched first and
					// the handler continues the purchase. Otherwise the purchase flow is launched
					// directly with the cached details.
					ProductDetails detail = manager.productDetailsMap.get(sku);
					if (null == detail) {
						ArrayList<String> skus = new ArrayList<String>();
						skus.add(sku);
						ProductDetailsHandler pdcb =
								new ProductDetailsHandler(manager, sku, wnd);
						manager.runWhenConnected(new ProductDetailsFetcher(
								manager, skus, skuType, pdcb));
					} else {
						WeakReference<LicWnd> wndWR = new WeakReference<>(wnd);
						manager.runWhenConnected(new PurchaseFlowLauncher(manager,
								wndWR, sku, detail));
					}
				}
			}
			refreshLater();
			return true;
		}

		/**
		 * Consumes the purchase through ConsumeRequest once connected, with the result checked by
		 * PurchaseChecker. A null purchase token is sent as "nil".
		 */
		public final void cancelPurchase(PurchaseWrapper purcInst) {
			LicWnd wnd = getLicWnd();
			if (null == wnd || !isBillingReady()) return;

			WeakReference<LicFragment> thisWR = new WeakReference<>(this);
			PurchaseResultCallback cb = new PurchaseResultCallback(thisWR);
			BillingManager manager = billingHelper.manager;
			if (null != manager) {
				PurchaseChecker checker = new PurchaseChecker(billingHelper, cb);
				Purchase purc = purcInst.purchase;
				String purcToken;
				String tokenId = purc.getPurchaseToken();
				if (null != tokenId) {
					purcToken = tokenId;
				} else {
					purcToken = "nil";
				}
				// The manager's token set prevents a second consume of the same token. A repeated
				// request only refreshes the window, and the set is created on first use.
				ScatterSet<String> ackTokens = manager.ackSkus;
				if (null == ackTokens) {
					manager.ackSkus = new MutableScatterSet<String>();
				} else if (ackTokens.contains(purcToken)) {
					refreshLater();
					return;
				}
				manager.ackSkus.add(purcToken);
				manager.runWhenConnected(new ConsumeRequest(manager, purcToken,
						checker, purcInst));
			}
			refreshLater();
		}

		/**
		 * Ready means the helper exists and is connected, and no purchase flow is in progress. A
		 * null manager counts as not purchasing.
		 */
		public final boolean isBillingReady() {
			boolean ready = billingHelper != null && billingHelper.isConnected() &&
					(null == billingHelper.manager ||
							!billingHelper.manager.purchasing);
			return ready;
		}

		/**
		 * Posts a LicWndRefresher 150 ms later through the window. Any failure is swallowed, so
		 * callers can invoke this from any lifecycle state.
		 */
		public final void refreshLater() {
			try {
				blBaseGgFrgWnd wnd = getLicWnd();
				if (null != wnd) {
					wnd.PostDelayed(new LicWndRefresher(wnd), 150L);
				}
			} catch (Throwable thr) {
				// Ignored
			}
		}

		/**
		 * Returns null when the fragment is detached or hosted by another activity. Every action
		 * above treats null as "do nothing".
		 */
		public final LicWnd getLicWnd() {
			LicWnd wnd = null;
			FragmentActivity a = getActivity();
			if (a instanceof LicWnd) {
				wnd = (LicWnd) a;
			}
			return wnd;
		}
	}

	/**
	 * Shows "(old price | discount)" in discField, with the old price struck through, when the
	 * promo price is at least 5% below the normal price. Otherwise the field is left unchanged.
	 */
	public static void showDiscount(LicWnd wnd, TextView discField,
			ProductDetails normalSd, ProductDetails promoSd) {
		final long yearPriceMicro =
				BillingUtils.getPriceMicros(normalSd);
		final long yearProPriceMicro =
				BillingUtils.getPriceMicros(promoSd);
		// A zero normal price would divide by zero, so no label is shown.
		if (0 == yearPriceMicro) {
			return;
		}
		// Rounds half up. For example, normal 12,000,000 micros and promo 9,000,000 give 3,000,000
		// / 12,000,000 × 100 + 0.5 = 25.5, which truncates to 25, so a 25% label is shown.
		final int disc = (int) ((double) (yearPriceMicro - yearProPriceMicro)
				/ yearPriceMicro * 100.0 + 0.5d);
		if (disc < 5) { // Require at least 5% discount
			return;
		}
		Locale dft = Locale.US;
		String offStr = wnd.getString(R.string.discountFmt, disc + "%");
		try {
			Locale pl = LocaleManager2.getAppLocale();
			String yearPriceStr;
			String currencyCode = null;
			// The currency comes from the promo product: the one-time offer for "inapp", or the
			// first pricing phase of the preferred subscription offer.
			if ("inapp".equals(promoSd.getProductType())) {
				ProductDetails.OneTimePurchaseOfferDetails pzd = promoSd.getOneTimePurchaseOfferDetails();
				if (null != pzd) {
					currencyCode = pzd.getPriceCurrencyCode();
				}
			} else {
				List<ProductDetails.SubscriptionOfferDetails> offers = promoSd.getSubscriptionOfferDetails();
				if (offers != null) {
					currencyCode = BillingUtils.findPreferredOffer(offers)
							.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
				}
			}
			// A missing currency code makes Currency.getInstance throw. The outer catch absorbs it
			// and leaves the field hidden. An empty symbol falls back to "$".
			Currency currency = Currency.getInstance(currencyCode);
			String sym = currency.getSymbol();
			if (TextUtils.isEmpty(sym)) {
				sym = "$";
			}
			NumberFormat fmt = NumberFormat.getNumberInstance();
			fmt.setMaximumFractionDigits(2);
			// Micros are divided by one million and shown with at most two decimals. For example,
			// 12,000,000 micros shows as the symbol followed by "12".
			yearPriceStr = wnd.getString(R.string.priceFmt,
					sym + fmt.format(yearPriceMicro / 1000000.0f));
			yearPriceStr = yearPriceStr.toUpperCase(pl);
			SpannableStringBuilder b = new SpannableStringBuilder();
			b.append('(').append(yearPriceStr);
			// Strike only the price, after the opening parenthesis
			b.setSpan(new StrikethroughSpan(),
					1, 1 + yearPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Both parts are uppercased in the app locale, after the strike span has been placed
			// on the price text.
			offStr = offStr.toUpperCase(pl);
			b.append(" | ").append(offStr).append(')');
			discField.setText(b);
			discField.setVisibility(View.VISIBLE);
		} catch (Exception e) { // Catch all
			// Ignored
		}
	}
}
