/*
 * Runs one shared TextToSpeech engine on a background intent worker. Three intent actions drive
 * it: start the engine, release it, or speak a text. Callers use speak() to pack the text, locale,
 * audio usage and a notification flag into an intent. The worker then waits for the engine,
 * switches its language if needed and queues the utterance. The engine, its state code in
 * initState and the utterance counter are static, so every service instance shares them, and
 * engine work runs while holding ttsLock. A process-wide memory listener sends the release action
 * under memory pressure, and the next speak builds a new engine.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import androidx.annotation.Nullable;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.IntentWorkerService;
import unnamed.VoiceReminderPrefs;
import unnamed.CommonUtils;
import unnamed.TtsStateEvent;
import unnamed.IntentUtils;
import unnamed.TextFormats;
import unnamed.TtsProgressListener;
import unnamed.DiagnosticLog;
import unnamed.LocaleManager2;
import unnamed.TtsInitListener;
import unnamed.BusRegistry;
import unnamed.BaseApp;

/**
 * Access to TTS may block.
 */
public final class BgTtsSrvc extends IntentWorkerService {

    /** 0=not initialized, 10=initializing, 100=ready, 101=init failed */
    public final static AtomicInteger initState = new AtomicInteger();
    /**
     * The shared engine; null before initTts creates it and after a release.
     */
    public static TextToSpeech tts;
    /** notify all thread waiting for [tts] */
    public final static Object ttsLock = new Object();
    /**
     * Registered with the application at most once per process, by the first onCreate that finds
     * it null.
     */
    public static AppStateListener lifecycleListener;
    public static Locale[] locales = new Locale[0];
    /**
     * Longest text passed to the engine; speakFromIntent cuts longer text to this length. It holds
     * 4000 until initTts on this instance reads the platform limit.
     */
    public int maxInputLength = 4000;
    /**
     * Counter behind utterance ids; the first speak in a process gets id "1", the next "2".
     */
    public static long utteranceSeq;

    public BgTtsSrvc() {
        super(BgTtsSrvc.class.getName());
    }

    public final static class TtsState {
        /**
         * True only for code 100; 0 (idle), 10 (starting) and 101 (failed) all count as not ready.
         */
        public static boolean isReady() {
            return initState.get() == 100;
        }
    }

    /**
     * Each action is the class name plus a suffix, and onHandleIntent compares actions with
     * equals.
     */
    public final static String actionInitTts = BgTtsSrvc.class.getName() + ".InitTtsEngineAction";
    public final static String actionReleaseTts = BgTtsSrvc.class.getName() + ".ReleaseTtsEngineAction";
    public final static String actionSpeak = BgTtsSrvc.class.getName() + ".SpeakAction";

    /**
     * Packs the request into extras that speakFromIntent reads back: "msg" is the text, "loc" the
     * locale formatted by CommonUtils and parsed back later, "as" becomes the AudioAttributes
     * usage, and "fsn" makes speaking depend on the "sn" preference. Returns at once; speaking
     * happens later on the worker thread.
     */
    public static void speak(Context context, String txt, Locale locale, int audioStream, boolean followSystemNotification) {
        Intent srvcIt = new Intent(context, BgTtsSrvc.class);
        srvcIt.setAction(actionSpeak);
        srvcIt.putExtra("msg", txt);
        srvcIt.putExtra("loc", CommonUtils.formatLocale(locale, new StringBuilder()));
        srvcIt.putExtra("as", audioStream);
        srvcIt.putExtra("fsn", followSystemNotification);
        IntentUtils.startServiceSafely(context, srvcIt);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Static check so that creating the service again does not add a second listener.
        if(lifecycleListener == null) {
            lifecycleListener = new AppStateListener();
            CoreApp.InstanceHolder.getInstance().addListener(lifecycleListener);
        }
    }

