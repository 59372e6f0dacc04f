/*
 * Click handler that opens AddActionsWnd for the profile being edited, passing that profile's id.
 * It does nothing while no profile is loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsaza.gphone.ap.mode.ui.AddActionsWnd;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;

public final class OpenActionsListener implements View.OnClickListener {

    public final EditProfileWnd profileWnd;

    public OpenActionsListener(EditProfileWnd profileWnd) {
        this.profileWnd = profileWnd;
    }

    @Override
    public void onClick(View v) {
        EditProfileWnd profileWnd2 = profileWnd;
        if (profileWnd2.profile == null) {
            return;
        }
        long pid = profileWnd2.profile.id;
        Intent intent = new Intent(profileWnd2, AddActionsWnd.class);
        intent.putExtra(AddActionsWnd.EXTRA_PID, pid);
        // Request code 100 sends the result back to the profile window's onActivityResult.
        profileWnd2.startActivityForResult(intent, 100);
    }
}
