/*
 * Runs the app's setup flow as a sequence of SetupState steps held in a view model's LiveData,
 * whose changes are passed to an ActionStateUpdater. Step fragments report completion through
 * onStepCompleted, which advances the state, and nextStep skips any step this device does not
 * need. The primary and secondary buttons are looked up lazily after the layout is set and can be
 * relabelled, enabled or hidden through the listener methods. On destroy it clears shared resource
 * caches and removes the temp directory.
 */
package com.lorsaza.gphone.ap.setup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.io.File;

import unnamed.ActionStateUpdater;
import unnamed.SavedStateProperty;
import unnamed.ResourceCache;
import unnamed.SetupClickListener;
import kotlin.LazyThreadSafetyMode;
import unnamed.SetupFinishListener;
import unnamed.AdContainer;
import unnamed.HostActivity;
import kotlin.jvm.internal.Reflection;
import com.lorsaza.gphone.ap.setup.SetupState;
import kotlin.jvm.functions.Function0;
import unnamed.AppComponentHolder;
import unnamed.StatusBarCompat;
import unnamed.ValueFuture;
import kotlin.LazyKt;
import kotlin.Lazy;
import unnamed.ResourceLoader;
import unnamed.PropertyAccessor;
import unnamed.LiveDataObserver;

public final class AppSetupWnd extends HostActivity implements SetupStepFragment.StepListener {

    /**
     * Created on first getValue, which happens in onCreate, from the store, factory and extras
     * producers given in the instance initializer.
     */
    public final ViewModelLazy viewModel;
    public final Object primaryButton;
    public final Object secondaryButton;

    public static final class SetupViewModel extends ViewModel {

        public static final ValueFuture<Object>[] delegatedProperties;

        static {
            PropertyAccessor openForEnableRuleProp = new PropertyAccessor(SetupViewModel.class, "m_bOpenForEnableRule", "getM_bOpenForEnableRule()Z");
            ValueFuture[] props = {openForEnableRuleProp};
            delegatedProperties = props;
        }

        public final SavedStateProperty openForEnableRuleState;
        public final MutableLiveData<SetupState> step;

        public SetupViewModel(SavedStateHandle handle) {
            Boolean openForEnableRuleDefault = Boolean.FALSE;
            // Set only when absent, so a value already in the handle is kept rather than reset to
            // false.
            if (!handle.contains("ofer")) {
                handle.set("ofer", openForEnableRuleDefault);
            }
            openForEnableRuleState = new SavedStateProperty<>(handle, "ofer");
            // Must follow the flag's assignment because nextStep reads getOpenForEnableRule;
            // starting through nextStep means unneeded first steps are never shown.
            step = new MutableLiveData<>(nextStep(SetupState.GET_STARTED));
        }

        public final boolean getOpenForEnableRule() {
            return (Boolean) openForEnableRuleState.getValue(this, delegatedProperties[0]);
        }

        // Skips forward over steps that are not needed on this device
        public final SetupState nextStep(SetupState state) {
            CoreApp coreApp = CoreApp.InstanceHolder.getInstance();
            // Loops until a state maps to itself, so one call can skip several steps: with no
            // description needed, ordinal 0 or 1 becomes SHOW_DESC_DONE, and if that has ordinal 2
            // or 3 with no permission needed, the next pass gives REQUEST_PERMISSION_DONE.
            while (true) {
                int ordinal = state.ordinal();
                SetupState next;
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2 || ordinal == 3) {
                        boolean needed;
                        if (getOpenForEnableRule()) {
                            needed = PermissionFragment.Companion.needsEnableRulePermission(coreApp);
                        } else {
                            needed = PermissionFragment.Companion.needsPermission(coreApp);
                        }

                        if (!needed) {
                            next = SetupState.REQUEST_PERMISSION_DONE;
                        } else {
                            next = state;
                        }
                    } else {
                        next = state;
                    }
                } else {
                    if (!ShowDescFragment.Companion.shouldShowDesc(coreApp)) {
                        next = SetupState.SHOW_DESC_DONE;
                    } else {
                        next = state;
                    }
                }

                if (next == state) {
                    return state;
                }

