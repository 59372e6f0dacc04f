/*
 * Saves the profile picked in a spinner to the "tile_quick_profile_switch" JSON preference file of
 * the config window. The picked name replaces "tat", while "ct" and "ar" are carried over
 * unchanged in the same commit.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.ap.QsTiles.ConfigWnd;

public final class QuickProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ConfigWnd configWnd;
    public final String[] profileNames;

    public QuickProfileSpinnerListener(String[] names, ConfigWnd wnd) {
        profileNames = names;
        configWnd = wnd;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside profileNames are ignored, so nothing is written when the spinner
        // reports an index the array does not cover.
        if (position >= 0 && position < profileNames.length) {
            // The returned value is not used; the default "show_opts" applies only to this read.
            ContextCache.getOrCreate(configWnd, "jpref", "tile_quick_profile_switch").getString("tat", "show_opts");
            // Missing values default to 0 for "ct" and false for "ar", and those defaults are then
            // written back as stored values.
            long savedTime = ContextCache.getOrCreate(configWnd, "jpref", "tile_quick_profile_switch").getLong(0L, "ct");
            boolean savedFlag = ContextCache.getOrCreate(configWnd, "jpref", "tile_quick_profile_switch").getBoolean("ar", false);
            String str = profileNames[position];
            JsonPrefs prefFile = ContextCache.getOrCreate(configWnd, "jpref", "tile_quick_profile_switch");
            JsonPrefs.Editor editor = prefFile.new Editor();
            // Writes the chosen profile under "tat" and writes back the existing "ct" long and
            // "ar" flag, which are read just before.
            editor.putObject(str, "tat");
            editor.putLong(savedTime, "ct");
            editor.putBoolean("ar", savedFlag);
            // All three keys land in one commit, so a reader never sees the new profile paired
            // with values from another write.
            editor.commit();
        }
    }
}
