/*
 * Reads one NFC tag in a screen whose content is an empty FrameLayout. onCreate finishes at once
 * if NFC is unsupported, the adapter is missing or NFC is off; otherwise it attaches a retained
 * ReadFragment and marks the launch intent as pending. The first onResumeFragments passes that
 * intent to handleNfcIntent, and onNewIntent passes later ones, so a discovered tag is shown in
 * NfcTagFragment with ReadFragment as result target. On a RESULT_OK with pending tag info,
 * ReadFragment saves the tag data, records the time and broadcasts the profile id to SysRecv. It
 * then finishes the activity, whatever the result.
 */
package com.lorsaza.gphone.ap.wnd.NfcTag;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.srvc.SysRecv;

import unnamed.AdContainer;
import unnamed.BaseActivity2;
import unnamed.BaseFragment2;
import unnamed.FragmentTransactions;
import unnamed.IntentUtils;
import unnamed.JsonPrefs;
import unnamed.NfcHelper;
import unnamed.NfcTagFragment;

public final class ReadNfcTagWnd extends BaseActivity2 {

	@Nullable
	@Override
	public final AdContainer CreateAdManager() {
		return null;
	}

	public static final class ReadFragment extends BaseFragment2 {
		public static final int FRAGMENT_ID = 0;
		private static final int REQUEST_READ = 100;

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Retaining keeps the same instance across activity recreation, so the result from
			// NfcTagFragment still reaches this object.
			setRetainInstance(true);
		}

		@Override
		public final void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Local holder that keeps the tag fields after NfcTagFragment's data has been read.
			class ProfileInfo {
				String id;
				String uri;
				String message;
			}
			switch (requestCode) {
				case REQUEST_READ: {
					if (resultCode == Activity.RESULT_OK) {
						ProfileInfo profileInfo = null;

						FragmentActivity host = getActivity();
						if (host != null) {
							NfcTagFragment frg = NfcTagFragment.findInstance(getActivity());
							if (frg != null) {
								// Only tag info the NfcTagFragment marks as pending is saved;
								// otherwise profileInfo stays null and no broadcast is sent.
								if (frg.pending) {
									NfcHelper.NfcTag nfcTag = frg.tagInfo;
									if (nfcTag != null) {
										profileInfo = new ProfileInfo();
										profileInfo.id = nfcTag.profileId;
										profileInfo.uri = nfcTag.uriString;
										profileInfo.message = nfcTag.mimeType;

										// Stored data is cleared before the new tag is saved, then
										// the current time is written under key "t".
										NfcHelper.NfcTag.clear();
										NfcHelper.NfcTag.save(0L, profileInfo.id,
												profileInfo.uri, profileInfo.message);
										JsonPrefs prefs = NfcHelper.NfcTag.getPrefs();
										JsonPrefs.Editor editor = prefs.new Editor();
										editor.putLong(System.currentTimeMillis(), "t");
										editor.commit();
									}
								}
							}
						}

						if (profileInfo != null) {
							final CoreApp app = CoreApp.InstanceHolder.getInstance();
							// Explicit broadcast to SysRecv carrying the scanned profile id, sent
							// only after the tag was saved.
							Intent i = new Intent(app, SysRecv.class);
							i.setAction("com.lorsaza.gphone.ap.srvc.NfcTagScanned");
							i.putExtra("id", profileInfo.id);
							IntentUtils.sendBroadcastSafely(app, i);
						}
					}
					// The activity closes after any result for this request, including a cancelled
					// read.
					if (getActivity() != null) {
						getActivity().finish();
					}
					break;
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static final int FRAGMENT_ID = 0;
	public ReadFragment readFragment;
	/**
	 * Set only on a fresh start, so a recreated activity does not show the launch intent's tag
	 * again. onResumeFragments clears it after one use.
	 */
	public boolean pendingRead;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));

		ShowTransparentNavigationBar(null, null);

		NfcAdapter adapter = NfcHelper.getNfcAdapter();
		if (!NfcHelper.isNfcSupported() || (adapter == null)) {
			finish();
			return;
		}
		if (!adapter.isEnabled()) {
			finish();
			return;
		}

		final FragmentManager mgr = getSupportFragmentManager();
		ReadFragment frg = (ReadFragment) mgr.findFragmentByTag("com.lorsaza.gphone.ap.wnd.NfcTag.ReadNfcTagWnd$rb");
		if (frg == null) {
			frg = new ReadFragment();

			final FragmentTransaction ts = mgr.beginTransaction();
			ts.add(0, frg, "com.lorsaza.gphone.ap.wnd.NfcTag.ReadNfcTagWnd$rb");
			FragmentTransactions.commitSafelyForResult(this, ts);
		}
		readFragment = frg;
		if (savedInstanceState == null) {
			pendingRead = true;
		}
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleNfcIntent(intent);
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();

		if (pendingRead) {
			pendingRead = false;
			handleNfcIntent(getIntent());
		}
	}

	@Nullable
	@Override
	public final String getPagePath() {
		return "/ReadNfcTag";
	}

	public final void handleNfcIntent(Intent intent) {
		// readFragment is null when onCreate finished early, and the tag then has no result
		// target.
		if ((intent == null) || (readFragment == null)) {
			return;
		}
		String act = intent.getAction();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(act)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(act)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(act)) {
			Tag tag = IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG,
					Tag.class);
			if (tag != null) {
				NfcTagFragment.show(readFragment, ReadFragment.REQUEST_READ, tag);
			}
		}
	}

}
