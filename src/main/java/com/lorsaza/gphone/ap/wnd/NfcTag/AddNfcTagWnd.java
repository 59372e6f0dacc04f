/*
 * Runs the add-NFC-tag screen: onCreate closes the screen unless NfcHelper reports support and
 * returns an adapter, then attaches the access fragment under tag "blm". While the screen is
 * resumed, foreground dispatch sends tag scans back here through onNewIntent. On the first resume,
 * the launching intent goes through the same path, handleNfcIntent. That method either hands the
 * tag to a TagWriteTask under the "cyl" add-tag fragment or shows it in an NfcTagFragment.
 * finish() turns that fragment's tag info into the activity result when the access fragment has
 * requested finishing.
 */
package com.lorsaza.gphone.ap.wnd.NfcTag;

import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AddNfcTagFragment;
import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.AppAccessFragment;
import unnamed.DeviceChecks;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.NfcHelper;
import unnamed.NfcTagFragment;
import unnamed.TagWriteTask;
import unnamed.WindowRefreshHelper;

public final class AddNfcTagWnd extends HostActivity implements AdActivityHost.InterstitialListener {
	
	/**
	 * Extra keys are this class's name plus a short suffix, so they cannot clash with extras whose
	 * names are not prefixed this way.
	 */
	public static final String EXTRA_ID = Intrinsics.stringPlus(AddNfcTagWnd.class.getName(), ".i");
	public static final String EXTRA_UID = Intrinsics.stringPlus(AddNfcTagWnd.class.getName(), ".u");
	public static final String EXTRA_MESSAGE = Intrinsics.stringPlus(AddNfcTagWnd.class.getName(), ".m");
	/**
	 * Stays null when onCreate returned early, which is why onPause and onResumeFragments test it
	 * before use.
	 */
	public NfcAdapter nfcAdapter;
	/**
	 * Fragment found or added under "blm"; its presence picks the read or write branch in
	 * handleNfcIntent, and its finishRequested flag decides whether finish() reports RESULT_OK.
	 */
	public AppAccessFragment addTagFragment;

	@Nullable
	@Override
	public final AdContainer CreateAdManager() {
		return null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wnd_add_nfc_tag);

