/*
 * Shows either an empty state or the details of a pending NFC tag, which it reads from the
 * NfcTagFragment found in the host activity. The done and close buttons finish the activity. The
 * primary and secondary buttons open an EditNameDialog whose result returns here under
 * REQ_NFC_ADD. An OK result carrying a non-empty name cancels the NFC fragment and adds an
 * AddNfcTagFragment into this fragment's container. The views bound in onCreateView must exist
 * before refreshStatus or onClick run, and refreshStatus runs again on view creation, on resume
 * and after an OK REQ_SETTINGS result.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class AppAccessFragment extends BaseFragment2 implements View.OnClickListener {
    public static final int RESULT_NONE = 0;
    /**
     * Request code given to the name dialog as its target request, so that its result is routed to
     * the REQ_NFC_ADD branch of onActivityResult.
     */
    private final static int REQ_NFC_ADD = 100;
    private final static int REQ_SETTINGS = 101;
    public View emptyView;
    public View contentView;
    public TextView titleText, detailText, statusText;
    public View actionRow;
    public Button primaryButton;
    public Button closeButton;
    public View alternateRow;
    public Button secondaryButton;
    public Button doneButton;
    /**
     * Becomes true only just before the done or close button finishes the host activity.
     */
    public boolean finishRequested;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons end the host activity. When the fragment is detached, getActivity returns
        // null, so nothing happens and the flag stays false.
        if (id == doneButton.getId() || id == closeButton.getId()) {
            final Activity act = getActivity();
            if (null != act) {
                finishRequested = true;
                act.finish();
            }
            return;
        }
        // The lookup by tag stops a second tap from stacking another name dialog while one is
        // already showing. Setting this fragment as the target with REQ_NFC_ADD is what sends the
        // dialog's result back to onActivityResult.
        if (id == primaryButton.getId() || id == secondaryButton.getId()) {
            final FragmentManager fm = getFragmentManager();
            if (fm != null) {
                final EditNameDialog dlg = (EditNameDialog) fm.findFragmentByTag("hyv");
                if (null == dlg) {
                    final EditNameDialog fragment = new EditNameDialog();
                    fragment.setTargetFragment(this, REQ_NFC_ADD);
                    ActivityDialogFragment.FragmentLauncher.showDialog(this, fragment, fm,
                            "hyv");
                }
            }
            return;
        }
    }

    /**
     * Picks which views to show from the NFC fragment's state. With no activity, nothing changes.
     * With no NFC fragment, the empty view is shown. When the fragment is not pending or has no
     * tag info, the views are left exactly as they were. The writable flag controls the two
     * buttons separately from the choice of row.
     */
    public void refreshStatus() {
        final FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        final NfcTagFragment nfcFrag = NfcTagFragment.findInstance(activity);
        if (null == nfcFrag) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return;
        }
        if (!nfcFrag.pending) return;
        final NfcHelper.NfcTag tagInfo = nfcFrag.tagInfo;
        if (null == tagInfo) {
            return;
        }
        String name = tagInfo.displayName;
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        titleText.setText(name);
        detailText.setText(tagInfo.toTagKey());
        // The status text and action row appear only when the tag is writable and its display name
        // equals its profileId; otherwise the alternate row replaces them. For example, writable
        // with "A" and "A" gives the action row, while "A" and "B" gives the alternate row.
        if (nfcFrag.writable && name.equals(tagInfo.profileId)) {
            statusText.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.VISIBLE);
            alternateRow.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            actionRow.setVisibility(View.GONE);
            alternateRow.setVisibility(View.VISIBLE);
        }
        primaryButton.setVisibility(nfcFrag.writable ? View.VISIBLE : View.GONE);
        secondaryButton.setVisibility(nfcFrag.writable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case REQ_NFC_ADD: {
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent or a missing extra yields null, which TextUtils.isEmpty treats
                    // as empty, so the branch is skipped.
                    final String extra = null == data ? null : data.getStringExtra("n");
                    if (!TextUtils.isEmpty(extra)) {
                        // The current NFC fragment is cancelled before the new one is added, so
                        // only one of them is working on a tag.
                        NfcTagFragment fragment = NfcTagFragment.findInstance(requireActivity());
                        if (null != fragment) {
                            fragment.cancel();
                        }
                        FragmentActivity activity = requireActivity();
                        final int id = getId();
                        FragmentManager fm = activity.getSupportFragmentManager();
                        Fragment dummy = activity.getSupportFragmentManager().findFragmentByTag("cyl");
                        // An existing AddNfcTagFragment under this tag blocks a duplicate. A
                        // fragment of another type under the same tag counts as absent, so a new
                        // one is still added.
                        AddNfcTagFragment found = (dummy instanceof AddNfcTagFragment ? (AddNfcTagFragment) dummy : null);
                        if (null == found) {
                            Bundle args = new Bundle();
                            args.putString("tn", extra);
                            final Fragment nfcFragment = new AddNfcTagFragment();
                            nfcFragment.setArguments(args);
                            FragmentTransaction ft = fm.beginTransaction();
                            final Fragment prev = fm.findFragmentByTag("blm");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            // getId returns the container id this fragment was added with, so the
                            // new fragment goes into the same container. The back stack entry lets
                            // Back return here.
                            ft.add(id, nfcFragment, "cyl");
                            ft.addToBackStack(null);
                            FragmentTransactions.commitSafelyForResult(activity, ft);
                        }
                    }
                }
                break;
            }
            case REQ_SETTINGS: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshStatus();
                }
                break;
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up any change to the NFC fragment made while this fragment
        // was paused.
        refreshStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view field that onClick and refreshStatus use is assigned here, and each button
        // registers this fragment as its click listener.
        View view = inflater.inflate(R.layout.app_access_frst, container, false);
        emptyView = ViewUtils.requireViewById(view, R.id.pending_empty);
        contentView = ViewUtils.requireViewById(view, R.id.pending_content);
        titleText = ViewUtils.requireViewById(view, R.id.title);
        detailText = ViewUtils.requireViewById(view, R.id.detail);
        statusText = ViewUtils.requireViewById(view, R.id.status);
        actionRow = ViewUtils.requireViewById(view, R.id.pending_action_row);
        primaryButton = ViewUtils.requireViewById(view, R.id.pending_primary);
        primaryButton.setOnClickListener(this);
        closeButton = ViewUtils.requireViewById(view, R.id.close_empty);
        closeButton.setOnClickListener(this);
        alternateRow = ViewUtils.requireViewById(view, R.id.pending_alternate_row);
        secondaryButton = ViewUtils.requireViewById(view, R.id.pending_secondary);
        secondaryButton.setOnClickListener(this);
        doneButton = ViewUtils.requireViewById(view, R.id.done);
        doneButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Refreshing here makes the first display match the NFC state before onResume runs.
        refreshStatus();
    }
}
