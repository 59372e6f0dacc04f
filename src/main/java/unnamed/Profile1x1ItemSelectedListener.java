/*
 * Applies a profile picked in an adapter view to a Profile1x1WidgetConfWnd. It stores the picked
 * profile's id in the window's settings, looks the profile up again by that id through
 * ProfileManager and redraws the preview. Positions outside the adapter and null items are
 * ignored, and clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lorsaza.gphone.ap.appwidget.Profile1x1WidgetConfWnd;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Random;

public final class Profile1x1ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ArrayAdapter adapter;
    public final Profile1x1WidgetConfWnd configWnd;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        if (pos >= 0 && pos < this.adapter.getCount() ) {
            Profile profile = (Profile)this.adapter.getItem(pos);
            if (profile != null) {
                Profile1x1WidgetConfWnd wnd = this.configWnd;
                wnd.settings.profileId = profile.id;
                CoreApp.InstanceHolder.getInstance();
                wnd.profile = ProfileManager.Holder.INSTANCE.findProfileById(wnd.settings.profileId);
                wnd.updatePreview();
            }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public Profile1x1ItemSelectedListener(Profile1x1WidgetConfWnd configWnd, ArrayAdapter adapter) {
        this.configWnd = configWnd;
        this.adapter = adapter;
    }
}
