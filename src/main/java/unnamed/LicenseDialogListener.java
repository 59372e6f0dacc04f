/*
 * Dialog click listener that opens the license window for the stored activity, whichever button
 * was pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorsaza.gphone.ap.wnd.LicWnd;

public final class LicenseDialogListener
    implements DialogInterface.OnClickListener
{

    public final Activity activity;

    public LicenseDialogListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        LicWnd.launch(activity);
    }
}
