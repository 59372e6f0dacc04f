package com.lorsaza.gphone.ap.setup;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the setup wizard's step fragments, shown inside AppSetupWnd.
 */
public abstract class SetupStepFragment extends Fragment {

    /** The window that hosts the steps: its footer buttons and the step flow. */
    public interface StepListener {
        void setPrimaryText(String text);

        void setPrimaryEnabled(boolean enabled);

        void setSecondaryButton(String text, boolean visible);

        void onStepCompleted(Class<? extends SetupStepFragment> fragment);
    }

    public static final String TAG = SetupStepFragment.class.getName();

    public final Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    /** True when the step handles the footer button press itself, so the window does not move on. */
    public boolean isComplete() {
        return false;
    }
}
