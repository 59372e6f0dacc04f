/*
 * Base list adapter that shows a list of items with text filtering and a per-row checkbox.
 * Subclasses decide which items are checkable or enabled, which ones match the filter, what
 * subtitle and detail text to show, and what a tap on a non-checkable row does. A filter pass
 * yields filteredIndices, which maps list positions to item indices through resolveIndex. Checked
 * items are stored by item index in checkedIds, so they stay checked across filtering. Per-item
 * isCheckable results are cached in checkedStates, and every notifyDataSetChanged clears that
 * cache.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class CheckableItemAdapter<T> extends BaseAdapter implements Filterable {
    public final List<T> items;
    public final LayoutInflater inflater;
    // Indices into items shown while a filter is active, or null when unfiltered
    public ArrayList<Integer> filteredIndices;
    /**
     * Created lazily by getFilter and reused for later calls.
     */
    public ItemFilter itemFilter;
    // Cached isCheckable results keyed by item index
    public final SparseBooleanArray checkedStates;
    /**
     * Holds item indices, not list positions, of checked rows. Access is guarded by its own
     * monitor because performFiltering reads it on the filter's worker thread while toggles change
     * it on the UI thread.
     */
    public final ArraySet<Integer> checkedIds;

    /**
     * Decides whether a row shows a checkbox. The result is cached per item index in checkedStates
     * until the next notifyDataSetChanged.
     */
    public abstract boolean isCheckable(T t);
    public abstract boolean isItemEnabled(T t);
    /**
     * Receives the filter text already lower-cased with the same default locale that is passed in.
     */
    public abstract boolean matchesFilter(T t, String str, Locale locale);
    /**
     * Called only for rows that are not checkable. It receives null when the tapped position does
     * not resolve to an item.
     */
    public abstract void handleItemClick(T t);
    public abstract String getSubtitle(T t);
    public abstract String getDetailText(T t);

    public CheckableItemAdapter(FragmentActivity fragmentActivity, List<T> list) {
        this.inflater = LayoutInflater.from(fragmentActivity);
        this.items = list;
        this.checkedStates = new SparseBooleanArray();
        this.checkedIds = new ArraySet<>();
    }

    // Maps a list position to an index in items; -1 when outside the filtered range
    public final int resolveIndex(int position) {
        // When unfiltered, the position passes through unchanged even if it is out of range. With
        // filteredIndices [2, 5, 9], position 1 maps to 5 and position 3 maps to -1.
        return this.filteredIndices != null ? (position < 0 || position >= this.filteredIndices.size()) ? -1 : this.filteredIndices.get(position) : position;
    }

    public static final class ViewHolder {
        public CompoundButton checkBox;
        public TextView subtitleView;
        public TextView titleView;
    }

    public final class ItemFilter extends Filter {

        @Override
        public final FilterResults performFiltering(CharSequence filterText) {
            ArraySet<Integer> checkedCopy;
            FilterResults results = new FilterResults();
            int size = CheckableItemAdapter.this.items.size();
            // Empty text gives null values, so publishResults clears filteredIndices and every
            // item is shown again.
            if (TextUtils.isEmpty(filterText)) {
                results.count = size;
                results.values = null;
                return results;
            }
            // The loop works on a snapshot taken under the lock, so it does not hold the monitor
            // while matching and does not see toggles made during the pass.
            synchronized (CheckableItemAdapter.this.checkedIds) {
                checkedCopy = new ArraySet<>(CheckableItemAdapter.this.checkedIds);
            }
            ArrayList result = new ArrayList();
            Locale locale2 = Locale.getDefault();
            String filterString = filterText.toString().toLowerCase(locale2);
            for (int i = 0; i < size; i++) {
                // Checked items are kept whether or not they match, so a selection stays visible
                // while filtering.
                if (checkedCopy.contains(i)) {
                    result.add(i);
                } else {
                    T item = CheckableItemAdapter.this.items.get(i);

                    if (matchesFilter(item, filterString, locale2)) {
                        result.add(i);
                    }
                }
            }
            results.count = result.size();
            results.values = result;
            return results;
        }

        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Null values restore the unfiltered view. notifyDataSetChanged also drops the cached
            // isCheckable results.
            CheckableItemAdapter.this.filteredIndices = (ArrayList) filterResults.values;
            CheckableItemAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.filteredIndices != null ? this.filteredIndices.size() : this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the list position, so ids shift whenever the filter changes which items are
        // shown.
        return position;
    }

    @Override
    public final T getItem(int position) {
        int index = resolveIndex(position);
        if (index >= 0 && index < this.items.size()) {
            return this.items.get(index);
        }
        return null;
    }

    @Override
    public final Filter getFilter() {
        if (this.itemFilter == null) {
            this.itemFilter = new ItemFilter();
        }
        return this.itemFilter;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Clears the cache first so isCheckable is re-evaluated against the possibly changed items
        // on the next bind.
        this.checkedStates.clear();
        super.notifyDataSetChanged();
    }

    /**
     * For a checkable item this flips its membership in checkedIds. Otherwise it makes sure the
     * item is unchecked and passes it to handleItemClick. Visible checkboxes are then updated in
     * place instead of rebinding the whole list.
     */
    public final void toggleItemChecked(ListView listView, int position) {
        int index = resolveIndex(position);

        int checkedKey = resolveIndex(position);
        boolean shouldCheck;
        int keyIndex = this.checkedStates.indexOfKey(checkedKey);
        if (keyIndex < 0) {
            // An unresolved position caches its result under key -1 and passes null to
            // isCheckable.
            shouldCheck = isCheckable(checkedKey >= 0 && checkedKey < this.items.size() ? this.items.get(checkedKey) : null);
            this.checkedStates.put(checkedKey, shouldCheck);
        } else {
            shouldCheck = this.checkedStates.valueAt(keyIndex);
        }

        if (shouldCheck) {
            synchronized (this.checkedIds) {
                if (this.checkedIds.contains(index)) {
                    this.checkedIds.remove(index);
                } else {
                    this.checkedIds.add(index);
                }
            }
        } else {
            synchronized (this.checkedIds) {
                this.checkedIds.remove(index);
            }
            T item;
            if (index < 0 || index >= this.items.size()) {
                item = null;
            } else {
                item = this.items.get(index);
            }
            handleItemClick(item);
        }

        // Child i of the ListView shows position firstVisiblePosition + i. Children without a
        // ViewHolder tag are skipped.
        int i2 = 0;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        if (childCount > 0) {
            while (i2 < childCount) {
                boolean checked = this.checkedIds.contains(resolveIndex(firstVisiblePosition + i2));
                View childAt = listView.getChildAt(i2);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    if (tag != null) {
                        ((ViewHolder) tag).checkBox.setChecked(checked);
                    }
                }
                i2++;
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        boolean z;
        // The first bind inflates the row and stores its looked-up views in a ViewHolder tag,
        // which recycled rows reuse.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_list_item1, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.text1);
            holder.subtitleView = (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.text2);
            holder.checkBox = (CompoundButton) ViewUtils.findViewByIdSafe(convertView, R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        if (item != null) {
            holder.titleView.setText(item.toString());

            T item2;
            boolean isChecked;
            String str = getSubtitle(item);
            int index = resolveIndex(position);
            int keyIndex = this.checkedStates.indexOfKey(index);
            if (keyIndex < 0) {
                int index2 = resolveIndex(position);
                if (index2 >= 0 && index2 < this.items.size()) {
                    item2 = this.items.get(index2);
                } else {
                    item2 = null;
                }
                isChecked = isCheckable(item2);
                this.checkedStates.put(index, isChecked);
            } else {
                isChecked = this.checkedStates.valueAt(keyIndex);
            }
            // For a non-checkable row, the detail text is appended on a new line. Subtitle "A" and
            // detail "B" give "A\nB", and a null subtitle gives "B" alone.
            if (!isChecked) {
                String str2 = getDetailText(item);
                if (str2 != null) {
                    str = str == null ? str2 : StringJoiner.concat3(str, "\n", str2);
                }
            }
            if (str != null) {
                holder.subtitleView.setText(str);
            }
            // The subtitle is VISIBLE (0) when there is text and GONE (8) otherwise, so an empty
            // row takes no space.
            holder.subtitleView.setVisibility(str != null ? 0 : 8);
            if (isChecked) {
                // Checked state is set only for checkable rows. Other rows hide the checkbox as
                // INVISIBLE (4), which keeps the row layout aligned.
                holder.checkBox.setChecked(this.checkedIds.contains(resolveIndex(position)));
            }
            holder.checkBox.setVisibility(isChecked ? 0 : 4);
            // The title is disabled only when the item is neither checkable nor enabled.
            if (isChecked || isItemEnabled(item)) {
                z = true;
            } else {
                z = false;
            }
            holder.titleView.setEnabled(z);
        }
        return convertView;
    }

    /**
     * Replaces the whole checked set with the list saved under "srp". A null bundle or a missing
     * list leaves the current selection untouched.
     */
    public final void restoreCheckedIds(Bundle savedInstanceState) {
        ArrayList<Integer> integerArrayList;
        if (savedInstanceState != null && (integerArrayList = savedInstanceState.getIntegerArrayList("srp")) != null) {
            synchronized (this.checkedIds) {
                this.checkedIds.clear();
                this.checkedIds.addAll(integerArrayList);
            }
        }
    }
}
