/*
 * Multi-select preference dialog that edits a working copy of the chosen values, pendingValues,
 * and keeps that copy and a changed flag across state saves. onCreate fills the copy from the
 * preference or from the saved bundle. onCreateDialog then shows the entries checked from the
 * copy. It also builds listeners that receive this fragment and, for the positive button, the
 * preference.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.preference.MultiSelectListPreference;
import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class MultiSelectPreferenceDialog extends MultiSelectListPreferenceDialogFragmentCompat {
  public boolean changed = false;
  public final LinkedHashSet pendingValues = new LinkedHashSet();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MultiSelectListPreference pref = (MultiSelectListPreference)this.getPreference();
    // Cleared first so a re-created fragment does not merge old and new values. The bundle keys
    // read below must match those written in onSaveInstanceState.
    this.pendingValues.clear();
    if (savedInstanceState == null) {
      this.pendingValues.addAll(pref.getValues());
      this.changed = false;
    } else {
      this.pendingValues.addAll(savedInstanceState.getStringArrayList("MMSLPDFC.values"));
      this.changed = savedInstanceState.getBoolean("MMSLPDFC.changed", false);
    }

  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putStringArrayList("MMSLPDFC.values", new ArrayList(this.pendingValues));
    outState.putBoolean("MMSLPDFC.changed", this.changed);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    MultiSelectListPreference pref = (MultiSelectListPreference)this.getPreference();
    CharSequence[] entries = pref.getEntries();
    CharSequence[] entryValues = pref.getEntryValues();
    ArrayList checkedItems = new ArrayList(entryValues.length);
    CharSequence[] values = entryValues;
    int count = entryValues.length;

    // Checks match entryValues by index. For example, with values a, b, c and pending set {c}, the
    // array becomes false, false, true.
    for(int index = 0; index < count; ++index) {
      CharSequence value = values[index];
      checkedItems.add(this.pendingValues.contains(value.toString()));
    }

    boolean[] checked = new boolean[checkedItems.size()];
    int ii = 0;
    Iterator items = checkedItems.iterator();

    while(items.hasNext()) {
      Object item = items.next();
      checked[ii++] = (Boolean)item;
    }

    return DialogFactory.createDialogBuilder(this.getActivity()).setTitle(pref.getDialogTitle()).setMultiChoiceItems(entries, checked, new MultiChoiceListener(entryValues, this)).setPositiveButton(17039370, new MultiSelectClickListener(this, pref)).setNegativeButton(17039360, null).create();
  }
}
