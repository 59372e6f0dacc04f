/*
 * Edits a rule-state group condition: a checkbox for its mUnNot flag and a drag-sortable list of
 * rule states. onViewCreated copies the condition's states into ruleStates, a working list that
 * the adapter and the edit flow read and change. Tapping a row opens RuleStateCondFragment, whose
 * changes arrive through onRuleStateChanged. onPause always writes the checkbox back, but copies
 * the working list into the condition only when notLogicChanged is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.trigger.condition.RuleStateCond;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import kotlin.Pair;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

/**
 * Allow user to edit rule state group condition.
 */
public final class RuleEditorFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,
RuleStateCondFragment.StateChangeListener {
    /**
     * Working copy edited while the screen is open; the condition's own list changes only in
     * onPause.
     */
    public final ArrayList<RuleStateCond.RuleState> ruleStates = new ArrayList<>();

    /**
     * View lookups keyed by $$delegatedProperties: index 0 for this checkbox and index 1 for
     * listView.
     */
    public final LazyFragmentView cbNotLogic;
    public final LazyFragmentView listView;

    /**
     * Guards the list write-back in onPause; onRuleStateChanged sets it and onPause clears it.
     */
    public boolean notLogicChanged;
    public DragController touchHandler;
    public SortableAdapter floatViewManager;

    public final LazyValue ruleState;
    public final LazyValue adapter;

    public RuleEditorFragment() {
        ruleState = new LazyValue<>(new RuleStateSupplier(this));
        cbNotLogic = GeoUtils.createProducer(2131296960);
        listView = GeoUtils.createProducer(2131296790);
        // The adapter is read from the list's input adapter, so getAdapter() only works after
        // onViewCreated has called setAdapter.
        adapter = new LazyValue<>(() -> (RuleAdapter) ((DragSortListView) listView.getView(this, $$delegatedProperties[1])).getInputAdapter());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131492945, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Clearing first stops the states from being duplicated when the view is created again for
        // the same fragment.
        ruleStates.clear();
        ruleStates.addAll(((RuleStateCond) ruleState.getValue()).m_oRuleStates);

        final Context ctx = requireContext();
        ((CheckBox) cbNotLogic.getView(this, $$delegatedProperties[0])).setChecked(((RuleStateCond) ruleState.getValue()).mUnNot);
        final DragSortListView dslv = (DragSortListView) listView.getView(this, $$delegatedProperties[1]);
        // The dragged row is drawn at 80% opacity, and the list shows no dividers.
        dslv.setFloatAlpha(0.8f);
        dslv.setDivider(null);
        dslv.setEmptyView(ViewUtils.findViewByIdSafe(getView(), 2131296640));
        blBaseGgFrgWnd.AddFooterViewForFab(ctx, dslv);
        // Must run before the next line, which reaches this adapter through getAdapter().
        dslv.setAdapter(new RuleAdapter(ctx));
        floatViewManager = new SortableAdapter(requireContext(), dslv, getAdapter()) ;
        dslv.setFloatViewManager(floatViewManager);
        dslv.setDropListener(new DragReorderListener3(this));

        touchHandler = new DragController(dslv, new ListSelectionHandler(this));
        dslv.setOnScrollListener(new ScrollStateListener2(touchHandler));
        dslv.setOnTouchListener(new DualTouchListener(this));

        dslv.setOnItemClickListener(this);
        findView(2131296343).setOnClickListener(new RuleAddClickListener(this));
    }

    @Override
    public void onPause() {
        ((RuleStateCond) ruleState.getValue()).mUnNot = ((CheckBox) cbNotLogic.getView(this, $$delegatedProperties[0])).isChecked();
        if (notLogicChanged) {
            notLogicChanged = false;
            // Clearing and refilling keeps the condition's own list instance, so holders of that
            // list see the new states.
            final ArrayList<RuleStateCond.RuleState> states = ((RuleStateCond) ruleState.getValue()).m_oRuleStates;
            states.clear();
            states.addAll(ruleStates);
        }
        super.onPause();
    }

    public void editStateAt(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < ruleStates.size()) {
            final RuleStateCond.RuleState item = ruleStates.get(index);
            final FragmentManager fm = getParentFragmentManager();
            // The "nq" tag allows only one edit dialog at a time; a tap while it is showing does
            // nothing.
            if (null == fm.findFragmentByTag("nq")) { //NON-NLS
                final RuleStateCondFragment dlgFrag = new RuleStateCondFragment();
                dlgFrag.expanded = true;
                dlgFrag.setTargetFragment(this, -1);
                // The dialog receives the state under "s" and its index under "p".
                dlgFrag.setArguments(BundleKt.bundleOf(new Pair<>("s", item), new Pair<>("p", index))); //NON-NLS
                BaseDialogFragment.showIfAlive(this, dlgFrag, fm, "nq"); //NON-NLS
            }
        }
    }

    @Override
    public void onRuleStateChanged(final int pos, final RuleStateCond.RuleState ruleState) {
        // A fresh RuleState is built from the id and state, so the list does not share the
        // instance passed in.
        final RuleStateCond.RuleState modified = new RuleStateCond.RuleState(ruleState.m_lId, ruleState.m_nState);
        // An out-of-range pos changes nothing, but the list is still refreshed.
        if (pos >= 0 && pos < ruleStates.size()) {
            notLogicChanged = true;
            ruleStates.set(pos, modified);
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        editStateAt(position);
    }

    public RuleAdapter getAdapter() {
        return (RuleAdapter) adapter.getValue();
    }

    public final class RuleAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public RuleAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return ruleStates.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < getCount()) {
                return ruleStates.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(final int position) {
            // Ids equal positions, so an id does not follow its item when rows are reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a layout is inflated only when no convertView is supplied.
            if (convertView == null) {
                convertView = inflater.inflate(2131493197, parent, false);
            }

            final RuleStateCond.RuleState obj = (RuleStateCond.RuleState) getItem(position);
            if (null != obj && null != convertView) {
                final Context context = inflater.getContext();
                final TextView tvRuleName = (TextView) ViewUtils.requireViewById(convertView, 2131297266);
                final ProfileRule rule = obj.getRule();
                // A missing rule or rule name falls back to a fixed string resource.
                final String name = null != rule && null != rule.name ? rule.name : context.getString(2131886951);
                tvRuleName.setText(name);
                final TextView tvRuleState = (TextView) ViewUtils.requireViewById(convertView, 2131296582);
                tvRuleState.setText(obj.getStateText(context));
            }
            return convertView;
        }
    }

    public static final class Companion {
    }

    public static final KProperty<Object>[] $$delegatedProperties;

    public static final Companion COMPANION;

    static {
        // Property references used only as keys for the lazy view lookups, in the order the
        // lookups index them.
        final PropertyReference1Impl cbNotLogicProperty = new PropertyReference1Impl(RuleEditorFragment.class, "m_cbNotLogic", "getM_cbNotLogic()Landroid/widget/CheckBox;", 0);
        $$delegatedProperties = new KProperty[]{cbNotLogicProperty, new PropertyReference1Impl(RuleEditorFragment.class, "m_lv", "getM_lv()Lcom/mobeta/android/dslv/DragSortListView;", 0)};
        COMPANION = new Companion();
    }

}
