/*
 * Launch activity that runs a numbered chain of startup steps and then opens TopWnd. goToStep
 * posts each step to the activity. setStep refuses to move backwards, updates the step label and
 * relocks the next button. Each step either calls goToStep(step + 1) itself or hands off to a
 * dialog, child activity, billing query or consent request that advances later. Content setup runs
 * in a lifecycle-scoped coroutine after setContentView, and mStep is saved and restored across
 * recreation. Step 8, or any higher step, sends MSG_GOTO to TopLaunchHandler, which starts TopWnd
 * and finishes this activity.
 */
package com.lorsaza.gphone.ap.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.setup.AppSetupWnd;
import com.lorsaza.gphone.ap.setup.PermissionFragment;
import com.lorsaza.gphone.ap.setup.ShowDescFragment;
import com.lorsaza.gphone.ap.srvc.BtRecv;
import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.ump.ConsentRequestParameters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ActivityTask;
import unnamed.AdContainer;
import unnamed.Analytics;
import unnamed.BannerAdLoader;
import unnamed.BaseActivity3;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment2;
import unnamed.BaseFragmentWnd;
import unnamed.BooleanHolder;
import unnamed.ButtonHolder;
import unnamed.CallInBackgroundCoroutine;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.ConsentUpdateFailureListener;
import unnamed.ConsentUpdateListener;
import unnamed.ContentSetupCoroutine;
import unnamed.CoroutineContexts;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineUtils2;
import unnamed.ButtonCountdownCoroutine;
import unnamed.DefaultAdManager;
import unnamed.DeviceChecks;
import unnamed.DeviceState;
import unnamed.DialogFactory;
import unnamed.CacheManager;
import unnamed.ExpandableBottomSheet;
import unnamed.Features;
import unnamed.ActivityDialogFragment;
import unnamed.FragmentTransactions;
import unnamed.FunctionRef;
import unnamed.GdprConsent;
import unnamed.GooglePlayErrorDialog;
import unnamed.IoDispatchers;
import unnamed.AppRestartAction;
import unnamed.AdActivityHost;
import unnamed.LifecycleScopes;
import unnamed.Logger2;
import unnamed.PackageInfoUtil;
import unnamed.MemoryUtils;
import unnamed.MainWndLifecycleObserver;
import unnamed.NativeBannerAdLoader;
import unnamed.NextPageClickListener;
import unnamed.NotificationHelper;
import unnamed.PackageHelper;
import unnamed.PlayServicesUtil;
import unnamed.PrefsEditorUtil;
import unnamed.PrivacyPolicyDialog;
import unnamed.ReviewPromptBlock;
import unnamed.SetContentViewCoroutineKt;
import unnamed.ErrorAwareTask;
import unnamed.TemporaryButtonLockDialog;
import kotlin.jvm.functions.Function1;
import unnamed.ActivityBase;
import unnamed.WindowRefreshHelper;

/**
 * ConfirmCallback serves the low-RAM dialog. AdVisibilityListener lets the choice dialog restore
 * its buttons when an ad's visibility changes.
 */
public final class MainWnd extends BaseActivity3 implements ConfirmDialog.ConfirmCallback, AdActivityHost.AdVisibilityListener {

    /**
     * Keys are prefixed with the class name. EXTRA_SW carries the launch mode both into this
     * activity and on to TopWnd, and EXTRA_STEP stores mStep in the saved-state bundle.
     */
    public static final String EXTRA_SW = MainWnd.class.getName() + ".sw";
    public static final String EXTRA_SRC = MainWnd.class.getName() + ".src";
    public static final String EXTRA_STEP = MainWnd.class.getName() + ".step";

    private static final String TAG_FRG_MAIN = "com.lorsaza.gphone.ap.main.MainWnd$eho";
    private static final String TAG_ERR_DLG = "gkj";
    /**
     * Request codes that onActivityResultFragments uses to tell the what's-new screen (step 3)
     * from the setup screen (step 2).
     */
    private static final int REQ_WHATS_NEW = 100;
    private static final int REQ_SETUP = 101;

