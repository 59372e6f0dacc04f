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

/**
 * Headless task fragment found under the tag "hss"; it reads an NFC tag in the background and
 * reports back to the calling fragment.
 */
public final class NfcTagFragment extends BaseTaskFragment {

    public boolean pending;
    public NfcHelper.NfcTag tagInfo;
    public boolean writable;

    public static void show(Fragment caller, int requestCode, Tag tag) {
        final BaseActivity activity = (BaseActivity) caller.灒();
        if (activity == null || activity.IsWndInvalid()) {
            return;
        }

        final Bundle args = new Bundle();
        args.putParcelable("t", tag);
        // At most one instance is kept: an existing one is replaced, but only while state can
        // still be committed.
        NfcTagFragment fragment = findInstance(activity);
        if (fragment == null) {
            fragment = new NfcTagFragment();
            fragment.ソ(requestCode, caller);
            fragment.糲(args);
            final FragmentManager fm = activity.getSupportFragmentManager();
            final FragmentTransaction ft = fm.羻();
            ft.鷐(0, fragment, "hss", 1);
            FragmentTransactions.commitSafely(activity, ft);
        } else if (!activity.IsInstanceStateSaved()) {
            NfcTagFragment newFragment = new NfcTagFragment();
            newFragment.ソ(requestCode, caller);
            newFragment.糲(args);
            final FragmentManager fm = activity.getSupportFragmentManager();
            final FragmentTransaction ft = fm.羻();
            ft.麜(fragment);
            fragment = newFragment;
            ft.鷐(0, fragment, "hss", 1);
            FragmentTransactions.commitSafely(activity, ft);
        }
    }

    public static NfcTagFragment findInstance(FragmentActivity activity) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        final Fragment fragment = fm.鷙("hss");
        return fragment instanceof NfcTagFragment ? (NfcTagFragment) fragment : null;
    }

    @Override
    public final void clearPending() {
        this.pending = false;
    }

    @Override
    public final Object readTag(Object[] params) {
        // Only the first tag is read; a null tag yields false so the caller receives
        // RESULT_CANCELED.
        final Tag tag = ((Tag[]) params)[0];
        if (tag == null) {
            return false;
        }

        // Reset each time so a tag without NDEF is never reported as writable from a previous
        // read.
        this.writable = false;
        final String id = DigestUtils.toHex(tag.getId());
        String mimeType = null;
        String data = null;
        final Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            writable = ndef.isWritable();
            final NdefMessage ndefMessage = ndef.getCachedNdefMessage();
            if (ndefMessage != null) {
                final NdefRecord[] records = ndefMessage.getRecords();
                if (records != null && records.length > 0) {
                    // Only the first NDEF record supplies the mime type and Uri; either may stay
                    // null.
                    final NdefRecord record = records[0];
                    mimeType = record.toMimeType();
                    Uri uri = record.toUri();
                    if (uri != null) {
                        data = uri.toString();
                    }
                }
            }

        }
        this.tagInfo = new NfcHelper.NfcTag(id, data, mimeType);

        return true;
    }

    @Override
    public final void startReadTask() {
        final Bundle args = this.シ;
        if (args != null) {
            final Tag tag = (Tag) BundleCompat.蠲(args, Tag.class, "t");
            if (tag != null) {
                Tag[] tags = {tag};
                // Runs on the shared thread pool so tag I/O stays off the main thread.
                taskHelper.runner.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tags);
            }
        }
    }

    @Override
    public final void handleResult(Object result) {
        // The result is a Boolean from readTag; true maps to RESULT_OK for the target fragment.
        this.pending = (Boolean) result;
        final Fragment fragment = 鷛(true);
        if (fragment != null) {
            final int resultCode = (Boolean) result ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            fragment.欏(鑆(), resultCode, null);
        }
    }
}
