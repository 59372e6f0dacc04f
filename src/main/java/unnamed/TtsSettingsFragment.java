/*
 * Settings screen for a voice reminder action, where the user edits the spoken text, speech rate
 * and voice locale, tests speech and opens the system TTS settings. onCreateView builds the
 * controls and starts the background TTS service with actionInitTts when it is not ready.
 * onViewCreated loads the VoiceReminderAction from the hosting ConfigActionWnd and fills the
 * controls. A later TtsStateEvent can mark TTS ready and refresh them. onPause writes text, locale
 * and rate back through setup, but only when TTS was ready. The same six-entry table maps rate
 * selector indices to stored rate values in three places.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;

import java.util.Locale;

public final class TtsSettingsFragment extends BaseFragment2 implements ListItemViewHolder.OnItemClickListener {

	public ChoicePreference2 rateSelector;
	public ChoicePreference2 voiceSelector;

	public AdBannerContainer testButton;
	public AdBannerContainer settingsButton;

	public TextEditorPanel textInput;
	public VoiceReminderAction prefs;
	/**
	 * Controls the enabled state of every control and whether onPause saves; events never set it
	 * back to false.
	 */
	public boolean ttsReady;
	/**
	 * Locales reported by the TTS service; voiceSelector indices point straight into this array.
	 */
	public Locale[] availableLocales;

	@SuppressWarnings("unused")
	public void onEventMainThread(TtsStateEvent event) {
		// Only acts while not yet ready; the controls are refreshed only when attached to a
		// context and after prefs is loaded.
		if (!ttsReady) {
			ttsReady = BgTtsSrvc.TtsState.isReady();
			BgTtsSrvc.TtsState.isReady();
			availableLocales = BgTtsSrvc.locales;
			if (null != getContext() && null != prefs) {
				refreshControls();
			}
		}
	}

	public final void refreshControls() {
		textInput.setViewEnabled(ttsReady);
		rateSelector.setViewEnabled(ttsReady);
		voiceSelector.setViewEnabled(ttsReady);
		testButton.setViewEnabled(ttsReady);
		
		rateSelector.setEntries(new String[]{getString(2131886638), getString(2131886640), getString(2131886601),
			getString(2131886628), getString(2131886634), getString(2131886649)});

		// speech rate values in the order of the rate entries
		final int rate = prefs.speechRate;
		// Example: stored rate 4 sits at index 2, so the third entry is shown; an unknown rate
		// falls back to the index holding 5, which is 4.
		final int[] rates = {0, 2, 4, 3, 5, 1};
		int rateIndex = -1;
		for (int i = 0; i < rates.length; i++) {
			if (rates[i] == rate) {
				rateIndex = i;
				break;
			}
		}
		if (rateIndex < 0) {
			for (int i = 0; i < rates.length; i++) {
				if (rates[i] == 5) {
					rateIndex = i;
					break;
				}
			}
		}
		rateSelector.setIndex(rateIndex);
		
		// Voice entries and selection are rebuilt only when TTS is ready.
		if (ttsReady) {
			final Locale sel = prefs.locale;

			String[] names;
			if ((null != availableLocales) && (availableLocales.length != 0)) {
				names = new String[availableLocales.length];
				for (int i = 0; i < availableLocales.length; i++) {
					names[i] = LocaleManager2.getDisplayName(availableLocales[i]);
				}
			} else {
				names = new String[0];
			}
			voiceSelector.setEntries(names);

			int selIndex = -1;
			if ((null != availableLocales) && (availableLocales.length != 0)) {
				// Locales are matched by their formatted strings; when nothing matches, the index
				// stays -1.
				final String key = CommonUtils.formatLocale(sel, new StringBuilder());
				final StringBuilder sb = new StringBuilder();
				for (int i = 0; i < availableLocales.length; i++) {
					if (CommonUtils.formatLocale(availableLocales[i], sb).equals(key)) {
						selIndex = i;
						break;
					}
				}
			}
			voiceSelector.setIndex(selIndex);
		}
	}

	@Override
	public final void onPause() {
		if (ttsReady) {
			final VoiceReminderAction ats = prefs;
			String t = textInput.text2;
			final int nVoice = voiceSelector.selectedIndex;
			Locale l = null;
			
			if ((null != availableLocales) && (availableLocales.length != 0)) {
				// An out-of-range voice index saves a null locale.
				if ((nVoice >= 0) && (nVoice < availableLocales.length)) {
					l = availableLocales[nVoice];
				}
			}

			final int nRate = rateSelector.selectedIndex;
			final int[] rates = {0, 2, 4, 3, 5, 1};
			// A rate index outside 0..5, such as -1, saves the default rate 5.
			ats.setup(t, l, ((nRate >= 0) && (nRate < 6)) ? rates[nRate] : 5);
		}
		super.onPause();
	}

	@Override
	public final void onItemClick(ListItemViewHolder sender) {
		final Context ctx = getContext();
		if (ctx == null) {
			return;
		}
		
		if (sender == testButton) {
			if (ttsReady) {
				final String s = textInput.text2;
				final int nVoice = voiceSelector.selectedIndex;
				Locale l = null;
				
				if ((null != availableLocales) && (availableLocales.length != 0)) {
					if ((nVoice >= 0) && (nVoice < availableLocales.length)) {
						l = availableLocales[nVoice];
					}
				}

				final int nRate = rateSelector.selectedIndex;
				final int[] rates = {0, 2, 4, 3, 5, 1};
				final int nSpeechRate = ((nRate >= 0) && (nRate < 6)) ? rates[nRate] : 5;
				
				// If speech is playing, the test button stops it; otherwise it speaks, using a
				// fixed string for blank input and the app locale when no voice is selected.
				if ((null != BgTtsSrvc.tts) && BgTtsSrvc.TtsState.isReady() && BgTtsSrvc.tts.isSpeaking()) {
					if ((null != BgTtsSrvc.tts) && BgTtsSrvc.TtsState.isReady() && BgTtsSrvc.tts.isSpeaking()) {
						try {
							BgTtsSrvc.tts.stop();
						} catch (Exception ignore) {
						}
					}
				} else {
					String ss = s;
					
					if ((null == ss) || TextUtils.isEmpty(ss.trim())) {
						ss = CoreApp.InstanceHolder.getInstance().getString(2131886951);
					}
					if (null == l) l = LocaleManager2.getAppLocale();
					
					// The rate value is converted by VoiceReminderPrefs before the speak task is
					// posted.
					final int ttsMode = VoiceReminderPrefs.mapOptionToValue(nSpeechRate);
					ApiCallbacks.post(new TtsSpeakTask(ss, l, ttsMode));
				}
			}
		} else if (sender == settingsButton) {
			if (ColorMath.hasTtsOrAccessibility()) {
				ctx.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
			} else {
				MessageDialogFragment.showIfActivity(ctx, null, ctx.getString(2131886318));
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		FragmentActivity a = getActivity();
		FocusableLinearLayout root = new FocusableLinearLayout(a);
		
		BusRegistry.registerLifecycle(this);

		final LifecycleOwner olo;
		
		// When TTS is already up, the locale list is taken at once; otherwise readiness waits for
		// a later TtsStateEvent.
		if (BgTtsSrvc.TtsState.isReady()) {
			ttsReady = true;
			BgTtsSrvc.TtsState.isReady();
			availableLocales = BgTtsSrvc.locales;
		} else {
			ttsReady = false;

			Intent i = new Intent(a, BgTtsSrvc.class);
			
			i.setAction(BgTtsSrvc.actionInitTts);
			IntentUtils.startServiceSafely(a, i);
		}
		olo = getViewLifecycleOwner();
		
		textInput = new TextEditorPanel(a, olo, root);
		textInput.setText3(getString(2131886629));
		textInput.special = true;

		rateSelector = new ChoicePreference2(a, olo, root);
		rateSelector.setText3(getString(2131886602));
		
		voiceSelector = new ChoicePreference2(a, olo, root);
		voiceSelector.setText3(getString(2131886626));

		settingsButton = new AdBannerContainer(a, olo, root);
		settingsButton.setText3(getString(2131886311));
		settingsButton.setTitle(getString(2131886654));
		settingsButton.setClickListener(this);

		testButton = new AdBannerContainer(a, olo, root);
		testButton.setText3(getString(2131887208));
		testButton.setVisible(false);
		testButton.setClickListener(this);
		testButton.showDivider();
		
		return root;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// The host context must be a ConfigActionWnd whose action is a VoiceReminderAction, or the
		// casts throw. prefs is set before refreshControls, which reads prefs.speechRate.
		ConfigActionWnd hostWnd = (ConfigActionWnd) getContext();
		VoiceReminderAction ats = (VoiceReminderAction) hostWnd.action;
		
		prefs = ats;
		textInput.applyText(ats.text);
		refreshControls();
	}
}
