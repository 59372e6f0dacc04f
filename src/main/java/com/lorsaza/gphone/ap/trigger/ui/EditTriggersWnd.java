package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Collections;
import java.util.List;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.DragController;
import unnamed.EditTriggersTouchListener;
import com.mobeta.android.dslv.DragSortItemView;
import unnamed.HostActivity;
import unnamed.ListItemViewHolder;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.SortableAdapter;
import unnamed.TriggerBase;

/**
 * Lists one rule's triggers (opened from EditRuleWnd's trigger options, extra EXTRA_TRIGGER_ID =
 * rule id): the fab adds triggers through AddTriggersWnd, a tap opens the trigger's own editor,
 * rows are dragged to reorder and swiped away to remove. Uses the rule editor's layout.
 */
public final class EditTriggersWnd extends HostActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_TRIGGER_ID = InstallerExtractor.concat(EditTriggersWnd.class.getName(), ".rid");

    public ProfileRule rule;
    public DragSortListView listView;
    public TriggerListAdapter adapter;
    /** Float view manager of the list (drag to reorder). */
    public SortableAdapter dragController;
    /** Swipe-to-remove controller. */
    public DragController scrollController;

    public static final class TriggerListAdapter extends BaseAdapter {
        public final EditTriggersWnd wnd;
        public final LayoutInflater inflater;
        public final ProfileRule rule;
        public List<TriggerBase> items;

        public TriggerListAdapter(EditTriggersWnd wnd, ProfileRule rule) {
            this.wnd = wnd;
            this.inflater = LayoutInflater.from(wnd);
            this.rule = rule;
            refresh();
        }

        /** Views the rule's live trigger list. */
        public void refresh() {
            items = Collections.unmodifiableList(rule.triggers);
        }

        @Override
        public int getCount() {
            return (wnd.isFinishing() || wnd.isChangingConfigurations()) ? 0 : items.size();
        }

        @Override
        public TriggerBase getItem(int position) {
            return (position < 0 || position >= getCount()) ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(2131493006, parent, false);
                convertView.setBackgroundResource(0);
            }
            TriggerBase trigger = getItem(position);
            if (trigger != null) {
                trigger.showEditor(wnd, wnd, convertView, rule);
            }
            return convertView;
        }
    }

    @Override
    public AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public String getPagePath() {
        return "/Rule/Triggers";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492999);
        SetSupportActionBar(R.id.toolbar);
        final long ruleId = getIntent().getLongExtra(EXTRA_TRIGGER_ID, 0);
        rule = ruleId == 0 ? null : RuleManager.Holder.INSTANCE.getRuleById(ruleId);
        if (rule == null) {
            finish();
            return;
        }
        requireView(R.id.fab).setOnClickListener(v -> startActivityForResult(
            new Intent(this, AddTriggersWnd.class).putExtra(AddTriggersWnd.RULE_ID_EXTRA, ruleId), 100));
        listView = requireView(R.id.list);
        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        blBaseGgFrgWnd.AddFooterViewForFab(this, listView);
        adapter = new TriggerListAdapter(this, rule);
        listView.setAdapter(adapter);
        dragController = new SortableAdapter(this, listView, adapter);
        listView.setFloatViewManager(dragController);
        listView.setDropListener(new TriggersDragListener(this));
        scrollController = new DragController(listView, new TriggerListDeleteListener(this));
        listView.setOnTouchListener(new EditTriggersTouchListener(this));
    }

    @Override
    public void onActivityResultFragments(int requestCode, int resultCode, Intent data) {
        // 100: triggers added; 500: a trigger's editor closed.
        if (requestCode == 100 || requestCode == 500) {
            adapter.refresh();
            adapter.notifyDataSetChanged();
            return;
        }
        super.onActivityResultFragments(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        if (rule != null) {
            rule.save();
        }
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= listView.getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        if (view instanceof DragSortItemView) {
            view = ((DragSortItemView) view).getChildAt(0);
        }
        Object tag = view == null ? null : view.getTag();
        if (tag instanceof ListItemViewHolder && ((ListItemViewHolder) tag).clickListener != null) {
            ((ListItemViewHolder) tag).clickListener.onItemClick((ListItemViewHolder) tag);
        }
    }
}
