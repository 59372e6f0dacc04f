/*
 * Settings screen for spoken notification reminders: speak mode, TTS language, an app filter and a
 * keyword filter, all stored in VoiceReminderPrefs. onCreate reads the stored values, asks
 * BgTtsSrvc to initialise TTS if it is not ready, and builds the choice rows with populateLists. A
 * TtsStateEvent rebuilds those rows once TTS becomes ready. The app and keyword filters are saved
 * as soon as a radio, the checkbox or a result from PickAppsWnd or EditKeywordListWnd changes
 * them. Mode and language are written only in onPause, and only when they differ from the cached
 * values. Each write uses a fresh ClientEditor followed by commit.
 */
package com.lorsaza.gphone.ap.wnd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lorsaza.gphone.ap.srvc.BgTtsSrvc;
import com.lorsaza.gphone.ap.trigger.ui.ListCurNotysWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AdActivityHost;
import unnamed.AdBannerContainer;
import unnamed.AdContainer;
import unnamed.BusRegistry;
import unnamed.ChoicePreference2;
import unnamed.ColorMath;
import unnamed.CommonUtils;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;
import unnamed.IntentUtils;
import unnamed.JsonPrefs;
import unnamed.PreferencesRegistry;
import unnamed.ListItemViewHolder;
import unnamed.LocaleManager2;
import unnamed.MessageDialogFragment;
import unnamed.NotifAccessUtil;
import unnamed.TextFormats;
import unnamed.TtsStateEvent;
import unnamed.VoiceReminderPrefs;
import unnamed.WindowRefreshHelper;

