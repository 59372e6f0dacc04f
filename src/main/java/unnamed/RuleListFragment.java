package unnamed;

import com.lorsaza.gphone.ap.R;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;

import java.util.ArrayList;

/**
 * The rules page of the main window: RuleManager's rules in their stored order, enabled ones in
 * bold. A tap opens the rule's editor.
 */
public final class RuleListFragment extends BaseFragment2 implements ViewActionListener {
    public final RuleManager ruleStore = RuleManager.Holder.INSTANCE;
    public RuleAdapter adapter;
    public ListView listView;

    /** Bus callback: the rules were reloaded. */
    public void onEventMainThread(RulesReloadEvent event) {
        if (adapter != null) {
            adapter.rebuildItems(ruleStore.getRules().size());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusRegistry.registerLifecycle(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new RuleAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditRuleWnd.startRuleEditor(requireActivity(), adapter.getItem(position).ruleId, false, null, (Pair[]) null);
            }
        });
        return listView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rules may have been edited elsewhere meanwhile (also on return from the editor).
        adapter.rebuildItems(ruleStore.getRules().size());
    }

    /** The rules page has no bottom-bar action. */
    @Override
    public final void onAttach(View view) {
    }

    @Override
    public final boolean canDismiss() {
        return false;
    }

    /** Rows of the rule list: one text row per rule. */
    public static final class RuleAdapter extends BaseAdapter {
        /** Listener of the rows of this list. */
        public interface RuleClickListener {
        }

        public final RuleListFragment fragment;
        public final ArrayList<ProfileRule> rules = new ArrayList<>();

        public RuleAdapter(RuleListFragment fragment) {
            this.fragment = fragment;
            rebuildItems(0);
        }

        /**
         * Reloads the rows from the rule store; count is the number of rows the caller expects
         * (the rows are the rules themselves, so it does not change what is loaded).
         */
        public final void rebuildItems(int count) {
            rules.clear();
            rules.addAll(fragment.ruleStore.getRules());
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return rules.size();
        }

        @Override
        public final ProfileRule getItem(int position) {
            return rules.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return rules.get(position).ruleId;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ProfileRule rule = rules.get(position);
            TextView text = convertView.findViewById(android.R.id.text1);
            text.setText(TextUtils.isEmpty(rule.name)
                    ? parent.getContext().getString(R.string.prof_unnamed) : rule.name);
            text.setTypeface(null, rule.enabled ? Typeface.BOLD : Typeface.NORMAL);
            return convertView;
        }
    }
}
