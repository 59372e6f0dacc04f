/*
 * Builds a small options dialog for a rule, with an optional priority switch and an
 * advanced-criteria row, and reports the choice back to the hosting activity. Arguments supply the
 * switch's starting state and the row's summary text. Without arguments the dialog dismisses
 * itself in onCreate. Views are built in code under a vertical LinearLayout. Either interaction
 * notifies the activity through OwnerCallbacks when it implements them, then dismisses the dialog.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;

import unnamed.AdBannerContainer;
import unnamed.BaseSetting;
import unnamed.ListItemViewHolder;
import unnamed.RuleSwitchRow;
import unnamed.TitledView;
import unnamed.ViewUtils;

public final class RuleOptionsFragment extends BaseSetting implements ListItemViewHolder.OnItemClickListener,
        ListItemViewHolder.ItemActionListener {
    /**
     * Each argument key is the class name joined with a short suffix, so the keys stay distinct
     * from other classes' bundle entries.
     */
    public static final String PRIORITY_KEY = InstallerExtractor.concat(
            RuleOptionsFragment.class.getName(), ".irr");
    public static final String TEXT_KEY = InstallerExtractor.concat(
            RuleOptionsFragment.class.getName(), ".tst");

    /**
     * Implemented by the hosting activity to receive results. If the activity does not implement
     * it, the dialog still closes but nothing is reported.
     */
    public interface OwnerCallbacks {
        void onRulesChanged();

        void onPriorityChanged(boolean isPriorityChecked);
    }

    public RuleSwitchRow priorityRow;
    public AdBannerContainer ruleRow;
    public boolean priorityEnabled;
    public String text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Missing arguments leave nothing to show, so the dialog closes at once and the fields
        // keep their defaults of false and null.
        if (null == bundle) {
            dismissSafely();
            return;
        }
        priorityEnabled = bundle.getBoolean(PRIORITY_KEY);
        text = bundle.getString(TEXT_KEY);
    }

    @Override
    public void onItemClick(@NonNull ListItemViewHolder item) {
        if (item == ruleRow) {
            FragmentActivity activity = getActivity();
            // The activity is used only when it implements OwnerCallbacks. Otherwise the click
            // just dismisses the dialog.
            OwnerCallbacks callbacks = activity instanceof OwnerCallbacks ? (OwnerCallbacks) activity : null;
            if (callbacks != null) {
                callbacks.onRulesChanged();
            }
            dismissSafely();
        }
    }

    @Override
    public void onAction(TitledView item) {
        if (item == priorityRow) {
            // Reads the switch state at the moment of the toggle and hands it to the activity
            // before closing.
            boolean checked = priorityRow.switchView.isChecked();
            FragmentActivity activity = getActivity();
            OwnerCallbacks callbacks = activity instanceof OwnerCallbacks ? (OwnerCallbacks) activity : null;
            if (callbacks != null) {
                callbacks.onPriorityChanged(checked);
            }
            dismissSafely();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentActivity context = requireActivity();
        final LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        final LayoutInflater ltf = LayoutInflater.from(context);
        View root = ltf.inflate(R.layout.header_button_footer_list, parent, false);
        TextView tvTitle = (TextView) ViewUtils.requireViewById(root, R.id.tv_title);
        TextView tvSubTitle = (TextView) ViewUtils.requireViewById(root, R.id.tv_sub_title);
        View footerContainer = ViewUtils.requireViewById(root, R.id.list_footer_container);
        footerContainer.setVisibility(View.VISIBLE);
        parent.addView(root);

        tvTitle.setText(getString(R.string.options));
        footerContainer.setVisibility(View.GONE);
        // The priority row exists only when the default preference rule_priority is true, which is
        // also the value when it is unset. Otherwise priorityRow stays null and onAction never
        // matches.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rule_priority", true)) {
            priorityRow = new RuleSwitchRow(context, getViewLifecycleOwner(), parent);
            priorityRow.setChecked(priorityEnabled);
            priorityRow.setTitle(getString(R.string.priority));
            priorityRow.setSummary(getString(R.string.priority_summary));
            priorityRow.setToggleListener(this);
        }
        ruleRow = new AdBannerContainer(context, getViewLifecycleOwner(), parent);
        ruleRow.setTitle(getString(R.string.advanced_criteria));
        // A null or empty text argument falls back to the default summary string.
        if (TextUtils.isEmpty(text)) {
            ruleRow.setTitleText(getString(R.string.advanced_criteria_summary));
        } else {
            ruleRow.setTitleText(text);
        }
        ruleRow.setClickListener(this);
        return parent;
    }
}