public final class SpeakNotyPrefsWnd extends HostActivity
        implements AdActivityHost.InterstitialListener,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, ListItemViewHolder.OnItemClickListener {

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    public static final int REQUEST_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493204);
        if (ShowTransparentNavigationBar(requireView(2131297275), null)) {
            com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
                com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(2131296337)),
                com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(2131296531))
            );
        }
        SetSupportActionBar(2131297276);

        // Cached values that onPause compares against, so unchanged settings are not written
        // again.
        mPrefs = VoiceReminderPrefs.INSTANCE;
        mSpeakMode = VoiceReminderPrefs.getReminderCount();
        mCurrentTtsLocale = VoiceReminderPrefs.getLocale();

        // Registers with BusRegistry; onEventMainThread below handles TtsStateEvent.
        BusRegistry.registerLifecycle(this);

        // Init TTS.
        if (BgTtsSrvc.TtsState.isReady()) {
            mTtsReady = true;
            BgTtsSrvc.TtsState.isReady();
            mTtsLocales = BgTtsSrvc.locales;
        } else {
            mTtsReady = false;
            Intent i = new Intent(this, BgTtsSrvc.class);
            i.setAction(BgTtsSrvc.actionInitTts);
            IntentUtils.startServiceSafely(this, i);
        }

        mAppsRadios = (RadioGroup) getView(2131296381);
        mAppsButton = (Button) getView(2131296380);
        mKeywordsCheck = (CheckBox) getView(2131296770);
        mKeywordsButton = (Button) getView(2131296771);
        mContainer = (ViewGroup) getView(2131297297);

        // "apns" true (the default) checks the first radio and false checks the other. The
        // checkbox shows the inverse of "akws", so it starts unchecked by default.
        mAppsRadios.check(VoiceReminderPrefs.getPrefs().getBoolean("apns", true) ? 2131296366 : 2131296379);
        mKeywordsCheck.setChecked(!VoiceReminderPrefs.getPrefs().getBoolean("akws", true));
        updateAppsText();
        updateKeywordsText();
        populateLists();

        // Listeners are attached only after the initial state is set, so setting it up writes
        // nothing back.
        mAppsRadios.setOnCheckedChangeListener(this);
        mAppsButton.setOnClickListener(this);
        mKeywordsCheck.setOnCheckedChangeListener(this);
        mKeywordsButton.setOnClickListener(this);
    }

    public void onEventMainThread(final TtsStateEvent event) {
        // Acts only while TTS is not yet marked ready. After the first ready event, later events
        // no longer rebuild the lists.
        if (!mTtsReady) {
            mTtsReady = BgTtsSrvc.TtsState.isReady();
            BgTtsSrvc.TtsState.isReady();
            mTtsLocales = BgTtsSrvc.locales;
            populateLists();
        }
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu that opens ListCurNotysWnd is inflated only when notifications are supported.
        if (NotifAccessUtil.supportsNotifications()) {
            getMenuInflater().inflate(2131623959, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2131296845) {
            if (NotifAccessUtil.supportsNotifications()) {
                startActivity(new Intent(this, ListCurNotysWnd.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in setAdActive.
        WindowRefreshHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Speak mode item.
        if (mTtsReady) {
            // Maps the selected row to a stored mode with the same table as populateLists, so both
            // must stay in the same order as the entries. Index 2 gives mode 4; an out-of-range
            // index such as -1 falls back to mode 5.
            int mode = 5;
            int newIndex = mModeList.selectedIndex;
            int[] speakModeValues = {0, 2, 4, 3, 5, 1};
            if (newIndex >= 0 && newIndex < speakModeValues.length) {
                mode = speakModeValues[newIndex];
            }
            // Writes only when the mode changed, then updates the cache so a second pause does not
            // write again.
            if (mode != mSpeakMode) {
                mSpeakMode = mode;
                PreferencesRegistry.PreferencesHandle prefs = VoiceReminderPrefs.getPrefs();
                PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(prefs);
                JsonPrefs.Editor batch = editor.prefsEditor;
                // The editor either holds a batch editor, which takes the value before the key, or
                // collects pending values under the prefs lock until commit.
                if (batch != null) {
                    batch.putInt(mode, "as");
                } else {
                    synchronized (prefs) {
                        editor.pendingValues.put("as", Integer.valueOf(mode));
                    }
                }
                editor.commit();
            }
        }
        // Language item.
        if (mTtsReady) {
            Locale newLocale = null;
            int newIndex = mLocaleList.selectedIndex;
            // newLocale stays null when no TTS locales are known or the selection is out of range.
            if ((mTtsLocales != null) && (mTtsLocales.length != 0) && (newIndex >= 0) && (newIndex < mTtsLocales.length)) {
                newLocale = mTtsLocales[newIndex];
            }
            // Stores a locale when nothing valid is selected or when isSameLanguage reports the
            // old and new tags as different languages; otherwise nothing is written.
            if ((newLocale == null)
                    || (!LocaleManager2.isSameLanguage(
                            LocaleManager2.toLocaleTag(mCurrentTtsLocale),
                            LocaleManager2.toLocaleTag(newLocale)))
            ) {
                // The cache keeps null, but the stored "loc" value falls back to the app locale.
                mCurrentTtsLocale = newLocale;
                if (newLocale == null) {
                    newLocale = LocaleManager2.getAppLocale();
                }
                PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
                editor.putString("loc", CommonUtils.formatLocale(newLocale, new StringBuilder()));
                editor.commit();
            }
        }
        super.onPause();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        final int resumeCount = GetResumeFragmentsCalledCount();
        // Only the first onResumeFragments shows the ad and schedules a window refresh.
        if (1 == resumeCount) {
            showAd("/Ad/SpeakNotyPrefs");
            WindowRefreshHelper.scheduleRefresh(this);
        }
    }

    @Override
    public final void setAdActive(boolean hasFocus) {
        // Registration happens only on true; onDestroy unregisters.
        if (hasFocus) {
            WindowRefreshHelper.getInstance().register(this);
        }
    }

    @Override
    public final String getPagePath() {
        return "/SpeakNotyPrefs";
    }

    @Override
    public final void onActivityResultFragments(final int requestCode, final int resultCode, final Intent data) {
        if (REQUEST_EDIT_KWS == requestCode) {
            // An empty keyword list is stored as null, the same as having no keywords; a missing
            // result leaves the preference untouched.
            if ((RESULT_OK == resultCode) && (data != null)) {
                ArrayList<String> kws = data.getStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS);
                if ((kws != null) && kws.isEmpty()) {
                    kws = null;
                }
                PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
                editor.putStringList("kws", kws);
                editor.commit();
                updateKeywordsText();
            }
        } else if (REQUEST_EDIT_APPS == requestCode) {
            // Both lists are stored together, each turned into null when empty. A RESULT_OK with
            // no data clears both.
            if (RESULT_OK == resultCode) {
                ArrayList<String> preNames = null;
                ArrayList<String> pickPkgs = null;
                if (data != null) {
                    preNames = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
                    pickPkgs = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
                }
                if ((preNames != null) && (preNames.isEmpty())) {
                    preNames = null;
                }
                if ((pickPkgs != null) && (pickPkgs.isEmpty())) {
                    pickPkgs = null;
                }
                PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
                editor.putStringList("pns", preNames);
                editor.putStringList("ans", pickPkgs);
                editor.commit();
                updateAppsText();
            }
        } else {
            super.onActivityResultFragments(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Each radio writes its matching "apns" value at once; any other id is ignored.
        if (checkedId == 2131296366) {
            PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
            editor.putBoolean("apns", true);
            editor.commit();
        } else if (checkedId == 2131296379) {
            PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
            editor.putBoolean("apns", false);
            editor.commit();
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mKeywordsCheck) {
            PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
            // The checkbox is stored inverted: checked writes "akws" false.
            editor.putBoolean("akws", !isChecked);
            editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Opening the keyword editor first checks the box, which through the listener stores
        // "akws" as false. Null keywords are passed on as an empty list.
        if (viewId == mKeywordsButton.getId()) {
            mKeywordsCheck.setChecked(true);
            ArrayList<String> kws = VoiceReminderPrefs.getKeywords();
            Intent i = new Intent(this, EditKeywordListWnd.class);
            i.putStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS, kws != null ? kws : new ArrayList<String>());
            startActivityForResult(i, REQUEST_EDIT_KWS);
        } else if (viewId == mAppsButton.getId()) {
            // Opening the app picker first checks the second radio, which through the listener
            // stores "apns" as false.
            mAppsRadios.check(2131296379);
            ArrayList<String> preSel = VoiceReminderPrefs.getPhoneNumbers();
            Intent i = new Intent(this, PickAppsWnd.class);
            i.putExtra(PickAppsWnd.EXTRA_MULTI_SELECT, false);
            i.putExtra(PickAppsWnd.EXTRA_LAUNCHABLE_ONLY, false);
            i.putExtra(PickAppsWnd.EXTRA_SHOW_DISABLED, false);
            if (preSel != null) {
                i.putStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES, preSel);
            }
            startActivityForResult(i, REQUEST_EDIT_APPS);
        }
    }

    @Override
    public final void onItemClick(ListItemViewHolder item) {
        if (item == mTtsSettings) {
            // When hasTtsOrAccessibility is false, such as with no TTS engine, a message replaces
            // the settings screen.
            if (ColorMath.hasTtsOrAccessibility()) {
                startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
            } else { // For example: there is no TTS engine on the device.
                MessageDialogFragment.showIfActivity(this, null, getString(2131886318));
            }
        }
    }

    public final void updateAppsText() {
        // An absent or empty "ans" list shows the placeholder text; otherwise the names are joined
        // with joinTruncated.
        ArrayList<String> list = (ArrayList<String>) VoiceReminderPrefs.getPrefs().getStringList("ans", new ArrayList<>());
        String appsText;
        if ((list == null) || (list.size() == 0)) {
            appsText = getString(2131886951);
        } else {
            appsText = TextFormats.joinTruncated(list);
        }
        mAppsButton.setText(appsText);
    }

    public final void updateKeywordsText() {
        String kwsText;
        ArrayList<String> list = VoiceReminderPrefs.getKeywords();
        // Same rule as updateAppsText, applied to the keyword list.
        if ((list == null) || (list.size() == 0)) {
            kwsText = getString(2131886951);
        } else {
            kwsText = TextFormats.joinTruncated(list);
        }
        mKeywordsButton.setText(kwsText);
    }

    public final void populateLists() {
        // Rebuilds the container from scratch in order: the mode row, the language row only when
        // TTS is ready, then the TTS settings row.
        mContainer.removeAllViews();
        mModeList = new ChoicePreference2(SpeakNotyPrefsWnd.this, this, mContainer);
        mModeList.setText3(getString(2131886602));
        mModeList.setEntries(new String[] {
            getString(2131886638),
            getString(2131886640),
            getString(2131886601),
            getString(2131886628),
            getString(2131886634),
            getString(2131886649)
        });
        // Finds the row index of the stored mode. Mode 3 gives index 3; an unknown mode such as 7
        // falls back to mode 5, at index 4.
        int[] speakModeValues = {0, 2, 4, 3, 5, 1};
        int modeIndex = -1;
        for (int i = 0; i < speakModeValues.length; ++i) {
            if (speakModeValues[i] == mSpeakMode) {
                modeIndex = i;
                break;
            }
        }
        if (modeIndex < 0) {
            // Unknown mode: select the fallback mode 5.
            for (int i = 0; i < speakModeValues.length; ++i) {
                if (speakModeValues[i] == 5) {
                    modeIndex = i;
                    break;
                }
            }
        }
        mModeList.setIndex(modeIndex);
        // mLocaleList is null while TTS is not ready; onPause reads it only when mTtsReady is
        // true.
        if (mTtsReady) {
            mLocaleList = new ChoicePreference2(SpeakNotyPrefsWnd.this, this, mContainer);
            mLocaleList.setText3(getString(2131886626));

            String[] ttsLangNames = null;
            if ((mTtsLocales != null) && (mTtsLocales.length != 0)) {
                ttsLangNames = new String[mTtsLocales.length];
                for(int i = 0; i < ttsLangNames.length; ++i) {
                    Locale loc = mTtsLocales[i];
                    ttsLangNames[i] = LocaleManager2.getDisplayName(loc);
                }
            } else {
                // Without locales the row is given an empty entry array.
                ttsLangNames = new String[0];
            }
            mLocaleList.setEntries(ttsLangNames);

            int newIndex = -1;
            if ((mTtsLocales != null) && (mTtsLocales.length != 0)) {
                // Matches locales by their formatted text, so the selected row is -1 when no TTS
                // locale formats the same as the cached one.
                String locale = CommonUtils.formatLocale(mCurrentTtsLocale, new StringBuilder());
                int len = mTtsLocales.length;
                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < len; ++i) {
                    Locale loc = mTtsLocales[i];
                    if (CommonUtils.formatLocale(loc, builder).equals(locale)) {
                        newIndex = i;
                        break;
                    }
                }
            }
            mLocaleList.setIndex(newIndex);
        } else {
            mLocaleList = null;
        }
        // TTS settings item.
        mTtsSettings = new AdBannerContainer(SpeakNotyPrefsWnd.this, this, mContainer);
        // Row that opens the system TTS settings through onItemClick.
        mTtsSettings.setText3(getString(2131886311));
        mTtsSettings.setTitle(getString(2131886654));
        mTtsSettings.setClickListener(this);
    }

    /**
     * Request codes 100 and 101 tell onActivityResultFragments which editor returned.
     */
    private static final int REQUEST_EDIT_KWS = 100;
    private static final int REQUEST_EDIT_APPS = REQUEST_EDIT_KWS + 1;

    public VoiceReminderPrefs mPrefs;
    public RadioGroup mAppsRadios;
    public Button mAppsButton;
    public CheckBox mKeywordsCheck;
    public Button mKeywordsButton;
    public ViewGroup mContainer;
    /**
     * Last stored speak mode, compared against in onPause.
     */
    public int mSpeakMode;
    /**
     * Whether TTS locales are available; it decides whether the language row exists and whether
     * onPause saves mode and language.
     */
    public boolean mTtsReady;
    public Locale mCurrentTtsLocale;
    /**
     * Locales reported by BgTtsSrvc; row i of the language list is locale i.
     */
    public Locale[] mTtsLocales;
    public ChoicePreference2 mLocaleList;
    public ChoicePreference2 mModeList;
    public AdBannerContainer mTtsSettings;
}
