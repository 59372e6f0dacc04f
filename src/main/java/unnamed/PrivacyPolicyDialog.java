/*
 * Bottom sheet asking the user to agree to the privacy policy and licence terms. Touching outside
 * does not dismiss it. Cancelling finishes the host activity, so the app cannot be used without
 * agreeing. Accepting stores a don't-ask-again flag, enables analytics unless the user opted out,
 * dismisses the sheet and then calls the subclass's onPrivacyPolicyAgreed. The layout depends on
 * whether the theme is Material 3.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.lorsaza.gphone.ap.R;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PrivacyPolicyDialog extends ExpandableBottomSheet implements View.OnClickListener {
    public abstract void onPrivacyPolicyAgreed();

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setCanceledOnTouchOutside(false);
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Context hostContext = requireContext();
        int[] iArr = ColorRes.attrBuffer;
        View cardView;
        // Material 3 themes get the card layout and others the older layout. Both must contain
        // every view looked up below, because requireViewById is used.
        if (ThemeEnforcement.isMaterial3Theme(hostContext)) {
           cardView = layoutInflater.inflate(R.layout.card_priv_policy, viewGroup, false);
        } else {
           cardView =
            layoutInflater.inflate(R.layout.custom_app_eula, viewGroup, false);

        }
        TextView titleTextView = (TextView) ViewUtils.requireViewById(cardView, R.id.main_title);
        Context hostContext2 = requireContext();

        AtomicInteger minSdk = AppSdkInfo.minSdkCache;
        ApplicationInfo ai = hostContext2.getApplicationInfo();
        // The app's label comes from the package manager and is inserted into the title string.
        Object appName = ai.loadLabel(PackageHelper.getPackageManager(hostContext2));

        titleTextView.setText(getString(R.string.priv_policy,
          appName.toString()));

        TextView messageView = (TextView) ViewUtils.requireViewById(cardView, R.id.webview);
        TextView agreeButton = (TextView) ViewUtils.requireViewById(cardView, R.id.agree_button);
        // The text is HTML built from a string resource with the policy and licence addresses.
        // LinkMovementMethod below makes its links tappable.
        agreeButton.setText(HtmlCompat.fromHtml(getString(R.string.android_eula, "https://legal.example/privacy_policy.htm", "https://legal.example/eula.htm"), HtmlCompat.FROM_HTML_MODE_LEGACY));

        agreeButton.setMovementMethod(LinkMovementMethod.getInstance());

        View acceptButton = ViewUtils.requireViewById(cardView, R.id.accept_button);
        acceptButton.setOnClickListener(this);
        return cardView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity hostActivity = getActivity();
        // The activity may already be detached, in which case there is nothing to finish.
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.accept_button) {
            requireContext();
            // Agreement is recorded under this key before dismissing.
            ScrollableDialogFragment.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", true);
            Analytics.setEnabled(view.getContext(), !Analytics.isUsaOptedOut());
            dismissSafely();
            // The subclass callback runs only after the sheet has been dismissed.
            onPrivacyPolicyAgreed();
        }
    }
}
