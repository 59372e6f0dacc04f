/*
 * Creates the fragment with one of two theme resources, chosen by whether the context's theme is
 * Material 3.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.material.internal.ThemeEnforcement;

public class ThemedFragment extends ProgressDialogFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final int theme;
        if (ThemeEnforcement.isMaterial3Theme(getContext())) {
            theme = 2131952475;
        } else {
            theme = 2131952431;
        }
        createWithTheme(theme, savedInstanceState);
    }
}
