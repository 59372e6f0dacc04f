/*
 * Edits an ordered list of keywords kept in the keywords field, which the adapter reads directly
 * for each row. start launches the window from a fragment, and finish returns the list with
 * RESULT_OK under the same key the intent used. A saved state takes priority on recreation.
 * Reordering and swipe deletion are handed to listener objects that receive this activity, and the
 * add button opens showAddDialog.
 */
package com.lorsaza.gphone.ap.wnd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.DialogFactory;
import unnamed.DragController;
import unnamed.HostActivity;
import unnamed.KeywordListTouchListener;
import unnamed.ScrollStateListener2;
import unnamed.SortableAdapter;

/**
 * Editable, drag-sortable list of keywords; a row swiped away is deleted. The list always goes
 * back to the caller (request 100) when the window closes.
 */
public final class EditKeywordListWnd extends HostActivity {
    /**
     * One key serves the starting intent, the result intent and the saved state.
     */
    public static final String EXTRA_KEYWORDS = EditKeywordListWnd.class.getName() + ".kws";

    public ArrayList<String> keywords;
    public DragSortListView listView;
    public KeywordAdapter adapter;
    public SortableAdapter mDragHelper;
    public DragController mTouchListener;

    /**
     * The fragment, not its activity, receives the result, so the fragment's onActivityResult sees
     * code 100 and reads the list under EXTRA_KEYWORDS.
     */
    public static void start(Fragment fragment, ArrayList<String> keywords) {
        Intent i = new Intent(fragment.getContext(), EditKeywordListWnd.class);
        // A null list is replaced, so the window starts with a list when opened through start.
        i.putStringArrayListExtra(EXTRA_KEYWORDS, keywords != null ? keywords : new ArrayList<String>());
        fragment.startActivityForResult(i, 100);
    }

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/EditKeywordList";
    }

    @Override
    public final void finish() {
        // The result is set before super.finish so it is in place when the activity closes,
        // whether by back or by code.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_KEYWORDS, keywords));
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnd_edit_keyword_list);
        SetSupportActionBar(R.id.toolbar);
        // A saved state wins over the intent, so edits survive recreation.
        keywords = savedInstanceState == null ? getIntent().getStringArrayListExtra(EXTRA_KEYWORDS)
                : savedInstanceState.getStringArrayList(EXTRA_KEYWORDS);
        // Covers an intent sent without start, which may carry no list; later contains and add
        // calls then never meet null.
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        listView = findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new KeywordAdapter();
        listView.setAdapter(adapter);
        mDragHelper = new SortableAdapter(this, listView, adapter);
        listView.setFloatViewManager(mDragHelper);
        listView.setDropListener(new KeywordReorderListener(this));
        // The same controller is also handed to the scroll listener below, so scrolling and swipe
        // deletion share one object.
        mTouchListener = new DragController(listView, new KeywordSelectionCallback(this));
        listView.setOnScrollListener(new ScrollStateListener2(mTouchListener));
        listView.setOnTouchListener(new KeywordListTouchListener(this));
        findViewById(R.id.add_fab).setOnClickListener(v -> showAddDialog());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_KEYWORDS, keywords);
    }

    /** Asks for a keyword; blank input and repeats are not added. */
    public final void showAddDialog() {
        // A new field is made for each dialog, and the OK handler reads it when pressed, not when
        // the dialog is built.
        final EditText input = new EditText(this);
        input.setSingleLine();
        DialogFactory.createDialogBuilder(this).setTitle(R.string.add_keyword).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Input is trimmed first, so "  cat  " is stored as "cat" and counts as a
                    // repeat of an existing "cat". The check is case-sensitive, so "Cat" would
                    // still be added.
                    String keyword = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword) && !keywords.contains(keyword)) {
                        keywords.add(keyword);
                        // Without this notification the new row would not appear.
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public final class KeywordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id changes when rows are reordered or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in; a recycled row just
                // gets its text replaced.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sortable_text_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.item_text)).setText(keywords.get(position));
            return convertView;
        }
    }
}