    public final static class AppStateListener extends BaseApp.AppStateListener {
        @Override
        public final void onMemoryLevel(int level) {
            // UI_HIDDEN and BACKGROUND are ignored; any other trim level with a live engine
            // requests a release.
            switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                return;
            }
            if(tts == null) {
                return;
            }
            // Checked again under the lock because a release may have run between the first check
            // and taking the lock. The shutdown itself runs later on the worker, not here.
            synchronized (ttsLock) {
                if(tts == null) {
                    return;
                }
                Context context = CoreApp.InstanceHolder.getInstance();
                Intent srvcIt = new Intent(context, BgTtsSrvc.class);
                srvcIt.setAction(actionReleaseTts);
                IntentUtils.startServiceSafely(context, srvcIt);
            }
        }
    }

    /** worker thread */
    @Override
    public final void onHandleIntent(@Nullable Intent intent) {
        // Without resources or a content resolver the intent is dropped.
        if(intent == null || getResources() == null || getContentResolver() == null) {
            return;
        }
        String action = intent.getAction();
        if(action == null || action.length() == 0) {
            return;
        }

        if(action.equals(actionInitTts)) {
            synchronized (ttsLock) {
                // waitForTts starts the engine when idle and blocks up to 3 seconds for an
                // outcome; the lock is reentrant, so taking it again inside is fine.
                waitForTts();
                if(!TtsState.isReady()) {
                    DiagnosticLog.logInfo(this, "bgtts: init failure");
                }
            } //end sync
        } else if(action.equals(actionReleaseTts)) {
            // Early exit without the lock; the null check is repeated under ttsLock before
            // shutdown.
            if(tts == null) {
                return;
            }
            synchronized (ttsLock) {
                if (tts != null) {
                    tts.shutdown();
                    tts = null;
                    // Reset to 0 so the next waitForTts builds a new engine, and the event tells
                    // listeners the state changed.
                    initState.set(0);
                    BusRegistry.INSTANCE.post(new TtsStateEvent());
                }
            }
        } else if(action.equals(actionSpeak)) {
            // Only a recorded failure (101) skips the request; states 0 and 10 fall through, and
            // speakFromIntent waits for the engine.
            if(initState.get() == 101) {
                DiagnosticLog.logInfo(this, "bgtts: abort to speak as init not success");
                return;
            }
            synchronized (ttsLock) {
                try {
                    // Exceptions from the engine are reported through BaseApp instead of escaping
                    // the worker.
                    speakFromIntent(intent);
                } catch (Exception e) {
                    BaseApp.AppAccess.reportException("tts speak", e);
                }
            }
        }
    }

    @Nullable
    public final TextToSpeech waitForTts() {
        // Read before taking the lock, so that a change made during this call can be detected and
        // announced.
        boolean prevIsReady = TtsState.isReady();
        synchronized (ttsLock) {
            if(initState.get() == 0) {
                initTts();
            }
            //wait up to 3 sec for the init result
            if(initState.get() != 100 && initState.get() != 101) {
                try {
                    // An interrupt ends the wait early and is ignored; the state check below
                    // decides the result.
                    ttsLock.wait(3000);
                } catch (InterruptedException ignore) {
                }
            }
            if (initState.get() != 100 && initState.get() != 101) {
                return null;
            }
        }
        TextToSpeech textToSpeech = tts;
        if(textToSpeech == null) {
            return null;
        }
        if (prevIsReady != TtsState.isReady()) {
            BusRegistry.INSTANCE.post(new TtsStateEvent());
        }
        return textToSpeech;
    }

    /**
     * Sets state 10 and creates the engine with the application context; TtsInitListener receives
     * the result asynchronously. Exceptions during construction are swallowed.
     */
    public final void initTts() {
        if(tts != null) {
            return;
        }
        initState.set(10);
        try {
            // Platform limit on input length, used later to cut long text.
            maxInputLength = TextToSpeech.getMaxSpeechInputLength();
            Context context = CoreApp.InstanceHolder.getInstance();
            tts = new TextToSpeech(context, new TtsInitListener(this, context));
            tts.setOnUtteranceProgressListener(new TtsProgressListener());
        } catch (Exception ex) {
        }
    }

    /**
     * Drops the request when "fsn" is set but the "sn" preference is off, when the text or locale
     * is empty, or when the engine is not ready. Text longer than maxInputLength is cut; for
     * example, 5000 chars with a 4000 limit keeps chars 0 to 3999.
     */
    public final void speakFromIntent(final Intent intent) {
        if (intent.getBooleanExtra("fsn", false) && !VoiceReminderPrefs.getPrefs().getBoolean("sn", false)) {
            return;
        }
        String txt = intent.getStringExtra("msg");
        if (txt == null || txt.length() == 0) {
            return;
        }
        if (txt.length() > maxInputLength) {
            txt = txt.substring(0, maxInputLength);
        }

        String loc = intent.getStringExtra("loc");
        if (loc == null || loc.length() == 0) {
            return;
        }

        TextToSpeech textToSpeech = waitForTts();
        if (textToSpeech == null || !TtsState.isReady()) {
            DiagnosticLog.logInfo(this, "bgtts: init failure");
            return;
        }

        // The current language comes from the active voice, or else from getLanguage. setLanguage
        // is called only when that language is unknown or isSameLanguage reports a difference from
        // the target.
        Voice voice = textToSpeech.getVoice();
        @Nullable
        Locale dftLoc = voice == null ? null : voice.getLocale();
        if (dftLoc == null) {
            dftLoc = textToSpeech.getLanguage();
        }
        Locale targetLoc = CommonUtils.parseLocale(loc);
        if(dftLoc == null || !LocaleManager2.isSameLanguage(LocaleManager2.toLocaleTag(dftLoc), LocaleManager2.toLocaleTag(targetLoc))) {
            // Not-supported and missing-data results abort; any other result goes on to speak.
            int langEr = textToSpeech.setLanguage(targetLoc);
            if (langEr == TextToSpeech.LANG_NOT_SUPPORTED) {
                DiagnosticLog.logInfo(BgTtsSrvc.this, "bgtts: lang not supported");
                return;
            } else if (langEr == TextToSpeech.LANG_MISSING_DATA) {
                DiagnosticLog.logInfo(BgTtsSrvc.this, "bgtts: lang data missed");
                return;
            }
            //else LANG_COUNTRY_AVAILABLE LANG_COUNTRY_VAR_AVAILABLE LANG_AVAILABLE
        }

        // The static counter gives each utterance in the process a distinct id.
        ++utteranceSeq;
        String utteranceId = String.valueOf(utteranceSeq);
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        // The "as" extra is applied as the usage; it defaults to USAGE_NOTIFICATION when absent.
        builder.setUsage(intent.getIntExtra("as", AudioAttributes.USAGE_NOTIFICATION));
        builder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
        textToSpeech.setAudioAttributes(builder.build());
        //queue after the pending utterances
        if (textToSpeech.speak(txt, TextToSpeech.QUEUE_ADD, null, utteranceId) != TextToSpeech.SUCCESS) {
            DiagnosticLog.logInfo(this, "bgtts: err when speak [" + TextFormats.ellipsize(8, txt) + "]");
        }
    }
}