                state = next;
            }
        }

        public final boolean advanceStep() {
            LiveData data = step;
            SetupState current = (SetupState) data.getValue();
            // At the final state nothing changes and false is returned; otherwise the following
            // entry is passed through nextStep, so unneeded steps are skipped in the same update.
            if (current == SetupState.REQUEST_PERMISSION_DONE) {
                return false;
            }
            ((MutableLiveData) data).setValue(nextStep((SetupState) SetupState.ENTRIES.get(current.ordinal() + 1)));
            return true;
        }
    }

    @Override
    public final AdContainer CreateAdManager() {
        return null;
    }

    public View contentView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        SetBackPressToCloseWndDisabled(true);
        // Set up front, so leaving setup by any path reports RESULT_OK unless setResult is called
        // again.
        setResult(Activity.RESULT_OK);

        // Assigned after setContentView; the button setters check it, so calls before this point
        // do nothing.
        contentView = requireView(R.id.content);
        ShowTransparentNavigationBar(contentView, contentView);
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);

        ((Button) ((Lazy) primaryButton).getValue()).setOnClickListener(new SetupClickListener(this, 0));
        ((Button) ((Lazy) secondaryButton).getValue()).setOnClickListener(new SetupFinishListener(this));
        LiveData data = ((SetupViewModel) viewModel.getValue()).step;
        ActionStateUpdater updater = new ActionStateUpdater(this);
        data.observe(this, new LiveDataObserver(updater));
    }

    @Override
    public final void onDestroy() {
        ResourceLoader.items.clear();

        ResourceCache.INSTANCE.cache.trimToSize(-1);
        // remove the temporary files
        File tempDir = AppComponentHolder.getInstance(this).getTempDir();
        // Files are removed first because File.delete only removes an empty directory; listFiles
        // returns null when the directory cannot be read.
        if (tempDir.exists()) {
            File[] files = tempDir.listFiles();
            if (files != null && files.length > 0) {
                File[] toDelete = tempDir.listFiles();

                for (File file : toDelete) {
                    file.delete();
                }
            }

            tempDir.delete();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is consumed without any action, so the up arrow does not leave setup.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void setPrimaryText(String text) {
        if (contentView != null) {
            ((Button) ((Lazy) primaryButton).getValue()).setText(text);
        }
    }

    @Override
    public final void setPrimaryEnabled(boolean enabled) {
        if (contentView != null) {
            ((Button) ((Lazy) primaryButton).getValue()).setEnabled(enabled);
        }
    }

    @Override
    public final void setSecondaryButton(String text, boolean visible) {
        if (contentView != null) {
            ((Button) ((Lazy) secondaryButton).getValue()).setText(text);
            int visibility = visible ? View.VISIBLE : View.GONE;
            ((Button) ((Lazy) secondaryButton).getValue()).setVisibility(visibility);
        }
    }

    @Override
    public final String getPagePath() {
        return "/AppSetup";
    }

    @Override
    public final void onStepCompleted(Class<? extends SetupStepFragment> fragment) {
        // Only the description and permission steps advance the flow; other step fragments are
        // ignored and advanceStep's result is unused.
        if (!fragment.equals(ShowDescFragment.class) && !fragment.equals(PermissionFragment.class)) {
            return;
        }
        ((SetupViewModel) viewModel.getValue()).advanceStep();
    }

    {
        Function0 factoryProducer = new Function0() {
            @Override
            public final Object invoke() {
                return AppSetupWnd.this.getDefaultViewModelProviderFactory();
            }
        };
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SetupViewModel.class),
                new Function0() {
                    @Override
                    public final Object invoke() {
                        return AppSetupWnd.this.getViewModelStore();
                    }
                },
                factoryProducer,
                new Function0() {
                    @Override
                    public final Object invoke() {
                        return AppSetupWnd.this.getDefaultViewModelCreationExtras();
                    }
                }
        );
    }

    {
        // NONE means no locking, so these must be read on one thread and only after
        // setContentView, since requireView searches the inflated layout.
        primaryButton = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> requireView(R.id.btn_setup_next));
        secondaryButton = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> requireView(R.id.btn_setup_cancel));
    }

    public static final int NO_FLAGS = 0;

}
