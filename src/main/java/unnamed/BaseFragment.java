/*
 * Shows a dialog that lists the profile rules from RuleManager, optionally filtered by ids, and
 * lets the user tap one. onCreateDialog refills the shared rules list on every call. RuleAdapter
 * is created lazily through adapter and reads that same list for its count, items and ids, and
 * ItemClickListener handles taps. Arguments carry an id array under EXCLUDED_RULES_KEY and a
 * cancel-button flag under CANCEL_KEY. When no rule is left, a plain message dialog with only an
 * OK button is returned instead of the list.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseFragment extends BaseDialogFragment2 {
    /**
     * Keys are the fully qualified class name plus a suffix, which keeps them apart from other
     * entries in the same arguments bundle.
     */
    public static final String EXCLUDED_RULES_KEY = BaseFragment.class.getName() + ".excluded_rules";
    public static final String CANCEL_KEY = BaseFragment.class.getName() + ".cancel";

    /**
     * Built on the first getValue by the ObjectFactory given this fragment; onCreateDialog casts
     * the result to RuleAdapter.
     */
    public final LazyValue adapter;
    /**
     * Filled by onCreateDialog and read by RuleAdapter by position, so its order is the order of
     * the rows.
     */
    public final ArrayList rules;

    public BaseFragment() {
        super();
        rules = new ArrayList<ProfileRule>();

        adapter = new LazyValue(new ObjectFactory(this));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();

        // Cleared first so that a recreated dialog does not append the rules again after the ones
        // from the previous call.
        this.rules.clear();

        Set<Long> excludedRuleIds = null;
        BaseBundle args = getArguments();
        if(args != null) {
            long[] ids = args.getLongArray(EXCLUDED_RULES_KEY);
            if(ids != null) {
                excludedRuleIds = CollectionUtil.toLongSet(ids);
            }
        }

        CoreApp.InstanceHolder.getInstance();
        List<ProfileRule> allRules = RuleManager.Holder.INSTANCE.getRules();
        // A missing arguments bundle, a missing array and an empty array all lead to every rule
        // being listed.
        if(excludedRuleIds == null || excludedRuleIds.isEmpty()) {
            this.rules.addAll(allRules);
        } else {
            IterableWrapper ruleSequence = new IterableWrapper(allRules);
            // Only rules that pass this IdWhitelistFilter over the given ids are copied into
            // rules.
            IdWhitelistFilter filter = new IdWhitelistFilter(excludedRuleIds);

            FilteredSequence filtered = new FilteredSequence(ruleSequence, filter);

            java.util.Iterator it = filtered.iterator();
            while(it.hasNext()) {
                this.rules.add(it.next());
            }
        }

        // Checked after filtering, so both an empty rule store and a filter that passes nothing
        // end up here.
        if(rules.size() == 0) {
            // Нет доступных правил
            return DialogFactory.createDialogBuilder(context)
                    .setTitle(2131886986)
                    .setMessage(2131886933)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        AlertDialog.Builder builder = DialogFactory.createDialogBuilder(context)
                .setTitle(2131886986)
                .setAdapter(
                        (RuleAdapter) this.adapter.getValue(),
                        new ItemClickListener(this)
                );

        // The cancel button is added only when the flag is set; an absent flag counts as false.
        if(args != null && args.getBoolean(CANCEL_KEY, false)) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }

        return builder.create();
    }

    /**
     * Holds a row's icon and title views so getView finds them only once per inflated row.
     */
    public static final class ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public ViewHolder(View view) {
            super();
            iconView = (ImageView) ViewUtils.requireViewById(view, R.id.icon);
            titleView = (TextView) ViewUtils.requireViewById(view, R.id.content);
        }
    }

    public final class RuleAdapter extends BaseAdapter {
        /**
         * Built lazily by ThunkSupplier and cast to LayoutInflater in getView.
         */
        public final LazyValue inflater;

        public RuleAdapter() {
            inflater = new LazyValue(new ThunkSupplier(0, BaseFragment.this));
        }

        @Override  // android.widget.Adapter
        public final int getCount() {
            return rules.size();
        }

        @Override  // android.widget.Adapter
        public final ProfileRule getItem(int position) {
            // Positions outside 0 to count−1 give null, which getItemId turns into id 0 and
            // getView shows as a fallback row.
            return position >= 0 && position < getCount() ?
                    (ProfileRule) rules.get(position) : null;
        }

        @Override  // android.widget.Adapter
        public final long getItemId(int position) {
            ProfileRule rule = getItem(position);
            return rule != null ? rule.ruleId : 0L;
        }

        @Override  // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            View cv = convertView;
            // A recycled row is reused when the list passes one; otherwise a new row is inflated
            // without being attached to parent.
            if(null == cv) {
                cv = ((LayoutInflater) this.inflater.getValue())
                        .inflate(2131493201, parent, false);
            }

            ViewHolder holder;
            Object tag = cv.getTag();
            // A row without a ViewHolder tag, such as a freshly inflated one, gets a new holder
            // stored as its tag.
            if(!(tag instanceof ViewHolder)) {
                holder = new ViewHolder(cv);
                cv.setTag(holder);
            } else {
                holder = (ViewHolder) tag;
            }

            ImageView iconView = holder.iconView;
            TextView titleView = holder.titleView;

            ProfileRule rule = getItem(position);
            if(rule != null) {
                titleView.setText(rule.name);
                iconView.setImageResource(rule.iconRes);
                // SRC_IN paints the icon's opaque pixels in the rule's colour while keeping the
                // icon's shape.
                iconView.setColorFilter(
                        new PorterDuffColorFilter(rule.color, PorterDuff.Mode.SRC_IN));
            } else {
                titleView.setText(cv.getContext().getString(2131886322));
                iconView.setImageResource(2131231103);
            }

            return cv;
        }
    }
}
