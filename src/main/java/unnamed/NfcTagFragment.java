/*
 * Headless fragment that reads an NFC tag off the main thread and reports the outcome to the
 * fragment that requested it. show() attaches the fragment under the tag "hss" with the Tag in its
 * arguments; onInit starts the background read. doInBackground gathers the tag id as hex, whether
 * it is writable, and the MIME type and URI of the first cached NDEF record. onPostExecute passes
 * only RESULT_OK or RESULT_CANCELED with no data, so the target has to read tagInfo and writable
 * from this fragment, for example via findInstance.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class NfcTagFragment extends AsyncTaskActivity {

    public boolean pending;
    public NfcHelper.NfcTag tagInfo;
    public boolean writable;

    public static void show(Fragment caller, int requestCode, Tag tag) {
        final HostActivity activity = (HostActivity) caller.getActivity();
        // Does nothing when there is no host activity or the host reports its window as invalid.
        if (activity == null || activity.IsWndInvalid()) {
            return;
        }

        final Bundle args = new Bundle();
        args.putParcelable("t", tag);
        // If an instance exists and the host's state is already saved, neither branch runs and the
        // new tag is not processed.
        NfcTagFragment fragment = findInstance(activity);
        if (fragment == null) {
            fragment = new NfcTagFragment();
            fragment.setTargetFragment(caller, requestCode);
            fragment.setArguments(args);
            final FragmentManager fm = activity.getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            // Container id 0 adds the fragment without any view.
            ft.add(0, fragment, "hss");
            FragmentTransactions.commitSafely(activity, ft);
        } else if (!activity.IsInstanceStateSaved()) {
            NfcTagFragment newFragment = new NfcTagFragment();
            newFragment.setTargetFragment(caller, requestCode);
            newFragment.setArguments(args);
            final FragmentManager fm = activity.getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            // Remove and add share one transaction, so at most one fragment stays registered under
            // "hss".
            ft.remove(fragment);
            fragment = newFragment;
            ft.add(0, fragment, "hss");
            FragmentTransactions.commitSafely(activity, ft);
        }
    }

    public static NfcTagFragment findInstance(FragmentActivity activity) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentByTag("hss");
        return fragment instanceof NfcTagFragment ? (NfcTagFragment) fragment : null;
    }

    @Override
    public final void onPreExecute() {
        // pending stays false while the read is in progress.
        this.pending = false;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        final Tag tag = ((Tag[]) params)[0];
        if (tag == null) {
            // A null tag yields false, which onPostExecute turns into RESULT_CANCELED.
            return false;
        }

        this.writable = false;
        final String id = DigestUtils.toHex(tag.getId());
        String mimeType = null;
        String data = null;
        final Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            writable = ndef.isWritable();
            // Uses the message cached when the tag was discovered rather than reading the tag
            // again.
            final NdefMessage ndefMessage = ndef.getCachedNdefMessage();
            if (ndefMessage != null) {
                final NdefRecord[] records = ndefMessage.getRecords();
                if (records != null && records.length > 0) {
                    // Only the first record is examined; any others are ignored.
                    final NdefRecord record = records[0];
                    mimeType = record.toMimeType();
                    Uri uri = record.toUri();
                    if (uri != null) {
                        data = uri.toString();
                    }
                }
            }

        }
        // data and mimeType remain null when the tag has no NDEF data or the record yields
        // neither.
        this.tagInfo = new NfcHelper.NfcTag(id, data, mimeType);

        return true;
    }

    @Override
    public final void onInit() {
        final Bundle args = getArguments();
        if (args != null) {
            final Tag tag = (Tag) BundleCompat.getParcelable(args, "t", Tag.class);
            if (tag != null) {
                Tag[] tags = {tag};
                // Runs on the shared thread pool, so reads of several tags can overlap.
                worker.worker.taskBridge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tags);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // pending becomes true only after a successful read.
        this.pending = (Boolean) result;
        final Fragment fragment = getTargetFragment();
        if (fragment != null) {
            final int resultCode = (Boolean) result ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            fragment.onActivityResult(getTargetRequestCode(), resultCode, null);
        }
    }
}