    /**
     * Current step, starting at 1; setStep only lets it stay the same or grow.
     */
    public int mStep = 1;
    public MainFrg mFragment;
    public TextView mStepText;
    public ButtonHolder mButton;
    public ObjectAnimator mProgressAnimator;
    /**
     * Same holder as the local suc in onCreate; it becomes true only after setContentView
     * succeeds, and onDestroy and onActivityResultFragments do nothing while it is false.
     */
    public BooleanHolder mInitialized;

    /**
     * Retained fragment with no view, added under TAG_FRG_MAIN; step 4 reads its getActivity to
     * find the MainWnd it is currently attached to.
     */
    public static final class MainFrg extends BaseFragment2 {
        public static final int EXTRA_STEP0 = 0;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Retaining the instance keeps the same fragment across configuration changes, so the
            // content callback finds it by tag instead of adding a duplicate.
            setRetainInstance(true);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    public TopLaunchHandler mHandler;

    public static final class TopLaunchHandler extends ActivityBase.WeakHandler {
        public TopLaunchHandler(blBaseGgFrgWnd wnd) {
            super(wnd);
        }

        @Override
        public void handleDeferred(Message msg) {
            MainWnd wnd = (MainWnd) getActivity();
            // The handler holds the activity weakly, so a message arriving after the activity is
            // gone is dropped.
            if (msg.what==MSG_GOTO && wnd!=null) {
                int launchMode = wnd.mLaunchMode;
                Intent intent = new Intent(wnd, TopWnd.class);
                // An unset launch mode is promoted when the enable_rule preference is on; for
                // example, with no EXTRA_SW extra (0) and enable_rule true, TopWnd receives 2.
                if (launchMode==0 &&
                    PreferenceManager.getDefaultSharedPreferences(wnd).getBoolean("enable_rule", false)) {
                    launchMode = 2;
                }
                intent.putExtra(EXTRA_SW, launchMode);
                wnd.startActivity(intent);
                // Finishing removes this window from the back stack once TopWnd is up.
                wnd.finish();
            }
        }
    }

    private static final int MSG_GOTO = 100;
    /**
     * Read from EXTRA_SW in the content callback and defaults to 0; TopLaunchHandler passes it on
     * to TopWnd.
     */
    public int mLaunchMode;

