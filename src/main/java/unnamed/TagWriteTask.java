package unnamed;

import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class TagWriteTask extends AsyncTaskActivity {
    public static final int TASK_ID = 0;

    @Override
    public final void onInit() {
        if (null != getArguments()) {
            final Tag tag = BundleCompat.getParcelable(getArguments(), "t", Tag.class);
            if (tag != null) {
                // The tag is passed as the task's single parameter, which doInBackground reads
                // back at index 0.
                worker.worker.taskBridge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Tag[] {tag});
                return;
            }
        }
        removeFragment();
    }

    @Override
    public final Object doInBackground(Object[] param) {
        final Tag tag = ((Tag[]) param)[0];
        if (null == tag) {
            return false;
        }

        String profileName = null;
        if (null != getArguments()) {
            profileName = getArguments().getString("n");
        }
        // A missing or empty profile name gives false without touching the tag.
        if (TextUtils.isEmpty(profileName)) {
            return false;
        }

        try {
            try {
                // Makes the name safe for the URI; for example "My Home" becomes "My+Home".
                profileName = URLEncoder.encode(profileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // actually there's no chance
            }
            final NdefRecord nfcUri = NdefRecord.createUri("aprofiles://tag/" + profileName);
            // The application record makes Android open this package when the tag is read.
            final NdefRecord aarReccord = NdefRecord.createApplicationRecord(CoreApp.InstanceHolder.getInstance().getPackageName());
            final NdefMessage writeMsg = new NdefMessage(new NdefRecord[] {nfcUri, aarReccord});
            // The smaller message keeps only the URI, for the retry on a tag that could not take
            // both records.
            final NdefMessage writeMsgMin = new NdefMessage(new NdefRecord[] {nfcUri});

            final FragmentActivity activity = getActivity();
            boolean result = NfcHelper.writeNfcTag(activity, tag,  writeMsg, false);
            if (!result) {
                // retry with the uri record only
                SysUtil.sleepIfNotMainThread(300L);
                result = NfcHelper.writeNfcTag(activity, tag,  writeMsgMin, true);
            }

            return result;
        } catch (Exception e) {
            BaseApp.AppAccess.reportException("write data to tag", e);
            return false;
        }
    }

    @Override
    public final void onPostExecute(Object response) {
        final boolean result = (Boolean) response;
        final FragmentActivity activity = getActivity();
        // A toast is used when there is no activity or it is a BaseActivity2; otherwise a snackbar
        // is shown, with 1 as its first argument on failure and 0 on success.
        if (activity == null || activity instanceof BaseActivity2) {
            final Context context = CoreApp.InstanceHolder.getInstance();
            SolarUtils.showToast(1, context,
                    context.getString(result ? R.string.write_data_ok : R.string.write_data_failed));
        } else {
            SnackbarHelper.showSnackbar(!result ? 1 : 0, result ? R.string.write_data_ok : R.string.write_data_failed, activity);
        }
        final Fragment f = getTargetFragment();
        if (f != null) {
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED.
            f.onActivityResult(getTargetRequestCode(), result ? -1 : 0, null);
        }
        removeFragment();
    }
}
