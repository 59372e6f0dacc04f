/*
 * Edits an ordered list of cell tower strings. The list is loaded from the launching intent or
 * from saved state, shown in a drag-sortable list, extended with entries returned by a picker that
 * the floating button starts, and handed back as the activity result on finish. The activity and
 * its inner adapter share the cellTowers field, and the adapter reads it directly, so each change
 * to it must be followed by notifyDataSetChanged. An empty list is written as a null extra in both
 * the result and the saved state.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdContainer;
import unnamed.AdActivityHost;
import unnamed.CellTowerDropListener;
import unnamed.CellTowerTouchListener;
import unnamed.DefaultAdManager;
import unnamed.DragController;
import unnamed.HostActivity;
import unnamed.LazyValue;
import unnamed.Producer;
import unnamed.ScrollStateListener2;
import unnamed.SortableAdapter;
import unnamed.ValueSource;
import unnamed.ViewUtils;
import unnamed.WindowRefreshHelper;

public final class EditCellTowerListWnd
extends HostActivity
implements AdActivityHost.InterstitialListener {
	/**
	 * One key serves three places: the incoming intent extra, the saved instance state and the
	 * result extra.
	 */
	public static final String EXTRA_CELL_TOWERS = EditCellTowerListWnd.class.getName() + ".ct";
	/**
	 * Backing store the adapter reads directly; its order is the display order, which the drop
	 * listener can change.
	 */
	public final ArrayList<String> cellTowers = new ArrayList<>();
	public CellTowerAdapter adapter;
	public SortableAdapter dragController;
	public DragController swipeController;
	/**
	 * The view is looked up on the first getListView call, so requireView runs only after
	 * setContentView in onCreate.
	 */
	public final Object listView = new LazyValue(new Producer() {
		@Override
		public final Object invoke() {
			return requireView(R.id.listView);
		}
	});

	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public final void finish() {
		final var intent = new Intent();
		// An empty list is sent as a null extra rather than as an empty list.
		final var towers = cellTowers.isEmpty() ? null : cellTowers;
		setResult(RESULT_OK, intent.putStringArrayListExtra(EXTRA_CELL_TOWERS, towers));
		super.finish();
	}

	@Override
	public final void onActivityResult(
			final int requestCode,
			final int resultCode,
			final Intent data
	) {
		// Only results for request code 100, the picker started by the floating button, are
		// handled here; all other results go to the superclass.
		if (requestCode != 100) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		@Nullable final String cellTower = data != null ? data.getStringExtra(PickCellTowerWnd.EXTRA_CELL_TOWERS) : null;
		if (TextUtils.isEmpty(cellTower)) {
			return;
		}

		// Duplicates are ignored. A new tower is appended and the list scrolls to it: with three
		// towers already shown, the count becomes 4 and row 3 is selected.
		if (cellTowers.indexOf(cellTower) < 0) {
			cellTowers.add(cellTower);
			adapter.notifyDataSetChanged();
			getListView().setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_cell_tower_list);

		if (ShowTransparentNavigationBar(requireView(R.id.actCoordLayout), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.bottomExtraSpace)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.fab)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.listView)));
		}

		SetSupportActionBar(R.id.toolbar);

		// On first creation the towers come from the intent. After recreation they come from the
		// bundle written in onSaveInstanceState, so edits survive. A null, such as a stored empty
		// list, leaves the list empty.
		final List<String> cellTowers = savedInstanceState == null ?
			getIntent().getStringArrayListExtra(
				EXTRA_CELL_TOWERS
			) :
			savedInstanceState.getStringArrayList(
				EXTRA_CELL_TOWERS
			);
		if (cellTowers != null) {
			EditCellTowerListWnd.this.cellTowers.addAll(cellTowers);
		}

		getListView().setFloatAlpha(0.8f);
		getListView().setDivider(null);
		getListView().setEmptyView(requireView(R.id.emptyView));
		blBaseGgFrgWnd.AddFooterViewForFab(this, getListView());
		// The adapter must exist before SortableAdapter, which wraps both the list view and the
		// adapter and then serves as the float view manager.
		adapter = new CellTowerAdapter(this);
		getListView().setAdapter(adapter);
		dragController = new SortableAdapter(this, getListView(), adapter);
		getListView().setFloatViewManager(dragController);
		getListView().setDropListener(new CellTowerDropListener(this));
		// Scroll state reaches swipeController through ScrollStateListener2.
		swipeController = new DragController(getListView(), new CellTowerDeleteListener(this));
		getListView().setOnScrollListener(new ScrollStateListener2(swipeController));
		getListView().setOnTouchListener(new CellTowerTouchListener(this));
		requireView(R.id.fab).setOnClickListener(v -> {
			// The towers already in the list go along so the picker can show them as chosen.
			final Intent pick = new Intent(this, PickCellTowerWnd.class);
			pick.putExtra(PickCellTowerWnd.EXTRA_ACTS, EditCellTowerListWnd.this.cellTowers.toArray(new String[0]));
			startActivityForResult(pick, 100);
		});
	}

	@Override
	public final void onDestroy() {
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// The ad and the refresh are set up only on the first resume of this instance, not on
		// later resumes.
		if (1 == GetResumeFragmentsCalledCount()) {
			showAd("/Ad/EditCellTowerList");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		final var towers = cellTowers.isEmpty() ? null : cellTowers;
		outState.putStringArrayList(EXTRA_CELL_TOWERS, towers);
	}

	@Override
	public final void setAdActive(final boolean active) {
		if (active) {
			// Registration happens only on activation; onDestroy always unregisters.
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public final String getPagePath() {
		return "/EditCellTowerList";
	}

	@Override
	public final void onAdDismissed() {
	}

	@NotNull
	public final DragSortListView getListView() {
		// The lazy value holds the view found under R.id.listView, cast here to DragSortListView.
		return (DragSortListView) ((ValueSource) listView).getValue();
	}

	/**
	 * Inner class that reads the outer cellTowers list directly; the host parameter is used only
	 * to get the inflater.
	 */
	public final class CellTowerAdapter
	extends BaseAdapter {
		public final LayoutInflater inflater;

		public CellTowerAdapter(@NotNull final EditCellTowerListWnd host) {
			super();
			inflater = LayoutInflater.from(host);
		}

		@Override
		public final boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public final int getCount() {
			return cellTowers.size();
		}

		@Override
		public final Object getItem(final int position) {
			// A position outside the list returns null instead of throwing.
			return position < 0 || position >= getCount() ? null : cellTowers.get(position);
		}

		@Override
		public final long getItemId(final int position) {
			// The id is just the position, so a row's id changes when rows are reordered.
			return (long) position;
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			// A recycled row view is reused when one is given; otherwise a new row is inflated
			// without attaching it to the parent.
			final var v = convertView != null ? convertView : inflater.inflate(R.layout.list_item_cell_tower, parent, false);
			((TextView) ViewUtils.requireViewById(v, R.id.text)).setText(
				position < 0 || position >= getCount() ? null : cellTowers.get(position)
			);
			return v;
		}

		@Override
		public final boolean isEnabled(final int position) {
			// Every row reports itself disabled, so the ListView does not treat taps as item
			// clicks; rows respond through the touch, drag and swipe handlers instead.
			return false;
		}
	}
}