    /**
     * start {@link MainWnd} and clear history stack.
     */
    public static void start(Context ctx) {
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and CLEAR_TOP
        // brings an existing MainWnd forward by clearing the activities above it.
        Intent intent = new Intent(ctx, MainWnd.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    @Override
    public AdContainer CreateAdManager() {
        return null;
    }

    @Override
    public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        // Results that arrive before setup finished are ignored, so no step advances on a
        // half-built window.
        if (!mInitialized.value) {
            return;
        }
        // After the what's-new screen, and after a successful setup, the next step is posted with
        // a 600 ms delay; a cancelled setup finishes this activity instead.
        if (requestCode == REQ_WHATS_NEW) {
            PostDelayed(new ActivityTask(this) {
                @Override
                public void runOnActivity(Activity activity) {
                    goToStep(mStep + 1);
                }
            }, 600);
        } else if (requestCode == REQ_SETUP) {
            if (resultCode == Activity.RESULT_OK) {
                PostDelayed(new ActivityTask(this) {
                    @Override
                    public void runOnActivity(Activity activity) {
                        goToStep(mStep + 1);
                    }
                }, 600);
            } else {
                finish();
            }
        } else {
            super.onActivityResultFragments(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // suc is shared with mInitialized so that failure paths leave the flag false and onDestroy
        // skips its cleanup.
        final BooleanHolder suc = new BooleanHolder();
        new MainWndLifecycleObserver(this);
        ThemeEnforcement.isMaterial3Theme(this);
        mInitialized = suc;

        // If the base class fails to create, the activity finishes and returns before the handler
        // or content exist.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception ignore) {
            finish();
            return;
        }
        mHandler = new TopLaunchHandler(this);

        // Receives the inflated root view once layout is set and wires up the rest of the window.
        Function1<Object, Object> contentCallback = new Function1<Object, Object>() {
            @Override
            public Object invoke(Object o) {
                View view = (View) o;
                ShowTransparentNavigationBar(view, view);
                // Clears the static flag so this new window instance may show the choice dialog
                // again.
                ChoiceDialogFrg.sShown = false;

                FragmentManager fragmentManager = getSupportFragmentManager();
                // After recreation the retained MainFrg is already registered, so a new one is
                // added only when none is found.
                Fragment mainFragment = fragmentManager.findFragmentByTag(TAG_FRG_MAIN);
                if (mainFragment ==null) {
                    mainFragment = new MainFrg();
                    FragmentTransaction trans = fragmentManager.beginTransaction();
                    trans.add(mainFragment, TAG_FRG_MAIN);
                    FragmentTransactions.commitSafely(MainWnd.this, trans);
                }
                mFragment = (MainFrg) mainFragment;

                mStepText = (TextView) requireView(R.id.step_txv);
                Button nextButton = (Button) requireView(R.id.next_btn);
                mButton = new ButtonHolder(nextButton);
                nextButton.setOnClickListener(new NextPageClickListener(MainWnd.this));
                // mStep is 1 here, so setStep accepts the value, draws the label and starts the
                // button countdown.
                setStep(1);

                // There are three outcomes: with Play services and enough RAM the normal flow
                // runs; on a low-RAM device a confirm dialog is shown; without Play services an
                // error is logged and an error dialog is shown.
                if (PlayServicesUtil.isPlayServicesAvailable(MainWnd.this)) {
                    if (!MemoryUtils.isLowRamDevice(MainWnd.this)) {
                        Intent intent = getIntent();
                        if (intent!=null) {
                            mLaunchMode = intent.getIntExtra(EXTRA_SW, 0);
                            // Analytics is initialized only on a fresh launch with source 1, 2 or
                            // 3; any other source, or a recreation, skips it.
                            if (savedInstanceState==null) {
                                int src = intent.getIntExtra(EXTRA_SRC, 0);
                                switch (src) {
                                case 1:
                                    Analytics.initialize(MainWnd.this);
                                    break;
                                case 2:
                                    Analytics.initialize(MainWnd.this);
                                    break;
                                case 3:
                                    Analytics.initialize(MainWnd.this);
                                    break;
                                }
                            }
                        }
                        ProgressBar progressBar = (ProgressBar) requireView(R.id.progress_pbr);
                        progressBar.setIndeterminate(false);
                        // The progress bar eases from 0 to 100 over ten seconds; onDestroy cancels
                        // the animator.
                        mProgressAnimator =
                        ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
                        mProgressAnimator.setDuration(10000);
                        mProgressAnimator.setInterpolator(new DecelerateInterpolator());
                        mProgressAnimator.start();

                        // Restores the saved step; setStep rejects any saved value below the
                        // current step of 1.
                        if (savedInstanceState != null) {
                            setStep(savedInstanceState.getInt(EXTRA_STEP, mStep));
                        }

                        if (DeviceChecks.isSdkAtLeast31()) {
                            BtRecv.scheduleInit();
                        }

                        // For example, with 12 uses on an app installed 20 days ago, the 14-day
                        // test passes but neither 30 uses nor 30 days is reached, so no prompt
                        // appears; at 30 uses the prompt is launched.
                        if (savedInstanceState==null) {
                            int appUseCount = PreferenceManager.getDefaultSharedPreferences(MainWnd.this)
                                    .getInt("app_use_count", 0);
                            if (appUseCount >= 10) {
                                long now = System.currentTimeMillis();
                                long installTime = PackageHelper.getInstallTime(MainWnd.this);
                                // 14 days passed, and 30 uses or 30 days
                                if (installTime != 0L && now - 1209600000L >= installTime
                                        && (appUseCount >= 30 || now - 2592000000L >= installTime)) {
                                    ReviewPromptBlock reviewBlock = new ReviewPromptBlock(2, null);
                                    LifecycleScopes.launchInLifecycle(MainWnd.this,
                                            Lifecycle.State.CREATED, reviewBlock);
                                }
                            }
                        }

                        getLifecycle().addObserver(new DelayedStartObserver(new MainWndLifecycleObserver(MainWnd.this)));
                        return null;
                    } else {
                        // Both buttons of this dialog end in onPositive, which finishes and
                        // restarts the app.
                        ConfirmDialogFragment.show(MainWnd.this, TAG_LOW_RAM_DLG,
                            null, getString(R.string.pref_init_solution),
                            getString(android.R.string.ok), null);
                    }
                } else {
                    // Starts non-zero so that if the availability check throws, an error string is
                    // still looked up and logged.
                    int playServicesResult = 1;
                    try {
                        playServicesResult = GoogleApiAvailability.getInstance()
                                .isGooglePlayServicesAvailable(MainWnd.this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                    } catch (Throwable ignore) {
                    }
                    String errorString;
                    if (playServicesResult != 0) {
                        errorString = GoogleApiAvailability.getInstance().getErrorString(playServicesResult);
                    } else {
                        errorString = null;
                    }
                    Logger2.logNoStack(MainWnd.this, "gms error:" + errorString);
                    final FragmentManager errFragmentManager = getSupportFragmentManager();
                    // Skips showing a second error dialog when one is already registered under
                    // TAG_ERR_DLG, for example after recreation.
                    if (null == errFragmentManager.findFragmentByTag(TAG_ERR_DLG)) {
                        ActivityDialogFragment.FragmentLauncher.showDialog(MainWnd.this,
                                new GooglePlayErrorDialog(), errFragmentManager, TAG_ERR_DLG);
                    }
                }
                return null;
            }
        };
        // Wraps contentCallback so ContentSetupCoroutine can call it.
        FunctionRef contentRef = new FunctionRef(2, contentCallback, SetContentViewCoroutineKt.class,
                "suspendConversion0",
                "SetContentView$suspendConversion0(Lkotlin/jvm/functions/Function1;Landroid/view/View;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0);

        suc.value = false;
        try {
            // Only a successful inflate marks the window initialized; a failure finishes the
            // activity before any coroutine starts.
            setContentView(R.layout.main);
            suc.value = true;
        } catch (Exception ignore) {
            finish();
            return;
        }

        // Runs content setup on the main dispatcher inside the lifecycle scope, so it is cancelled
        // if the activity is destroyed first.
        CoroutineUtils2.startAsyncDefault(
            LifecycleOwnerKt.getLifecycleScope(this),
            CoroutineDispatchers.mainDispatcher,
            null,
            new ContentSetupCoroutine(contentRef, this, null),
            2
        );
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only when setup succeeded, because the listener and animator exist only
        // after that.
        if (mInitialized.value) {
            WindowRefreshHelper.getInstance().removeListener(this);
            if (mProgressAnimator!=null) {
                mProgressAnimator.cancel();
                mProgressAnimator = null;
            }
            // When the app is debuggable, when the signing certificate cannot be read, or when its
            // hashCode differs from the fixed value, an ExitCallback is handed to
            // CallInBackgroundCoroutine on the IO dispatcher with the argument 1740L.
            boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Signature shaSignature;
            if (debuggable || (shaSignature = PackageInfoUtil.getSigningCertificate(MainWnd.this)) == null
                    || shaSignature.hashCode()!= -1105923880) {
                ExitCallback exitCallback = new ExitCallback();
                CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.ioContext, null,
                        new CallInBackgroundCoroutine(1740L, exitCallback, null), 2);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current step so that onCreate can resume from it after recreation.
        outState.putInt(EXTRA_STEP, mStep);
    }

    @Override
    public String getPagePath() {
        return "/Main";
    }

    @Override
    public void onNegative(String tag) {
        // On the low-RAM dialog the negative button behaves exactly like the positive one.
        if (TAG_LOW_RAM_DLG.equals(tag)) {
            onPositive(tag);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When an ad shows or hides, a choice dialog that is still open restores its buttons;
        // nothing happens if the window is invalid or the dialog is absent.
        if (!IsWndInvalid()) {
            ChoiceDialogFrg frg =
                    (ChoiceDialogFrg) getSupportFragmentManager()
                    .findFragmentByTag(TAG_CHOICE_DLG);
            if (frg!=null) {
                frg.restoreButtons();
            }
        }
    }

    @Override
    public void onPositive(String tag) {
        if (TAG_LOW_RAM_DLG.equals(tag)) {
            // The low-RAM confirmation finishes this window and then restarts the app.
            finish();
            new AppRestartAction().start();
        }
    }

    @Override
    public void onStopped() {
        // Advances the flow by one step when invoked.
        goToStep(mStep + 1);
    }

    public boolean setStep(int step) {
        // A request to go backwards is refused and reported as false, so goToStep drops stale
        // requests. An equal step is accepted: with mStep 3, setStep(2) returns false, while
        // setStep(3) redraws the label and restarts the countdown.
        if (step < mStep) {
            return false;
        }
        mStep = step;
        if (mStepText!=null) {
            mStepText.setText(getString(R.string.tos_next)
                    + " (#" + mStep + ")");
        }
        ButtonHolder button = mButton;
        if (button!=null) {
            // lock the button during a short countdown
            ErrorAwareTask job = button.pendingTask;
            // Cancels any countdown still running so that two never drive the same button.
            if (job != null) {
                job.cancel(null);
            }
            button.pendingTask = null;
            View buttonView = button.button;
            // Restores the button's saved visibility and disables it; ButtonCountdownCoroutine
            // then gets the holder with a count of 3 and is kept as pendingTask.
            buttonView.setVisibility(button.savedVisibility);
            buttonView.setEnabled(false);
            int count = Math.max(3, 3);
            button.pendingTask = CoroutineUtils2.startAsyncDefault(LifecycleOwnerKt.getLifecycleScope(this), null, null,
                    new ButtonCountdownCoroutine(button, count, null), 3);
        }
        return true;
    }

    /**
     * Holds the window weakly, so a pending consent callback does not keep a destroyed activity
     * reachable.
     */
    public static final class ConsentHelper {
        public ConsentHelper(MainWnd wnd) {
            this.wndRef = new WeakReference<>(wnd);
        }

        public void proceed() {
            final MainWnd wnd = wndRef.get();
            if (wnd!=null) {
                // When GDPR applies without basic consent, the choice dialog is tried first; the
                // flow advances here only if the dialog was not shown. Without that condition it
                // always advances.
                if (GdprConsent.isGdprApplies(wnd) && !GdprConsent.hasBasicConsent(wnd)) {
                    if (!wnd.showIntroDialog()) {
                        wnd.goToStep(wnd.mStep + 1);
                    }
                }
                else {
                    wnd.goToStep(wnd.mStep + 1);
                }
            }
        }
        public final WeakReference<MainWnd> wndRef;
    }

    public void goToStep(final int step) {
        // Each step runs as a posted task instead of a nested call, and setStep discards requests
        // older than the current step, such as a late callback asking for step 4 once mStep is 5.
        Post(new ActivityTask(this) {
            @Override
            public void runOnActivity(Activity activity) {
                final MainWnd wnd = MainWnd.this;
                if (!wnd.setStep(step)) return;

                switch (step) {
                case 1: {
                    // Step 1 is the privacy-policy gate. Once agreement is stored in the
                    // DontAskAgainDlgs cache, analytics is enabled unless the US opt-out is set.
                    CacheManager dialogPrefs = CacheManager.InstanceHolder.INSTANCE;
                    boolean agreed = dialogPrefs.getOrCreateCache("DontAskAgainDlgs")
                            .getBoolean("blBaseGgPrivacyPolicyAgreeDlgFrg");
                    if (agreed) {
                        Analytics.setEnabled(wnd, !Analytics.isUsaOptedOut());
                    }
                    showPolicy: {
                        if (!agreed) {
                            boolean agreedNow = dialogPrefs.getOrCreateCache("DontAskAgainDlgs")
                                    .getBoolean("blBaseGgPrivacyPolicyAgreeDlgFrg");
                            if (agreedNow) {
                                Analytics.setEnabled(wnd, !Analytics.isUsaOptedOut());
                            }
                            if (!agreedNow) {
                                String TAG_GFLT = "hrf";
                                final FragmentManager fragmentManager = wnd.getSupportFragmentManager();
                                // An unlabelled break leaves the whole switch: the flow waits
                                // while a policy dialog is already open or a new one was shown,
                                // and RetryDlgFrg later re-runs this step.
                                if (fragmentManager.findFragmentByTag(TAG_GFLT) instanceof PrivacyPolicyDialog) {
                                    break;
                                }
                                ExpandableBottomSheet frg;
                                try {
                                    frg = (PrivacyPolicyDialog)RetryDlgFrg.class.newInstance();
                                } catch (Exception ex) {
                                    // If the dialog cannot be created, only the labelled block is
                                    // left, so the flow counts this use and moves on without
                                    // agreement.
                                    break showPolicy;
                                }
                                frg.expanded = true;
                                if (BaseDialogFragment.showIfAlive(wnd, frg, fragmentManager, TAG_GFLT) != null) {
                                    break;
                                }
                            }
                        }
                    }

                    // The use count rises once per pass through step 1. For example, on a first
                    // run it goes from 0 to 1; steps 3, 5 and 7 and the review prompt read it.
                    int appUseCount = PreferenceManager.getDefaultSharedPreferences(wnd).getInt("app_use_count", 0);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(wnd).edit();
                    editor.putInt("app_use_count", appUseCount + 1);
                    PrefsEditorUtil.applyOrCommit(editor);

                    wnd.goToStep(step + 1);
                    break;
                }
                case 2:    // setup flags
                    // The flow advances directly only when neither the description nor a
                    // permission is needed; otherwise AppSetupWnd opens and its result comes back
                    // through REQ_SETUP.
                    if (!ShowDescFragment.Companion.shouldShowDesc(wnd)) {
                        if (!PermissionFragment.Companion.needsPermission(wnd)) {
                            wnd.goToStep(step + 1);
                            break;
                        }
                    }
                    Intent intent = new Intent(wnd, AppSetupWnd.class);
                    wnd.startActivityForResult(intent, REQ_SETUP);
                    break;
                case 3:    // what's new
                    // On the first use the current version read from the string resource is stored
                    // as last_ver, so no what's-new screen appears, and notification 100 is
                    // hidden.
                    if (PrefWnd.getAppUseCount(wnd) <= 1) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(wnd).edit();
                        editor.putInt("last_ver",
                                Integer.parseInt(CoreApp.InstanceHolder.getInstance().getResources().getString(2131886202)));
                        PrefsEditorUtil.applyOrCommit(editor);
                        NotificationHelper.hideNoty(100);
                    }
                    else {
                        int last_ver = PreferenceManager.getDefaultSharedPreferences(wnd).getInt("last_ver", -1);
                        // A stored version below the current one opens AboutWnd and waits for
                        // REQ_WHATS_NEW; a missing value reads as -1 and therefore always counts
                        // as older.
                        if (last_ver < Integer.parseInt(
                                CoreApp.InstanceHolder.getInstance().getResources().getString(2131886202))) {
                            AboutWnd.start(1, REQ_WHATS_NEW, wnd);
                            break;
                        }
                    }
                    wnd.goToStep(step + 1);
                    break;
                case 4: {   // restore purchase
                    // Refreshes the license state when no license is active, then queries
                    // purchases through a listener that holds the window weakly.
                    if (!Features.instance.licenseActive.get()) {
                        LicWnd.updateLicenseState(wnd, null);
                    }
                    FragmentActivity fragmentActivity = wnd.mFragment.getActivity();
                    MainWnd inst =
                        (fragmentActivity instanceof MainWnd) ?
                            (MainWnd)fragmentActivity : null;

                    // When the retained fragment is not attached to a MainWnd, the purchase query
                    // is skipped and the flow moves on.
                    if (inst==null) {
                        wnd.goToStep(step + 1);
                        break;
                    }
                    WeakReference<MainWnd> wndRef = new WeakReference<>(inst);
                    PlayBillingHelper.getInstance().queryPurchases(new BillingPurchaseListener(wndRef));
                    break;
                }
                case 5:    // gdpr consent auth.
                    // Consent is requested only when no license is active and the use count is at
                    // least 2; every other case falls through to the next step.
                    if (!Features.instance.licenseActive.get()) {
                        if (PreferenceManager.getDefaultSharedPreferences(wnd).getInt("app_use_count", 0) >= 2) {
                            // starts consent flow
                            ConsentHelper helper = new ConsentHelper(wnd);
                            GdprConsent.sRequested.set(true);
                            // When ads may already be requested, the helper decides at once;
                            // otherwise the update listeners receive the helper and decide later.
                            if (GdprConsent.canRequestAds()) {
                                helper.proceed();
                                break;
                            }
                            try {
                                ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
                                GdprConsent.getConsentInformation()
                                    .requestConsentInfoUpdate(
                                        wnd,
                                        params,
                                        new ConsentUpdateListener(wnd, helper),
                                        new ConsentUpdateFailureListener(wnd, helper)
                                );
                                break;
                            } catch (Throwable t) {
                                // A throw while requesting the update is logged, and the helper
                                // still decides, so the flow does not stall.
                                Logger2.logError(wnd,"update consent info err", t,false);
                                helper.proceed();
                                break;
                            }
                        }
                    }
                    wnd.goToStep(step + 1);
                    break;
                case 6:    // ads
                    WindowRefreshHelper.scheduleRefresh(wnd);
                    // Ad preloading starts only when ads are enabled and nothing is cached for
                    // this unit.
                    if (DefaultAdManager.isAdsEnabled(wnd) && !NativeBannerAdLoader.hasCachedAd("ca-app-pub-0000000000000000/0000000000")) {
                        NativeBannerAdLoader helper = new BannerAdLoader(wnd,true,null);
                        ArrayList<Integer> bannerToLoad = new ArrayList<>();
                        Integer bannerType = 5;
                        // The list only ever holds type 5, so maybeLoadAd is called exactly once;
                        // the flow advances whether or not loading starts.
                        if (!bannerToLoad.contains(bannerType)) {
                            bannerToLoad.add(bannerType);
                        }
                        for (Integer type : bannerToLoad) {
                            if (type == 5) {
                                helper.getAdCache().maybeLoadAd();
                                break;
                            }
                        }
                    }
                    wnd.goToStep(step + 1);
                    break;
                case 7:
                    // show choice dialog on every 5th use from the 10th on
                    if (!Features.instance.licenseActive.get()) {
                        int appUseCount = PreferenceManager.getDefaultSharedPreferences(wnd).getInt("app_use_count", 0);
                        // For example, 15 uses passes the test (at least 10, and 15 % 5 is 0) but
                        // 12 uses does not; the flow waits only if the dialog is actually shown.
                        if (appUseCount >= 10 && (appUseCount%5)==0 && wnd.showIntroDialog()) {
                            break;
                        }
                    }
                    wnd.goToStep(step + 1);
                    break;
                case 8:   // show this activity
                // Steps above 8 land here as well. The countdown is stopped, the button's saved
                // visibility comes back, and MSG_GOTO with zero delay makes TopLaunchHandler open
                // TopWnd.
                default:
                    ButtonHolder button = wnd.mButton;
                    ErrorAwareTask job = button.pendingTask;
                    if (job != null) {
                        job.cancel(null);
                    }
                    button.pendingTask = null;
                    button.button.setVisibility(button.savedVisibility);
                    wnd.mHandler.sendEmptyMessageDelayed(MSG_GOTO, 0);
                }
            }
        });
    }

    private static final String TAG_CHOICE_DLG = "com.lorsaza.gphone.ap.main.MainWnd$heo";

    /**
     * show choice dialog
     * @return false if the dialog is not shown
     */
    public boolean showIntroDialog() {
        // A true result means the caller must not advance itself. A dialog already shown in this
        // window, or one still registered under the tag, advances the flow here and also returns
        // true.
        if (Features.instance.licenseActive.get() || isFinishing()) {
            return false;
        }
        // An invalid window is finished in addition to reporting false.
        if (IsWndInvalid()) {
            finish();
            return false;
        }
        if (IsVisible()) {
            if (ChoiceDialogFrg.sShown) {
                goToStep(mStep + 1);
                return true;
            }
            else {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final ChoiceDialogFrg lastFrg
                        = (ChoiceDialogFrg)
                        fragmentManager.findFragmentByTag(TAG_CHOICE_DLG);
                if (lastFrg != null) {
                    goToStep(mStep + 1);
                    return true;
                }
                final ChoiceDialogFrg frg = new ChoiceDialogFrg();
                frg.setCancelable(false);
                final boolean success
                        = ActivityDialogFragment.FragmentLauncher.showDialog(this, frg,
                            fragmentManager, TAG_CHOICE_DLG);
                return success;
            }
        }
        else {
            // While the window is not visible no dialog is shown, so the caller advances.
            return false;
        }
    }

    /**
     * A dialog that randomly swaps its two buttons. The one labelled action_settings opens LicWnd
     * and finishes the window; the one labelled review tries to show an ad, and if none is shown
     * it posts PageAdvanceTask.
     */
    public static final class ChoiceDialogFrg extends TemporaryButtonLockDialog {
        public static boolean sShown;

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            // The static flag stays set until a new window's content callback clears it, so
            // showIntroDialog skips a repeat showing in the meantime.
            sShown = true;
            final boolean swap = CoreApp.random.nextBoolean();
            return DialogFactory.createDialogBuilder(getActivity())
                    .setTitle(R.string.choice_title)
                    .setMessage(R.string.choice_msg)
                    .setCancelable(false)
                    .setPositiveButton(swap ? R.string.review : R.string.action_settings,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainWnd wnd = (MainWnd) getActivity();
                    if (wnd == null) {
                        return;
                    }
                    if (!swap) {
                        LicWnd.launch(wnd);
                        wnd.finish();
                    }
                    else {
                        WindowRefreshHelper winRefresh = WindowRefreshHelper.getInstance();
                        boolean reenabled = true;
                        // An ad is tried only while the activity is visible; when tryShowAd
                        // returns true, this handler does not advance the page.
                        if (BaseFragmentWnd.isActivityVisible(wnd)) {
                            if (winRefresh.tryShowAd(wnd, false, false)) {
                                reenabled = false;
                            }
                        }
                        if (reenabled) {
                            wnd.Post(new PageAdvanceTask(wnd));
                        }
                    }
                }
                }).setNegativeButton(!swap ? R.string.review : R.string.action_settings,
                            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainWnd wnd = (MainWnd) getActivity();
                    if (wnd == null) {
                        return;
                    }
                    if (swap) {
                        LicWnd.launch(wnd);
                        wnd.finish();
                    }
                    else {
                        WindowRefreshHelper winRefresh = WindowRefreshHelper.getInstance();
                        boolean reenabled = true;
                        // Mirrors the positive button with the labels swapped: here the button
                        // labelled review tries the ad and then advances.
                        if (BaseFragmentWnd.isActivityVisible(wnd)) {
                            if (winRefresh.tryShowAd(wnd, false, false)) {
                                reenabled = false;
                            }
                        }
                        if (reenabled) {
                            wnd.Post(new PageAdvanceTask(wnd));
                        }
                    }
                }
            })
            .create();
        }
    }

    private static final String TAG_LOW_RAM_DLG = "low_ram_device_dlg";

    /**
     * Privacy-policy dialog that step 1 creates by reflection under tag "hrf".
     */
    public static final class RetryDlgFrg extends PrivacyPolicyDialog {
        public RetryDlgFrg() {
            super();
        }

        public static final int DEFAULT_INDEX = 0;

        @Override
        public void onPrivacyPolicyAgreed() {
            FragmentActivity activity = getActivity();
            if (activity!=null) {
                MainWnd wnd = (MainWnd)activity;
                // Re-runs the current step, which setStep accepts because it is equal; step 1 then
                // sees the stored agreement and continues.
                wnd.goToStep(wnd.mStep);
            }
        }
    }
}
