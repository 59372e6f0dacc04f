/*
 * Edits the ordered list of apps that an open-apps action will launch, shown in a drag-sortable
 * list. When the activity is created, it copies the action's package and name lists from the host
 * activity into two parallel lists. It then wires the list's drop, swipe, scroll and touch helpers
 * and lets a button open the app picker. The picker's result is merged into those lists, and on
 * pause they are written back to the action.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Open apps action pick app wnd.
 */
public final class AppPickerWnd extends BaseFragment2 {
	/**
	 * Request code passed to PickAppsWnd.start and matched in onActivityResult; any other code is
	 * handed to the superclass.
	 */
	private static final int REQ_CODE_PICK_APPS = 100;

	/**
	 * Parallel to selectedLabels: index i in both lists describes the same app, so every add or
	 * removal must touch both lists at the same index.
	 */
	public final ArrayList<String> selectedPackages = new ArrayList<>();
	public final ArrayList<String> selectedLabels = new ArrayList<>();
	public OpenAppsAction config;

	public AppListAdapter adapter;
	public DragController touchHandler;
	public SortableAdapter floatManager;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bl_wnd_open_apps_action, container, false);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		// Requires the host activity to be a ConfigActionWnd whose action is an OpenAppsAction;
		// any other host makes this cast throw.
		config = (OpenAppsAction) ((ConfigActionWnd) getActivity()).action;

		// A null list in the action stands for no apps, so nothing is copied.
		if (config.packageNames != null) {
			this.selectedPackages.addAll(config.packageNames);
		}
		if (config.activityNames != null) {
			this.selectedLabels.addAll(config.activityNames);
		}

		final FragmentActivity context = getActivity();

		final DragSortListView listView = (DragSortListView) ViewUtils.findViewByIdSafe(requireView(), R.id.list);
		listView.setFloatAlpha(0.8f);
		listView.setDivider(null);
		listView.setEmptyView(ViewUtils.findViewByIdSafe(requireView(), R.id.empty_view));
		blBaseGgFrgWnd.AddFooterViewForFab(context, listView);

		this.adapter = new AppListAdapter(context);
		listView.setAdapter(adapter);

		floatManager = new SortableAdapter(context, listView, adapter);
		listView.setFloatViewManager(floatManager);
		listView.setDropListener(new ReorderListener3(this));

		touchHandler = new DragController(listView, new SwipeRemoveListener(this));
		listView.setOnScrollListener(new ScrollStateListener2(touchHandler));
		listView.setOnTouchListener(new TouchDispatcher2(this));

		ViewUtils.findViewByIdSafe(requireView(), R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				if (config != null) {
					// Hands the current package list to the picker; its answer arrives in
					// onActivityResult under this request code.
					PickAppsWnd.start(AppPickerWnd.this, REQ_CODE_PICK_APPS, false, true, true, selectedPackages);
				}
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case REQ_CODE_PICK_APPS: {
				if (resultCode == Activity.RESULT_OK) {
					ArrayList<String> oldSelectedPackages = null;
					ArrayList<String> oldSelectedLabels = null;

					if (data != null) {
						oldSelectedPackages = data.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES);
						oldSelectedLabels = data.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES);
					}

					// When both extras are present, the selection is merged in two passes; if
					// either is missing, both lists are cleared.
					if ((oldSelectedPackages != null) && (oldSelectedLabels != null)) {

						int index = 0;
						// Appends returned packages not yet selected, taking the label at the same
						// index of the second extra, so apps already in the list keep their
						// drag-sorted order.
						for (final String packageName : oldSelectedPackages) {
							if (!this.selectedPackages.contains(packageName)) {
								this.selectedPackages.add(packageName);
								this.selectedLabels.add(oldSelectedLabels.get(index));
							}
							++index;
						}

						// Walks both lists in lockstep and drops entries whose package was not
						// returned. Example: selected [a, b], returned [b, c] with labels [B, C];
						// the first pass gives [a, b, c], and this pass removes a, leaving [b, c]
						// and [B, C].
						Iterator<String> selectedPackagesIt = this.selectedPackages.iterator();
						Iterator<String> selectedLabelsIt = this.selectedLabels.iterator();
						while (selectedPackagesIt.hasNext()) {
							String package1 = selectedPackagesIt.next();
							String label1 = selectedLabelsIt.next();
							if (!oldSelectedPackages.contains(package1)) {
								selectedPackagesIt.remove();
								selectedLabelsIt.remove();
							}
						}

					} else {
						this.selectedPackages.clear();
						this.selectedLabels.clear();
					}

					adapter.notifyDataSetChanged();
				}
				break;
			}
			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public final void onPause() {
		if (config != null) {
			// Empty lists are stored as null, matching the null checks on load; non-empty ones are
			// stored as the fragment's own list objects, not copies.
			config.packageNames = ((this.selectedPackages == null) || this.selectedPackages.isEmpty())
					? null
					: this.selectedPackages;
			config.activityNames = ((this.selectedLabels == null) || this.selectedLabels.isEmpty())
					? null
					: this.selectedLabels;
		}
		super.onPause();
	}

	public final class AppListAdapter extends BaseAdapter {

		public final LayoutInflater inflater;

		public AppListAdapter(final FragmentActivity context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public final boolean isEnabled(final int position) {
			// No row is enabled, so tapping a row never selects it.
			return false;
		}

		@Override
		public final int getCount() {
			if (AppPickerWnd.this.selectedLabels == null) {
				return 0;
			}
			return AppPickerWnd.this.selectedLabels.size();
		}

		@Override
		public final Object getItem(final int position) {
			// Out-of-range positions yield null instead of throwing.
			return ((position < 0) || (position >= getCount())) ? null : selectedLabels.get(position);
		}

		@Override
		public final long getItemId(final int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, final ViewGroup parent) {
			// Reuses a recycled row when the list supplies one and inflates a new row only when it
			// doesn't.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wnd_select_apps_item, parent, false);
			}
			((TextView) ViewUtils.findViewByIdSafe(convertView, R.id.app_name))
					.setText(((position < 0) || (position >= getCount())) ? null : selectedLabels.get(position));
			return convertView;
		}

	}

}
