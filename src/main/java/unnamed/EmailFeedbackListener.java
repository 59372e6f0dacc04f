package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog click listener that opens an e-mail chooser addressed to the
 * support address with the given subject line.
 */
public final class EmailFeedbackListener implements DialogInterface.OnClickListener {

    /** Subject seeded into the chooser intent. */
    public final String subject;

    /** The originating activity, used for {@code startActivity}. */
    public final HostActivity activity;

    public EmailFeedbackListener(HostActivity activity, String subject) {
        this.subject = subject;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        final Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("message/rfc822");
        // EXTRA_EMAIL must be a String array, even for a single recipient.
        it.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@devmail.example"});
        it.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Any failure to start the chooser, such as no e-mail app being installed, is swallowed,
        // so the click does nothing.
        try {
            HostActivity host = activity;
            host.startActivity(Intent.createChooser(it, host.getString(2131886307)));
        } catch (Exception e) {
        }
    }
}
