package com.lorsaza.gphone.ap.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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

    /** Steps always carry arguments, so the window can add its flags before the commit. */
    public SetupStepFragment() {
        setArguments(new Bundle());
    }

    /** Lets the step's row in the step list move into the step fragment that replaces the list. */
    public static final class Attacher {
        public static void attach(FragmentTransaction transaction, View view, String name, Fragment fragment) {
            transaction.addSharedElement(view, name);
        }
    }

    public final Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    /** True when the step handles the footer button press itself, so the window does not move on. */
    public boolean isComplete() {
        return false;
    }
}
