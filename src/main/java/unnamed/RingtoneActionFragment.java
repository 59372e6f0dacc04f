/*
 * Screen piece inside ConfigActionWnd for choosing a ringtone and playing it back for an action
 * that is a RingtoneConditionBase. attachTo adds the fragment once, under the tag "action", with
 * the picker type and silent option as arguments. onCreateView builds two rows. A click on the
 * picker row opens the system ringtone picker with request code 100. onActivityResult writes the
 * chosen URI into the activity's action and refreshes the row's summary. The action holds the URI:
 * onViewStateRestored reads it back, the play row plays it through MusicPlayer, and onPause queues
 * a stop.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.IntentCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

public abstract class RingtoneActionFragment extends BaseFragment2 implements ListItemViewHolder.OnItemClickListener {
    public AdBannerContainer pickerRow;
    public AdBannerContainer playRow;
    public String ringtoneUri;

    /**
     * Reuses a fragment already tagged "action", so a recreated window does not add a second one;
     * the arguments are only used for a new instance. cls must have a public no-argument
     * constructor and must extend this class, otherwise null is returned and nothing is added.
     */
    public static RingtoneActionFragment attachTo(Class cls, ConfigActionWnd configActionWnd, int i, boolean z) {
        FragmentManager supportFragmentManager = configActionWnd.getSupportFragmentManager();
        RingtoneActionFragment ringtoneActionFragment = (RingtoneActionFragment) supportFragmentManager.findFragmentByTag("action");
        if (ringtoneActionFragment == null) {
            try {
                ringtoneActionFragment = (RingtoneActionFragment) cls.newInstance();
            } catch (Exception unused) {
                return null;
            }
            Bundle bundle = new Bundle();
            // "rt" is the picker ringtone type and "ss" whether the picker shows a silent entry;
            // both are read in onItemClick.
            bundle.putInt("rt", i);
            bundle.putBoolean("ss", z);
            ringtoneActionFragment.setArguments(bundle);
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.add(R.id.fragLay, ringtoneActionFragment, "action");
            FragmentTransactions.commitSafelyForResult(configActionWnd, beginTransaction);
        }
        return ringtoneActionFragment;
    }

    public abstract String getTitle();

    /**
     * Only a result of -1 (RESULT_OK) with data is handled; a cancelled picker leaves the URI
     * unchanged.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // 100 is the request code used for the picker in onItemClick.
        if (i != 100) {
            super.onActivityResult(i, i2, intent);
            return;
        }
        if (intent != null && i2 == -1) {
            Uri uri = (Uri) IntentCompat.getParcelableExtra(intent, "android.intent.extra.ringtone.PICKED_URI", Uri.class);
            // A null picked URI is stored as the empty string, which clears the choice. The read
            // grant (flag 1) is made persistable where the provider allows it. Its failure is
            // ignored, so the URI is still kept.
            if (uri != null) {
                Context context = requireContext();
                try {
                    context.getContentResolver().takePersistableUriPermission(uri, 1);
                } catch (Throwable unused) {
                }
                this.ringtoneUri = uri.toString();
            } else {
                this.ringtoneUri = "";
            }
            ((RingtoneConditionBase) ((ConfigActionWnd) requireActivity()).action).ringtoneUri = this.ringtoneUri;
            this.pickerRow.setTitle(((RingtoneConditionBase) ((ConfigActionWnd) requireActivity()).action).getSummary());
        }
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Runs after onCreateView, so pickerRow already exists. The URI comes from the action
        // rather than from the saved bundle.
        this.ringtoneUri = ((RingtoneConditionBase) ((ConfigActionWnd) requireActivity()).action).ringtoneUri;
        this.pickerRow.setTitle(((RingtoneConditionBase) ((ConfigActionWnd) requireActivity()).action).getSummary());
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // A vertical layout (orientation 1) that fills the width (-1) and wraps its height (-2).
        // Both rows share this fragment as their click listener, and onItemClick tells them apart
        // by identity.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        AdBannerContainer adBannerContainer2 = new AdBannerContainer(activity, viewLifecycleOwner, linearLayout);
        adBannerContainer2.setText3(getTitle());
        adBannerContainer2.setClickListener(this);
        this.pickerRow = adBannerContainer2;
        AdBannerContainer adBannerContainer3 = new AdBannerContainer(activity, viewLifecycleOwner, linearLayout);
        adBannerContainer3.setText3(getString(2131887208));
        adBannerContainer3.setVisible(false);
        adBannerContainer3.setClickListener(this);
        adBannerContainer3.showDivider();
        this.playRow = adBannerContainer3;
        return linearLayout;
    }

    @Override
    public final void onPause() {
        // Only acts while a ringtone is held. Any queued stopper is removed before a new one is
        // posted, so at most one stop is pending.
        MusicPlayer musicPlayer = MusicPlayer.InstanceHolder.INSTANCE;
        if (musicPlayer.ringtone != null) {
            MusicPlayer.PlayerGroup playerGroup = musicPlayer.players;
            playerGroup.getClass();
            BooleanFlag.DISABLED.removeCallbacks(playerGroup.ringtoneStopper);
            BooleanFlag.DISABLED.post(playerGroup.ringtoneStopper);
        }
        super.onPause();
    }

    @Override
    public final void onItemClick(ListItemViewHolder listItemViewHolder) {
        // A detached fragment ignores clicks, since it would have no context to start the picker
        // from.
        if (getContext() == null) {
            return;
        }
        if (listItemViewHolder == this.pickerRow) {
            try {
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                // Without arguments the type falls back to 7 and the silent entry is hidden.
                int i = 7;
                Bundle bundle = getArguments();
                if (bundle != null) {
                    i = bundle.getInt("rt", 7);
                }
                intent.putExtra("android.intent.extra.ringtone.TYPE", i);
                Bundle bundle2 = getArguments();
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", bundle2 != null ? bundle2.getBoolean("ss", false) : false);
                // The condition is true exactly when ringtoneUri is empty; only a non-empty URI is
                // passed as the picker's current selection.
                if (!(TextUtils.isEmpty(this.ringtoneUri) ^ true)) {
                    startActivityForResult(intent, 100, null);
                    return;
                } else {
                    intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(this.ringtoneUri));
                    startActivityForResult(intent, 100, null);
                    return;
                }
            } catch (Exception unused) {
                MessageDialogFragment.showFor(this, null, getString(2131886318));
                return;
            }
        }
        if (listItemViewHolder == this.playRow) {
            MusicPlayer musicPlayer = MusicPlayer.InstanceHolder.INSTANCE;
            String str = this.ringtoneUri;
            musicPlayer.getClass();
            // With no URI chosen, the click does nothing. Otherwise ringtonePlayer is posted at
            // once to the handler, with the parsed URI as its token.
            if (!TextUtils.isEmpty(str)) {
                MusicPlayer.PlayerGroup playerGroup = musicPlayer.players;
                Uri uri = Uri.parse(str);
                playerGroup.getClass();
                HandlerCompat.postDelayed(BooleanFlag.DISABLED.handler, playerGroup.ringtonePlayer, uri, 0L);
            }
        }
    }
}