		// Bottom-margin space for the divider and ad container is added only when the transparent
		// navigation bar was shown.
		if (ShowTransparentNavigationBar(requireView(R.id.coord_layout), null)) {
			blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
					blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.div)),
					blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.ad_content))
			);
		}
		SetSupportActionBar(R.id.toolbar);

		nfcAdapter = NfcHelper.getNfcAdapter();
		// Returning here skips the fragment setup, so nfcAdapter and addTagFragment can both be
		// null afterwards.
		if (!NfcHelper.isNfcSupported() || (nfcAdapter == null)) {
			finish();
			return;
		}

		final FragmentManager mgr = getSupportFragmentManager();

		// After recreation the FragmentManager restores the "blm" fragment, so it is reused rather
		// than added a second time.
		AppAccessFragment frgAcs = (AppAccessFragment) mgr.findFragmentByTag("blm");
		if (frgAcs == null) {
			frgAcs = new AppAccessFragment();

			final FragmentTransaction ts = mgr.beginTransaction();
			ts.add(R.id.ad_content, frgAcs, "blm");
			FragmentTransactions.commitSafelyForResult(this, ts);
		}
		addTagFragment = frgAcs;
	}

	@Override
	public final void onDestroy()
	{
		// Undoes the register call made in setAdActive.
		WindowRefreshHelper.getInstance().unregister(this);

		super.onDestroy();
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleNfcIntent(intent);
	}

	@Override
	public final void onPause() {
		if (nfcAdapter != null) {
			// Dispatch is enabled in onResumeFragments and must be turned off before the activity
			// leaves the foreground.
			nfcAdapter.disableForegroundDispatch(this);
		}
		super.onPause();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();

		if (nfcAdapter != null) {
			final Intent i = new Intent(this, AddNfcTagWnd.class);
			// SINGLE_TOP makes a scan arrive through onNewIntent on this instance instead of
			// starting a new one. FLAG_MUTABLE on API 31 and later lets the system add the tag
			// extras to the pending intent. Null filters and tech lists route every tag here.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, i,
					DeviceChecks.isSdkAtLeast31() ? PendingIntent.FLAG_MUTABLE : 0),
					null, null);
		}

		// Only the first resume handles the launching intent. A recreated activity skips it so the
		// same scan is not processed twice.
		if (GetResumeFragmentsCalledCount() == 1) {
			if (!IsReCreated()) {
				handleNfcIntent(getIntent());
			}

			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public final void setAdActive(boolean isVisible) {
		if (isVisible) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public final void finish() {
		// Stays canceled unless the block below finds tag info to return.
		setResult(RESULT_CANCELED);

		if ((addTagFragment != null) && addTagFragment.finishRequested) {
			NfcTagFragment frg = NfcTagFragment.findInstance(this);
			if (frg != null) {
				NfcHelper.NfcTag nfcTag = frg.tagInfo;
				if (nfcTag != null) {
					Intent i = new Intent();
					// The result carries the profile id, the uriString as EXTRA_UID and the
					// mimeType as EXTRA_MESSAGE; each of the last two is left out when null.
					i.putExtra(EXTRA_ID, nfcTag.profileId);

					final String uid = nfcTag.uriString;
					if (uid != null) {
						i.putExtra(EXTRA_UID, uid);
					}

					final String message = nfcTag.mimeType;
					if (message != null) {
						i.putExtra(EXTRA_MESSAGE, message);
					}

					setResult(RESULT_OK, i);
				}
			}
		}

		super.finish();
	}

	@Nullable
	@Override
	public final String getPagePath() {
		return "/AddNfcTag";
	}

	@Override
	public final void onAdDismissed() {}

	/**
	 * Ignores null intents, intents without an action and intents that are not one of the three
	 * NFC discovery actions. Intents with no EXTRA_TAG are also ignored.
	 */
	public final void handleNfcIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		final String act = intent.getAction();

		if (TextUtils.isEmpty(act)) {
			return;
		}

		// While the access fragment is absent or reports isRemoving(), a scan goes to the add-tag fragment
		// as a write request; otherwise it is shown as a read below.
		if ((addTagFragment == null) || addTagFragment.isRemoving()) {
			Fragment frg = getSupportFragmentManager().findFragmentByTag("cyl");
			AddNfcTagFragment addTagFrg = null;
			if (frg instanceof AddNfcTagFragment) {
				addTagFrg = (AddNfcTagFragment) frg;
			}
			// Without a live "cyl" add-tag fragment there is nowhere to send a write request, so
			// the scan is dropped.
			if ((addTagFrg == null) || addTagFrg.isRemoving()) {
				return;
			}
			if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(act)
					&& !NfcAdapter.ACTION_TAG_DISCOVERED.equals(act)
					&& !NfcAdapter.ACTION_TECH_DISCOVERED.equals(act)) {
				return;
			}

			Tag tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG,
					Tag.class);
			if (tag == null) {
				return;
			}

			final String tagName = addTagFrg.tagName;
			// The name to write comes from the add-tag fragment; with no name chosen yet the scan
			// does nothing.
			if (tagName == null) {
				return;
			}

			HostActivity wnd = (HostActivity) addTagFrg.getActivity();
			if ((wnd == null) || wnd.IsWndInvalid()) {
				return;
			}
			Bundle args = new Bundle();
			args.putParcelable("t", tag);
			args.putString("n", tagName);

			// An existing "gff" task is left alone, so a second scan while a write is running
			// starts no second write. A new task reports to addTagFrg under request code 100 and
			// reads the tag from "t" and the name from "n".
			frg = wnd.getSupportFragmentManager().findFragmentByTag("gff");
			TagWriteTask ts =
					(frg instanceof TagWriteTask) ? (TagWriteTask) frg : null;
			if (ts == null) {
				ts = new TagWriteTask();
				ts.setTargetFragment(addTagFrg, 100);
				ts.setArguments(args);

				FragmentTransaction fts = wnd.getSupportFragmentManager().beginTransaction();
				fts.add(0, ts, "gff");

				FragmentTransactions.commitSafely(wnd, fts);
			}
			return;
		}

		// Read branch: the tag is shown by NfcTagFragment, which returns its result to the access
		// fragment under request code 101.
		AppAccessFragment frg = addTagFragment;
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(act)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(act)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(act)) {
			Tag tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG,
					Tag.class);
			if (tag != null) {
				NfcTagFragment.show(frg, 101, tag);
			}
		}
	}
}
